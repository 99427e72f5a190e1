/*
 * Wraps the popup browser layout so callers reach its views through typed fields instead of
 * repeated lookups: a title area, a copy icon and label, name and URL texts and a menu
 * RecyclerView, all under a RelativeLayout root. Both inflate overloads end in bind, which looks
 * up the six child views by id in a fixed order. It builds the instance only when every one is
 * found, and otherwise throws naming the first absent id. getRoot hands back the inflated root for
 * placing in a window or container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutPopBrowserBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, whose return type narrows the ViewBinding
   * contract to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageCopy;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final RecyclerView recyclerMenu;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textUrl;

  @NonNull
  public final TextView tvCopy;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private LayoutPopBrowserBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageCopy,
      @NonNull ConstraintLayout layoutTitle, @NonNull RecyclerView recyclerMenu,
      @NonNull TextView textName, @NonNull TextView textUrl, @NonNull TextView tvCopy) {
    this.rootView = rootView;
    this.imageCopy = imageCopy;
    this.layoutTitle = layoutTitle;
    this.recyclerMenu = recyclerMenu;
    this.textName = textName;
    this.textUrl = textUrl;
    this.tvCopy = tvCopy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the returned view the layout root rather than the
    // parent, so bind can run on it. A given parent still supplies layout params, and attaching is
    // done by hand just below.
    View root = inflater.inflate(R.layout.layout_pop_browser, parent, false);
    // Passing true with a null parent fails here with NullPointerException, so attaching needs a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopBrowserBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.image_copy;
      ImageView imageCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageCopy == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.recycler_menu;
      RecyclerView recyclerMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMenu == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_url;
      TextView textUrl = ViewBindings.findChildViewById(rootView, id);
      if (textUrl == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; a root of another type
      // throws ClassCastException here.
      return new LayoutPopBrowserBinding((RelativeLayout) rootView, imageCopy, layoutTitle,
          recyclerMenu, textName, textUrl, tvCopy);
    }
    // Only the first missing view in check order is reported. The name reads like
    // "com.alrotix.fileencryptgg:id/tv_copy" rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
