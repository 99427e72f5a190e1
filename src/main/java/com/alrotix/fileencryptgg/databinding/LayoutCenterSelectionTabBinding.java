/*
 * Gives typed access to the views of the layout_center_selection_tab layout, whose root is a
 * FrameLayout. Both inflate overloads inflate the layout and hand its root to bind. bind looks up
 * the RecyclerView and the background view by id before calling the private constructor.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutCenterSelectionTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewSelectionBackground;

  private LayoutCenterSelectionTabBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
      @NonNull View viewSelectionBackground) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.viewSelectionBackground = viewSelectionBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCenterSelectionTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCenterSelectionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is passed only so layout params are built for it. attachToRoot stays
    // false so the layout's own root is returned.
    View root = inflater.inflate(R.layout.layout_center_selection_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCenterSelectionTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself is used as frameLayout rather than looked up, so frameLayout and rootView
      // are the same object. The cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_selection_background;
      View viewSelectionBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectionBackground == null) {
        break missingId;
      }

      return new LayoutCenterSelectionTabBinding((FrameLayout) rootView, frameLayout, recyclerView,
          viewSelectionBackground);
    }
    // On a missing view, id holds the last id tried, which is the one not found, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
