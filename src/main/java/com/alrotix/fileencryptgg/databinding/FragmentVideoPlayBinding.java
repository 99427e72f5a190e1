/*
 * Turns the fragment_video_play layout into one object holding its ConstraintLayout root, an
 * ImageView and a media3 PlayerView. inflate builds the tree and passes it to bind, which finds
 * both views by id or throws naming the first one missing.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class FragmentVideoPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageProgress;

  @NonNull
  public final PlayerView playerView;

  private FragmentVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageProgress, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.imageProgress = imageProgress;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back rather than the parent; addView below
    // attaches it when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // Reached only after both lookups succeed; a fragment_preview tree holds both ids too, yet
      // its FrameLayout root fails this cast with ClassCastException.
      return new FragmentVideoPlayBinding((ConstraintLayout) rootView, imageProgress, playerView);
    }
    // id names the first missing view, for example "com.alrotix.fileencryptgg:id/imageProgress".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this throw rather than a null return, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
