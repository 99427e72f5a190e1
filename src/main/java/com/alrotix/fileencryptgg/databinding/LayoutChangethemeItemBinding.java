/*
 * Gives typed access to the three ImageViews of the layout_changetheme_item layout under a
 * RelativeLayout root. Inflation goes through inflate into bind, which resolves each image by id.
 * bind calls the private constructor only when all three are present.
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

public final class LayoutChangethemeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageAdd;

  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final ImageView imageTheme;

  /**
   * Private, so bind is the only path to an instance and every field is non-null once built.
   */
  private LayoutChangethemeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageAdd, @NonNull ImageView imageSelect, @NonNull ImageView imageTheme) {
    this.rootView = rootView;
    this.imageAdd = imageAdd;
    this.imageSelect = imageSelect;
    this.imageTheme = imageTheme;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangethemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root lacks parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangethemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_changetheme_item, parent, false);
    // Adding by hand after inflate keeps the return value pointing at the layout root rather than
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangethemeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups stop at the first null, so when several views are missing only the first in this
      // order is reported.
      id = R.id.image_add;
      ImageView imageAdd = ViewBindings.findChildViewById(rootView, id);
      if (imageAdd == null) {
        break missingId;
      }

      id = R.id.image_select;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.image_theme;
      ImageView imageTheme = ViewBindings.findChildViewById(rootView, id);
      if (imageTheme == null) {
        break missingId;
      }

      return new LayoutChangethemeItemBinding((RelativeLayout) rootView, imageAdd, imageSelect,
          imageTheme);
    }
    // Converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
