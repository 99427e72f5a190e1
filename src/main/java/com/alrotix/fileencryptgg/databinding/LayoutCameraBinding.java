/*
 * Binds layout_camera: a LinearLayout root containing one view of type JCameraView with id
 * jcameraview. inflate builds the views and calls bind. bind finds that child, casts the root and
 * returns the holder, or throws a NullPointerException naming jcameraview when it is absent.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.camera.JCameraView;

public final class LayoutCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as JCameraView, so the view with id jcameraview must be that class. Otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final JCameraView jcameraview;

  private LayoutCameraBinding(@NonNull LinearLayout rootView, @NonNull JCameraView jcameraview) {
    this.rootView = rootView;
    this.jcameraview = jcameraview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the LinearLayout root rather than the parent.
    // Attaching, when requested, is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.jcameraview;
      JCameraView jcameraview = ViewBindings.findChildViewById(rootView, id);
      if (jcameraview == null) {
        break missingId;
      }

      // This cast requires the root passed to bind to be a LinearLayout, and throws
      // ClassCastException otherwise.
      return new LayoutCameraBinding((LinearLayout) rootView, jcameraview);
    }
    // Reached only by the break, so id still equals R.id.jcameraview, and its package:type/entry
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
