/*
 * Binds the tips exits dialog layout: cancel and confirm buttons, two image and text pairs (import
 * and origin) with a LinearLayout group, a folder-name label and a title under a RelativeLayout
 * root. Callers inflate through either overload or bind an existing view, and every path ends in
 * bind, which looks up the nine children in a fixed order. A binding is returned only when all
 * nine resolve, so its public fields are never null. Otherwise the first missing id is reported in
 * a NullPointerException.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutTipsExitsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView imageImport;

  @NonNull
  public final ImageView imageOrigin;

  @NonNull
  public final LinearLayout layoutImages;

  @NonNull
  public final TextView textFoldername;

  @NonNull
  public final TextView textImport;

  @NonNull
  public final TextView textOrigin;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, with bind as the only caller, once all nine views exist.
   */
  private LayoutTipsExitsDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull ImageView imageImport, @NonNull ImageView imageOrigin,
      @NonNull LinearLayout layoutImages, @NonNull TextView textFoldername,
      @NonNull TextView textImport, @NonNull TextView textOrigin, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.imageImport = imageImport;
    this.imageOrigin = imageOrigin;
    this.layoutImages = layoutImages;
    this.textFoldername = textFoldername;
    this.textImport = textImport;
    this.textOrigin = textOrigin;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipsExitsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipsExitsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own root view. When attachToParent is
    // true it is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_tips_exits_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipsExitsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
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

      // Lookup order fixes which id is reported when several are absent: the buttons, then
      // image_import, image_origin, layout_images and the three text views.
      id = R.id.image_import;
      ImageView imageImport = ViewBindings.findChildViewById(rootView, id);
      if (imageImport == null) {
        break missingId;
      }

      id = R.id.image_origin;
      ImageView imageOrigin = ViewBindings.findChildViewById(rootView, id);
      if (imageOrigin == null) {
        break missingId;
      }

      // Looked up from rootView like the others, so binding does not depend on the images sitting
      // inside layout_images.
      id = R.id.layout_images;
      LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutImages == null) {
        break missingId;
      }

      id = R.id.text_foldername;
      TextView textFoldername = ViewBindings.findChildViewById(rootView, id);
      if (textFoldername == null) {
        break missingId;
      }

      id = R.id.text_import;
      TextView textImport = ViewBindings.findChildViewById(rootView, id);
      if (textImport == null) {
        break missingId;
      }

      id = R.id.text_origin;
      TextView textOrigin = ViewBindings.findChildViewById(rootView, id);
      if (textOrigin == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new LayoutTipsExitsDialogBinding((RelativeLayout) rootView, btnCancel, btnConfirm,
          imageImport, imageOrigin, layoutImages, textFoldername, textImport, textOrigin, textTitle);
    }
    // A missing image_origin yields "Missing required view with ID:
    // com.alrotix.fileencryptgg:id/image_origin".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
