/*
 * Binds layout_camera_ratio: a ConstraintLayout root and a TextView with id texRatio. Either
 * inflate overload inflates the layout and calls bind. bind locates texRatio, casts the root and
 * builds the holder, or throws a NullPointerException that names the missing id. Any instance
 * therefore holds both views.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutCameraRatioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is never null on a built instance, because the private constructor is called only
   * after the lookup in bind succeeds.
   */
  @NonNull
  public final TextView texRatio;

  private LayoutCameraRatioBinding(@NonNull ConstraintLayout rootView, @NonNull TextView texRatio) {
    this.rootView = rootView;
    this.texRatio = texRatio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns this layout's ConstraintLayout root, which the cast in bind
    // needs. Passing true would return the parent instead. When attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_camera_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraRatioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.texRatio;
      TextView texRatio = ViewBindings.findChildViewById(rootView, id);
      if (texRatio == null) {
        break missingId;
      }

      return new LayoutCameraRatioBinding((ConstraintLayout) rootView, texRatio);
    }
    // Example: if the layout lacks texRatio, id is R.id.texRatio here, so the exception reads
    // "Missing required view with ID: " plus that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
