/*
 * Binds the layout_function_setlockpsw_dialog layout to typed fields under a RelativeLayout root:
 * three buttons, a check box, an image, two nested RelativeLayouts, three text views and one plain
 * View. inflate builds the tree, optionally attaches it to a parent, and hands its root to bind.
 * bind resolves the eleven children by id in a fixed sequence and keeps the current id so that a
 * failure can name it. Only on full success does it construct the holder.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutFunctionSetlockpswDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final CheckBox checkboxSnake;

  @NonNull
  public final ImageView icon;

  /**
   * Found by id inside the root, whereas the root itself arrives as the argument to bind and is
   * not looked up.
   */
  @NonNull
  public final RelativeLayout layoutBindEmail;

  @NonNull
  public final RelativeLayout layoutSnakeLock;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleDescribe;

  /**
   * Typed as plain View, so the lookup accepts any widget that carries the view_yao id.
   */
  @NonNull
  public final View viewYao;

  /**
   * Private, so instances come only from bind, which passes only non-null arguments.
   */
  private LayoutFunctionSetlockpswDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnChange, @NonNull Button btnOpen,
      @NonNull CheckBox checkboxSnake, @NonNull ImageView icon,
      @NonNull RelativeLayout layoutBindEmail, @NonNull RelativeLayout layoutSnakeLock,
      @NonNull TextView textEmail, @NonNull TextView title, @NonNull TextView titleDescribe,
      @NonNull View viewYao) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChange = btnChange;
    this.btnOpen = btnOpen;
    this.checkboxSnake = checkboxSnake;
    this.icon = icon;
    this.layoutBindEmail = layoutBindEmail;
    this.layoutSnakeLock = layoutSnakeLock;
    this.textEmail = textEmail;
    this.title = title;
    this.titleDescribe = titleDescribe;
    this.viewYao = viewYao;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionSetlockpswDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFunctionSetlockpswDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns this layout's root; when attaching is
    // requested, addView does it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_function_setlockpsw_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionSetlockpswDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Eleven lookups share this block, and each null result breaks out with id naming that view.
    // Order matters only for reporting: if btn_change and textEmail are both missing, btn_change
    // is named because its lookup runs first.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_change;
      Button btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btn_open;
      Button btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.checkboxSnake;
      CheckBox checkboxSnake = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSnake == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layoutBindEmail;
      RelativeLayout layoutBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutBindEmail == null) {
        break missingId;
      }

      id = R.id.layoutSnakeLock;
      RelativeLayout layoutSnakeLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutSnakeLock == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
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

      id = R.id.view_yao;
      View viewYao = ViewBindings.findChildViewById(rootView, id);
      if (viewYao == null) {
        break missingId;
      }

      // Reached only when all eleven children are found; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new LayoutFunctionSetlockpswDialogBinding((RelativeLayout) rootView, btnCancel,
          btnChange, btnOpen, checkboxSnake, icon, layoutBindEmail, layoutSnakeLock, textEmail,
          title, titleDescribe, viewYao);
    }
    // getResourceName is called only on this failure path, so a successful bind never queries the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
