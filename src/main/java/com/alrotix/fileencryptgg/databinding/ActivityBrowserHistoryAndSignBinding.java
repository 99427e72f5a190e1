/*
 * Binds the views of the activity_browser_history_and_sign layout to final fields so callers get
 * them without calling findViewById themselves. inflate builds the tree from that layout,
 * optionally adds it to a parent, and then passes the root to bind. bind fetches seventeen
 * children by id, one after another. The first absent one aborts binding with a
 * NullPointerException whose message names that id. Because the constructor is private and called
 * only from bind, every instance holds a complete set of non-null views.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityBrowserHistoryAndSignBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as main; both refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editSearch;

  /**
   * A ConstraintLayout Group helper found by id like any other child of the layout.
   */
  @NonNull
  public final Group groupNohis;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final ConstraintLayout layoutEdit;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final ConstraintLayout layoutTitle;

  /**
   * Aliases the root view rather than a child, so it needs no lookup and cannot cause the
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvHis;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvSign;

  /**
   * Typed as plain View, so callers get only the base View API unless they cast it.
   */
  @NonNull
  public final View viewDivide;

  /**
   * Receives views that bind has already checked for null and stores them in the order of its
   * parameters.
   */
  private ActivityBrowserHistoryAndSignBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editSearch, @NonNull Group groupNohis, @NonNull ImageView image,
      @NonNull ImageView imageBack, @NonNull ImageView imageSearch, @NonNull ImageView imageSelect,
      @NonNull ConstraintLayout layoutEdit, @NonNull ConstraintLayout layoutSearch,
      @NonNull ConstraintLayout layoutTitle, @NonNull ConstraintLayout main,
      @NonNull RecyclerView recyclerview, @NonNull TextView text, @NonNull TextView tvCancel,
      @NonNull TextView tvDelete, @NonNull TextView tvHis, @NonNull TextView tvSelect,
      @NonNull TextView tvSign, @NonNull View viewDivide) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.groupNohis = groupNohis;
    this.image = image;
    this.imageBack = imageBack;
    this.imageSearch = imageSearch;
    this.imageSelect = imageSelect;
    this.layoutEdit = layoutEdit;
    this.layoutSearch = layoutSearch;
    this.layoutTitle = layoutTitle;
    this.main = main;
    this.recyclerview = recyclerview;
    this.text = text;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvHis = tvHis;
    this.tvSelect = tvSelect;
    this.tvSign = tvSign;
    this.viewDivide = viewDivide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserHistoryAndSignBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserHistoryAndSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the parent only informs the layout params,
    // and addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_browser_history_and_sign, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView, before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserHistoryAndSignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the throw below report the right view. If
      // edit_search and group_nohis exist but image does not, id is R.id.image at the break.
      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.group_nohis;
      Group groupNohis = ViewBindings.findChildViewById(rootView, id);
      if (groupNohis == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_search;
      ImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.image_select;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      ConstraintLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // The unchecked cast fails with ClassCastException when the root is some other view type,
      // and it does not touch id.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_his;
      TextView tvHis = ViewBindings.findChildViewById(rootView, id);
      if (tvHis == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.view_divide;
      // Looked up as a plain View, so any view type with this id satisfies the check.
      View viewDivide = ViewBindings.findChildViewById(rootView, id);
      if (viewDivide == null) {
        break missingId;
      }

      // Only reached when no lookup broke out of the block; main and the first argument are the
      // same root object.
      return new ActivityBrowserHistoryAndSignBinding((ConstraintLayout) rootView, editSearch,
          groupNohis, image, imageBack, imageSearch, imageSelect, layoutEdit, layoutSearch,
          layoutTitle, main, recyclerview, text, tvCancel, tvDelete, tvHis, tvSelect, tvSign,
          viewDivide);
    }
    // getResourceName maps the last stored id to its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
