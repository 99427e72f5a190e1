/*
 * Binds the tips delete dialog layout: a checkbox, cancel and confirm buttons, a tip area with its
 * text, a folder-name label and a title inside a RelativeLayout root. Both inflate paths end in
 * bind, which resolves the seven children in a fixed order. It returns a binding only once all are
 * found, so callers can use each public field without null checks. The first missing id aborts
 * binding with a NullPointerException naming it.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutTipsDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox box;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * layoutTip and tvTip are each looked up from rootView, so binding does not depend on tvTip
   * sitting inside layoutTip.
   */
  @NonNull
  public final ConstraintLayout layoutTip;

  @NonNull
  public final TextView textFoldername;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvTip;

  /**
   * Only bind constructs this, after all seven lookups succeed.
   */
  private LayoutTipsDeleteDialogBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox box,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull ConstraintLayout layoutTip,
      @NonNull TextView textFoldername, @NonNull TextView textTitle, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.box = box;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.layoutTip = layoutTip;
    this.textFoldername = textFoldername;
    this.textTitle = textTitle;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipsDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipsDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent lends layout params only. Attaching waits until the view is inflated and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tips_delete_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipsDeleteDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Lookup order sets the reported id: box, the two buttons, layout_tip, text_foldername,
      // text_title, then tv_tip.
      id = R.id.box;
      CheckBox box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layout_tip;
      ConstraintLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.text_foldername;
      TextView textFoldername = ViewBindings.findChildViewById(rootView, id);
      if (textFoldername == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new LayoutTipsDeleteDialogBinding((RelativeLayout) rootView, box, btnCancel,
          btnConfirm, layoutTip, textFoldername, textTitle, tvTip);
    }
    // For example, a missing checkbox yields "Missing required view with ID:
    // com.alrotix.fileencryptgg:id/box".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
