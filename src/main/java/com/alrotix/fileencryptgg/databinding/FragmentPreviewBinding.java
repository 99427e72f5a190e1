/*
 * Turns the fragment_preview layout into one object holding its FrameLayout root, two ImageViews
 * and a media3 PlayerView. inflate builds the tree and hands it to bind, which finds the three
 * views by id in a fixed order and either returns a binding with no null field or throws naming
 * the first id it could not find.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageProgress;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView previewImage;

  private FragmentPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageProgress,
      @NonNull PlayerView playerView, @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.imageProgress = imageProgress;
    this.playerView = playerView;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root, not the parent, which is the view
    // bind must cast; attaching, when asked, is done with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // imageProgress is checked first, so with it and playerView both absent the message names
    // imageProgress.
    missingId: {
      id = R.id.imageProgress;
      ImageView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout. A fragment_video_play tree has both imageProgress
      // and playerView but no previewImage, so binding it here throws the missing-view exception
      // at the third lookup.
      return new FragmentPreviewBinding((FrameLayout) rootView, imageProgress, playerView,
          previewImage);
    }
    // id is the first view not found, given as "package:id/name", for example
    // "com.alrotix.fileencryptgg:id/playerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
