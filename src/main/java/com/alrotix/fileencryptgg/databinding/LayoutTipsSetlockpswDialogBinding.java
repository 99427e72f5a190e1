/*
 * Wraps the layout_tips_setlockpsw_dialog layout in one object whose fields hold its close and
 * back images, lock button, lock container and a text view. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each id in a fixed order and either builds the binding
 * or throws, naming the first id it could not find. getRoot returns the RelativeLayout that the
 * whole dialog hangs from.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutTipsSetlockpswDialogBinding implements ViewBinding {
  /**
   * Holds the view handed to bind, cast to RelativeLayout. A layout whose top view is another
   * class fails that cast with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnSetLock;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ConstraintLayout layoutLock;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so bind is the only way to build an instance. bind calls it only after every lookup
   * returned a view, so no field is ever null.
   */
  private LayoutTipsSetlockpswDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull Button btnSetLock, @NonNull ImageView imageBack,
      @NonNull ConstraintLayout layoutLock, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSetLock = btnSetLock;
    this.imageBack = imageBack;
    this.layoutLock = layoutLock;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipsSetlockpswDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attachment, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipsSetlockpswDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params and the
    // addView below does the attaching. If attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.layout_tips_setlockpsw_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipsSetlockpswDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves the failing id behind. For
    // example, if btn_close is found but btn_setLock is not, id holds R.id.btn_setLock and the
    // three later lookups never run.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_setLock;
      Button btnSetLock = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLock == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.layout_lock;
      ConstraintLayout layoutLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutLock == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      return new LayoutTipsSetlockpswDialogBinding((RelativeLayout) rootView, btnClose, btnSetLock,
          imageBack, layoutLock, textView4);
    }
    // getResourceName gives the full name, such as com.alrotix.fileencryptgg:id/btn_setLock, so
    // the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
