/*
 * Gives typed access to the layout_si layout: a top RelativeLayout, a bottom image and two further
 * images, under a RelativeLayout root. Inflation routes through bind, which checks the four ids in
 * turn and fails on the first missing one, so a returned binding always holds every view.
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

public final class LayoutSiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageSiBottom;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RelativeLayout layoutSiTop;

  /**
   * Reached only from bind once all four lookups succeed.
   */
  private LayoutSiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageSiBottom,
      @NonNull ImageView imageView3, @NonNull ImageView imageView5,
      @NonNull RelativeLayout layoutSiTop) {
    this.rootView = rootView;
    this.imageSiBottom = imageSiBottom;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.layoutSiTop = layoutSiTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root. Attaching, when
    // requested, is done by addView below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_si, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSiBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.image_si_bottom;
      ImageView imageSiBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageSiBottom == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: image_si_bottom, then imageView3, then
      // imageView5, then layout_si_top.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.layout_si_top;
      RelativeLayout layoutSiTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutSiTop == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutSiBinding((RelativeLayout) rootView, imageSiBottom, imageView3, imageView5,
          layoutSiTop);
    }
    // A missing view surfaces as NullPointerException carrying the resource name, such as
    // "com.alrotix.fileencryptgg:id/layout_si_top".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
