/*
 * Binds layout_bigvideo_dialog, a RelativeLayout root with eighteen required descendants exposed
 * as typed public fields. These include a ViewStub with id contentPanel, a bar, four
 * RelativeLayout sections, a divider, two ImageViews and nine TextViews. inflate creates the tree
 * and calls bind. bind checks each id in a fixed order, beginning with contentPanel, and throws at
 * the first one that is absent. Only after all eighteen are found does it build the holder, so no
 * field of an instance is null.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutBigvideoDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field holds the ViewStub itself. ViewStub.inflate replaces the stub in its parent with the
   * inflated view and returns that view, so after inflation this field no longer refers to what is
   * shown. A second inflate on the stub throws IllegalStateException.
   */
  @NonNull
  public final ViewStub contentPanel;

  @NonNull
  public final View divideView;

  @NonNull
  public final ImageView imageRename;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final LinearLayout layoutBar;

  @NonNull
  public final RelativeLayout layoutDetail;

  @NonNull
  public final RelativeLayout layoutImage;

  @NonNull
  public final RelativeLayout layoutRename;

  @NonNull
  public final RelativeLayout layoutShare;

  @NonNull
  public final TextView textFilecreatetime;

  @NonNull
  public final TextView textFilename;

  @NonNull
  public final TextView textFilesize;

  @NonNull
  public final TextView textLoads;

  @NonNull
  public final TextView textMenu;

  @NonNull
  public final TextView textRename;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  /**
   * The constructor is private, so the only instances are those bind creates after confirming
   * every child exists.
   */
  private LayoutBigvideoDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub contentPanel, @NonNull View divideView, @NonNull ImageView imageRename,
      @NonNull ImageView imageShare, @NonNull LinearLayout layoutBar,
      @NonNull RelativeLayout layoutDetail, @NonNull RelativeLayout layoutImage,
      @NonNull RelativeLayout layoutRename, @NonNull RelativeLayout layoutShare,
      @NonNull TextView textFilecreatetime, @NonNull TextView textFilename,
      @NonNull TextView textFilesize, @NonNull TextView textLoads, @NonNull TextView textMenu,
      @NonNull TextView textRename, @NonNull TextView textView10, @NonNull TextView textView12,
      @NonNull TextView textView13) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.divideView = divideView;
    this.imageRename = imageRename;
    this.imageShare = imageShare;
    this.layoutBar = layoutBar;
    this.layoutDetail = layoutDetail;
    this.layoutImage = layoutImage;
    this.layoutRename = layoutRename;
    this.layoutShare = layoutShare;
    this.textFilecreatetime = textFilecreatetime;
    this.textFilename = textFilename;
    this.textFilesize = textFilesize;
    this.textLoads = textLoads;
    this.textMenu = textMenu;
    this.textRename = textRename;
    this.textView10 = textView10;
    this.textView12 = textView12;
    this.textView13 = textView13;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBigvideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBigvideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so bind receives this layout's own RelativeLayout root.
    // The parent, if given, only supplies layout parameters until the explicit addView below.
    View root = inflater.inflate(R.layout.layout_bigvideo_dialog, parent, false);
    // Attaching requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBigvideoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw while id keeps the
    // value of the step that failed. The return inside the block is reached only when all steps
    // pass.
    missingId: {
      // contentPanel is checked first, so if it and later views are all missing, the exception
      // names contentPanel.
      id = R.id.contentPanel;
      // The result is cast to ViewStub on assignment. A view with this id of a different class
      // gives ClassCastException here.
      ViewStub contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.divide_view;
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      id = R.id.image_rename;
      ImageView imageRename = ViewBindings.findChildViewById(rootView, id);
      if (imageRename == null) {
        break missingId;
      }

      id = R.id.image_share;
      ImageView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.layout_bar;
      LinearLayout layoutBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBar == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      RelativeLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layout_image;
      RelativeLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_rename;
      RelativeLayout layoutRename = ViewBindings.findChildViewById(rootView, id);
      if (layoutRename == null) {
        break missingId;
      }

      id = R.id.layout_share;
      RelativeLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.text_filecreatetime;
      TextView textFilecreatetime = ViewBindings.findChildViewById(rootView, id);
      if (textFilecreatetime == null) {
        break missingId;
      }

      id = R.id.text_filename;
      TextView textFilename = ViewBindings.findChildViewById(rootView, id);
      if (textFilename == null) {
        break missingId;
      }

      id = R.id.text_filesize;
      TextView textFilesize = ViewBindings.findChildViewById(rootView, id);
      if (textFilesize == null) {
        break missingId;
      }

      id = R.id.text_loads;
      TextView textLoads = ViewBindings.findChildViewById(rootView, id);
      if (textLoads == null) {
        break missingId;
      }

      id = R.id.text_menu;
      TextView textMenu = ViewBindings.findChildViewById(rootView, id);
      if (textMenu == null) {
        break missingId;
      }

      id = R.id.text_rename;
      TextView textRename = ViewBindings.findChildViewById(rootView, id);
      if (textRename == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      // The constructor takes eighteen views plus the root by position, with nine TextViews and
      // four RelativeLayouts among them. The order must match the parameter list exactly, or
      // fields of the same type would silently receive each other's views.
      return new LayoutBigvideoDialogBinding((RelativeLayout) rootView, contentPanel, divideView,
          imageRename, imageShare, layoutBar, layoutDetail, layoutImage, layoutRename, layoutShare,
          textFilecreatetime, textFilename, textFilesize, textLoads, textMenu, textRename,
          textView10, textView12, textView13);
    }
    // Example: with all views present except textView12, id is R.id.textView12 here, and
    // getResourceName supplies its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
