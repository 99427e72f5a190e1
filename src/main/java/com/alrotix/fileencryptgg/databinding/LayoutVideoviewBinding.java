/*
 * Wraps the layout_videoview layout, which exposes a single FullScreenVideoView under a
 * RelativeLayout root. inflate builds the tree and calls bind, which looks up the videoview id and
 * either returns the binding or throws with that id's resource name.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.FullScreenVideoView;

public final class LayoutVideoviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view with id videoview must be a FullScreenVideoView or a subclass. Any other class throws
   * ClassCastException during bind.
   */
  @NonNull
  public final FullScreenVideoView videoview;

  private LayoutVideoviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FullScreenVideoView videoview) {
    this.rootView = rootView;
    this.videoview = videoview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches through addView only when asked, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_videoview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, a failure can only ever report videoview.
    missingId: {
      id = R.id.videoview;
      FullScreenVideoView videoview = ViewBindings.findChildViewById(rootView, id);
      if (videoview == null) {
        break missingId;
      }

      return new LayoutVideoviewBinding((RelativeLayout) rootView, videoview);
    }
    // Produces a message such as "Missing required view with ID:
    // com.alrotix.fileencryptgg:id/videoview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
