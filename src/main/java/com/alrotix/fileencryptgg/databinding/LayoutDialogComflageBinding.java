/*
 * Gives typed access to the views of the layout_dialog_comflage layout under a RelativeLayout
 * root: three ImageViews, two nested RelativeLayouts, a RecyclerView and two TextViews. The
 * inflate overloads produce the tree and call bind, which resolves eight ids in a fixed order.
 * bind constructs the binding only if each lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutDialogComflageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageCheckDefault;

  @NonNull
  public final ImageView imageDefault;

  /**
   * layoutDialog and layoutitem are RelativeLayouts found by their own lookups under the root,
   * apart from rootView itself.
   */
  @NonNull
  public final RelativeLayout layoutDialog;

  @NonNull
  public final RelativeLayout layoutitem;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleDescribe;

  /**
   * Parameter order matches bind's positional call, and the root arrives already cast.
   */
  private LayoutDialogComflageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView imageCheckDefault, @NonNull ImageView imageDefault,
      @NonNull RelativeLayout layoutDialog, @NonNull RelativeLayout layoutitem,
      @NonNull RecyclerView recyclerview, @NonNull TextView title,
      @NonNull TextView titleDescribe) {
    this.rootView = rootView;
    this.icon = icon;
    this.imageCheckDefault = imageCheckDefault;
    this.imageDefault = imageDefault;
    this.layoutDialog = layoutDialog;
    this.layoutitem = layoutitem;
    this.recyclerview = recyclerview;
    this.title = title;
    this.titleDescribe = titleDescribe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogComflageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogComflageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and attachToRoot false makes the call return
    // the layout root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_comflage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogComflageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id before each lookup keeps the failing id available after the labeled block
      // when a lookup returns null.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_check_default;
      ImageView imageCheckDefault = ViewBindings.findChildViewById(rootView, id);
      if (imageCheckDefault == null) {
        break missingId;
      }

      id = R.id.image_default;
      ImageView imageDefault = ViewBindings.findChildViewById(rootView, id);
      if (imageDefault == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      RelativeLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      id = R.id.layoutitem;
      RelativeLayout layoutitem = ViewBindings.findChildViewById(rootView, id);
      if (layoutitem == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // R.id.title must belong to a TextView in this layout, since the generic lookup's result is
      // assigned to a TextView.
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

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutDialogComflageBinding((RelativeLayout) rootView, icon, imageCheckDefault,
          imageDefault, layoutDialog, layoutitem, recyclerview, title, titleDescribe);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
