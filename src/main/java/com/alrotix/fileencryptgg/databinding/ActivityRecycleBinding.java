/*
 * Gives typed, non-null access to the children of the inflated activity_recycle layout. Its root
 * is a RelativeLayout holding a RecyclerView, a button, image views, text views and several
 * ConstraintLayouts. inflate inflates the layout, optionally attaches it to a parent, and passes
 * the root to bind; bind can also be called on an existing root. bind finds sixteen ids under the
 * root in a fixed order and returns a binding only when none is missing. Otherwise it throws with
 * the first missing id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityRecycleBinding implements ViewBinding {
  /**
   * Returned by getRoot; main is set to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final ImageView imagedelete;

  @NonNull
  public final ImageView imagerecover;

  @NonNull
  public final RelativeLayout layoutBack;

  @NonNull
  public final ConstraintLayout layoutClear;

  @NonNull
  public final ConstraintLayout layoutRecover;

  @NonNull
  public final ConstraintLayout layoutSelect;

  @NonNull
  public final ConstraintLayout linearBottom;

  /**
   * Not looked up by id: bind stores the root itself here.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textFilecount;

  @NonNull
  public final TextView textRecover;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvSelect;

  /**
   * Only bind calls this, and only after all sixteen lookups succeed, so each field is non-null
   * for the binding's lifetime.
   */
  private ActivityRecycleBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull ImageView imageBack, @NonNull ImageView imageSelect, @NonNull ImageView imagedelete,
      @NonNull ImageView imagerecover, @NonNull RelativeLayout layoutBack,
      @NonNull ConstraintLayout layoutClear, @NonNull ConstraintLayout layoutRecover,
      @NonNull ConstraintLayout layoutSelect, @NonNull ConstraintLayout linearBottom,
      @NonNull RelativeLayout main, @NonNull RecyclerView recyclerview,
      @NonNull TextView textDelete, @NonNull TextView textFilecount, @NonNull TextView textRecover,
      @NonNull TextView textTitle, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.imageBack = imageBack;
    this.imageSelect = imageSelect;
    this.imagedelete = imagedelete;
    this.imagerecover = imagerecover;
    this.layoutBack = layoutBack;
    this.layoutClear = layoutClear;
    this.layoutRecover = layoutRecover;
    this.layoutSelect = layoutSelect;
    this.linearBottom = linearBottom;
    this.main = main;
    this.recyclerview = recyclerview;
    this.textDelete = textDelete;
    this.textFilecount = textFilecount;
    this.textRecover = textRecover;
    this.textTitle = textTitle;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecycleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a parent and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, LayoutInflater would return the parent instead of the layout root.
    // That would hand bind the wrong view, so attaching is done separately by addView.
    View root = inflater.inflate(R.layout.activity_recycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws with the root already in parent's
    // hierarchy.
    return bind(root);
  }

  @NonNull
  public static ActivityRecycleBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id, which names it in the exception below.
    int id;
    // ids are tried in declaration order. If both imagedelete and tv_select are absent, the break
    // at imagedelete fires first and only imagedelete is named.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imageSelect;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.imagedelete;
      ImageView imagedelete = ViewBindings.findChildViewById(rootView, id);
      if (imagedelete == null) {
        break missingId;
      }

      id = R.id.imagerecover;
      ImageView imagerecover = ViewBindings.findChildViewById(rootView, id);
      if (imagerecover == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.layout_clear;
      ConstraintLayout layoutClear = ViewBindings.findChildViewById(rootView, id);
      if (layoutClear == null) {
        break missingId;
      }

      id = R.id.layout_recover;
      ConstraintLayout layoutRecover = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecover == null) {
        break missingId;
      }

      id = R.id.layout_select;
      ConstraintLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }

      id = R.id.linear_bottom;
      ConstraintLayout linearBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearBottom == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout. The lookups above
      // it may already have succeeded, but no binding is built.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textDelete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.text_filecount;
      TextView textFilecount = ViewBindings.findChildViewById(rootView, id);
      if (textFilecount == null) {
        break missingId;
      }

      id = R.id.textRecover;
      TextView textRecover = ViewBindings.findChildViewById(rootView, id);
      if (textRecover == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new ActivityRecycleBinding((RelativeLayout) rootView, btnCancel, imageBack, imageSelect,
          imagedelete, imagerecover, layoutBack, layoutClear, layoutRecover, layoutSelect,
          linearBottom, main, recyclerview, textDelete, textFilecount, textRecover, textTitle,
          tvSelect);
    }
    // getResourceName throws Resources.NotFoundException if id is unknown to these resources, and
    // that exception would replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
