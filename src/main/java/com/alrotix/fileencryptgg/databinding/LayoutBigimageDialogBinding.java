/*
 * Binds layout_bigimage_dialog, whose root is a RelativeLayout, exposing eighteen of its
 * descendants as typed public fields. These are a bar, four RelativeLayout sections, a divider
 * view, two ImageViews, one NiceImageView and nine TextViews. Both inflate overloads produce the
 * tree and hand it to bind. bind looks up every child in a fixed order, stops at the first absent
 * one and throws naming it. Only when all eighteen are found does it call the private constructor,
 * so every field of a built instance refers to a real view.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.NiceImageView;

public final class LayoutBigimageDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and is set once by the constructor from a lookup that bind has
   * already checked for null, so callers need no null checks.
   */
  @NonNull
  public final View divideView;

  /**
   * imageBig is typed as NiceImageView, not ImageView, so the view with id image_big must be of
   * that class.
   */
  @NonNull
  public final NiceImageView imageBig;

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
  public final TextView textLoading;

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
   * The constructor is private, which makes bind the only way to build an instance and keeps the
   * non-null guarantee on every field.
   */
  private LayoutBigimageDialogBinding(@NonNull RelativeLayout rootView, @NonNull View divideView,
      @NonNull NiceImageView imageBig, @NonNull ImageView imageRename,
      @NonNull ImageView imageShare, @NonNull LinearLayout layoutBar,
      @NonNull RelativeLayout layoutDetail, @NonNull RelativeLayout layoutImage,
      @NonNull RelativeLayout layoutRename, @NonNull RelativeLayout layoutShare,
      @NonNull TextView textFilecreatetime, @NonNull TextView textFilename,
      @NonNull TextView textFilesize, @NonNull TextView textLoading, @NonNull TextView textMenu,
      @NonNull TextView textRename, @NonNull TextView textView10, @NonNull TextView textView12,
      @NonNull TextView textView13) {
    this.rootView = rootView;
    this.divideView = divideView;
    this.imageBig = imageBig;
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
    this.textLoading = textLoading;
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
  public static LayoutBigimageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBigimageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's RelativeLayout root. With true, the
    // inflater would return parent, and the cast in bind would be applied to the wrong view.
    View root = inflater.inflate(R.layout.layout_bigimage_dialog, parent, false);
    // A true attachToParent with a null parent makes addView run on null, so callers that attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBigimageDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id and then searches rootView for it. A null result breaks out of the block,
    // skipping the return below, so after the block id identifies the first missing view in the
    // order written here.
    missingId: {
      id = R.id.divide_view;
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      id = R.id.image_big;
      // findChildViewById is generic, so the result is cast to NiceImageView on assignment. If
      // image_big is some other class, this throws ClassCastException rather than the missing-view
      // exception.
      NiceImageView imageBig = ViewBindings.findChildViewById(rootView, id);
      if (imageBig == null) {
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

      id = R.id.text_loading;
      TextView textLoading = ViewBindings.findChildViewById(rootView, id);
      if (textLoading == null) {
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

      // Arguments are positional, and nine share the TextView type and four the RelativeLayout
      // type. Swapping two of the same type would still compile but would attach the wrong view to
      // a field, so the order must match the constructor.
      return new LayoutBigimageDialogBinding((RelativeLayout) rootView, divideView, imageBig,
          imageRename, imageShare, layoutBar, layoutDetail, layoutImage, layoutRename, layoutShare,
          textFilecreatetime, textFilename, textFilesize, textLoading, textMenu, textRename,
          textView10, textView12, textView13);
    }
    // Example: if everything up to text_filesize is found but text_loading is absent, id equals
    // R.id.text_loading here. The message is then "Missing required view with ID: " followed by
    // that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
