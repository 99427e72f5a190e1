/*
 * Binds the layout_function_vip_dialog layout to typed fields under a RelativeLayout root: a check
 * box, two image views, an AutoHeightViewPager and three text views. inflate creates the tree,
 * optionally attaches it, and passes the root to bind, which resolves each child by id in
 * declaration order. Only when all seven are found does bind build the holder; otherwise it throws
 * and names the first missing id.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.AutoHeightViewPager;

public final class LayoutFunctionVipDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox btnCheckbox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageSlide;

  /**
   * The generic lookup result is assigned to AutoHeightViewPager, so a view with this id that has
   * another class throws ClassCastException inside bind instead of yielding null.
   */
  @NonNull
  public final AutoHeightViewPager imageSource;

  @NonNull
  public final TextView mehtod;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleDescribe;

  private LayoutFunctionVipDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox btnCheckbox, @NonNull ImageView icon, @NonNull ImageView imageSlide,
      @NonNull AutoHeightViewPager imageSource, @NonNull TextView mehtod, @NonNull TextView title,
      @NonNull TextView titleDescribe) {
    this.rootView = rootView;
    this.btnCheckbox = btnCheckbox;
    this.icon = icon;
    this.imageSlide = imageSlide;
    this.imageSource = imageSource;
    this.mehtod = mehtod;
    this.title = title;
    this.titleDescribe = titleDescribe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionVipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFunctionVipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root take layout params from it,
    // yet the inflater still returns the root rather than parent.
    View root = inflater.inflate(R.layout.layout_function_vip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionVipDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id names exactly the
    // view that returned null.
    missingId: {
      id = R.id.btnCheckbox;
      CheckBox btnCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckbox == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_slide;
      ImageView imageSlide = ViewBindings.findChildViewById(rootView, id);
      if (imageSlide == null) {
        break missingId;
      }

      id = R.id.image_source;
      AutoHeightViewPager imageSource = ViewBindings.findChildViewById(rootView, id);
      if (imageSource == null) {
        break missingId;
      }

      id = R.id.mehtod;
      TextView mehtod = ViewBindings.findChildViewById(rootView, id);
      if (mehtod == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_describe;
      TextView titleDescribe = ViewBindings.findChildViewById(rootView, id);
      if (titleDescribe == null) {
        break missingId;
      }

      // Constructed only after seven non-null lookups, which is what makes the NonNull annotations
      // on the fields hold.
      return new LayoutFunctionVipDialogBinding((RelativeLayout) rootView, btnCheckbox, icon,
          imageSlide, imageSource, mehtod, title, titleDescribe);
    }
    // For a missing title, the message reads Missing required view with ID:
    // com.alrotix.fileencryptgg:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
