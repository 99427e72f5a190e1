/*
 * Binds the layout_folderdialog layout to typed fields: two buttons, a divider view, an EditText,
 * a RecyclerView and a title TextView under a RelativeLayout root. Callers get an instance through
 * inflate, which creates the tree and delegates to bind, or by calling bind directly on a root
 * that is already inflated. bind checks the six ids in declaration order and returns only when
 * every one is found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutFolderdialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * Typed as plain View, so any widget class carrying the divide_view id satisfies the lookup.
   */
  @NonNull
  public final View divideView;

  @NonNull
  public final EditText editFoldername;

  /**
   * Only the reference is bound here; no adapter or layout manager is set.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textTitle;

  private LayoutFolderdialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull View divideView, @NonNull EditText editFoldername,
      @NonNull RecyclerView recyclerview, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.divideView = divideView;
    this.editFoldername = editFoldername;
    this.recyclerview = recyclerview;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attach, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFolderdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_folderdialog, parent, false);
    // Adding the view after inflation, rather than letting the inflater attach it, keeps the
    // inflater's return value equal to the layout root that bind receives.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderdialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set to the view that was sought; a successful
    // pass never leaves the block normally because it returns from inside.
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
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      id = R.id.edit_foldername;
      EditText editFoldername = ViewBindings.findChildViewById(rootView, id);
      if (editFoldername == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new LayoutFolderdialogBinding((RelativeLayout) rootView, btnCancel, btnConfirm,
          divideView, editFoldername, recyclerview, textTitle);
    }
    // The name has the form package:type/entry, for example com.alrotix.fileencryptgg:id/btn_cancel.
    // getResourceName throws Resources.NotFoundException for an id the resources do not hold.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
