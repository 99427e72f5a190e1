/*
 * Binds the rename dialog layout: cancel and confirm buttons, a divider view, a folder-name text
 * field and a title, all inside a RelativeLayout root. Callers either use one of the two inflate
 * methods, which both delegate to bind, or call bind on a view they already inflated. bind
 * resolves the five children in declaration order and returns a binding only when none is missing,
 * so the public fields are never null afterwards.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutRenameFileDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final View divideView;

  @NonNull
  public final EditText editFoldername;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this, after checking each view.
   */
  private LayoutRenameFileDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull View divideView,
      @NonNull EditText editFoldername, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.divideView = divideView;
    this.editFoldername = editFoldername;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRenameFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRenameFileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; it is added to the parent afterwards only when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_rename_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRenameFileDialogBinding bind(@NonNull View rootView) {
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

      id = R.id.divide_view;
      // Typed as plain View, so any widget carrying this id satisfies the lookup.
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      id = R.id.edit_foldername;
      EditText editFoldername = ViewBindings.findChildViewById(rootView, id);
      if (editFoldername == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast relies on the layout root being a RelativeLayout and throws ClassCastException
      // otherwise.
      return new LayoutRenameFileDialogBinding((RelativeLayout) rootView, btnCancel, btnConfirm,
          divideView, editFoldername, textTitle);
    }
    // Turns the int from the last assignment to id into its resource name for the message, for
    // example "com.alrotix.fileencryptgg:id/edit_foldername".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
