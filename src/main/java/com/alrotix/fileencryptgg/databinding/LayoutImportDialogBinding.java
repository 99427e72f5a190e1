/*
 * Binds the import dialog layout: a RelativeLayout root and seven required children (two Buttons,
 * a CheckBox, a nested RelativeLayout and three TextViews) are exposed as final fields. Both
 * inflate overloads end in bind, which searches the root's descendants by ID and either returns a
 * fully populated instance or throws, so no instance ever holds a missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutImportDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnUp;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final RelativeLayout layoutTips;

  @NonNull
  public final TextView textFoldername;

  @NonNull
  public final TextView textTips;

  @NonNull
  public final TextView textTitle;

  private LayoutImportDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirm,
      @NonNull Button btnUp, @NonNull CheckBox checkbox, @NonNull RelativeLayout layoutTips,
      @NonNull TextView textFoldername, @NonNull TextView textTips, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnUp = btnUp;
    this.checkbox = checkbox;
    this.layoutTips = layoutTips;
    this.textFoldername = textFoldername;
    this.textTips = textTips;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater has no container to generate layout parameters from, so
    // the root's own layout_ attributes go unapplied until it is added to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the inflated view rather than the parent;
    // the parent is still passed so matching layout parameters are built, and attaching happens
    // separately.
    View root = inflater.inflate(R.layout.layout_import_dialog, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImportDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id always holds the ID most recently searched, so breaking out reports that one; e.g. with
    // btn_confirm and btn_up found but checkbox absent, id is R.id.checkbox at the error path.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_up;
      Button btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      RelativeLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.text_foldername;
      TextView textFoldername = ViewBindings.findChildViewById(rootView, id);
      if (textFoldername == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new LayoutImportDialogBinding((RelativeLayout) rootView, btnConfirm, btnUp, checkbox,
          layoutTips, textFoldername, textTips, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
