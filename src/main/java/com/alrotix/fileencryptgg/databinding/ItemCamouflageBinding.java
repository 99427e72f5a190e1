/*
 * Binds the item_camouflage layout: a RelativeLayout root holding two ImageViews, with ids
 * image_check and imageicon. inflate builds the tree and calls bind. bind looks up both children
 * in a fixed order and returns a holder only when both exist. Otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ItemCamouflageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ImageView imageicon;

  /**
   * The constructor is private, so instances come only from bind, after both lookups have returned
   * non-null views.
   */
  private ItemCamouflageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageCheck,
      @NonNull ImageView imageicon) {
    this.rootView = rootView;
    this.imageCheck = imageCheck;
    this.imageicon = imageicon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCamouflageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCamouflageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's root, which bind needs.
    // The optional attach happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_camouflage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCamouflageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, and a null result leaves the block with that id
    // still set. Example: if image_check is found but imageicon is not, id equals R.id.imageicon
    // when the block exits, so the message names imageicon.
    missingId: {
      id = R.id.image_check;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.imageicon;
      ImageView imageicon = ViewBindings.findChildViewById(rootView, id);
      if (imageicon == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout, for example a view
      // taken from a different layout.
      return new ItemCamouflageBinding((RelativeLayout) rootView, imageCheck, imageicon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
