/*
 * Wraps the layout_trashbigimage_dialog layout in eighteen typed fields: an image view, a divider,
 * rename and share rows with their icons, a bar, several containers and a set of text views. Each
 * inflate overload builds the tree and passes it to bind. bind resolves every id below the root in
 * declaration order, then passes the views to the private constructor by position. If any id is
 * absent, nothing is built and a NullPointerException names the first id that failed. getRoot
 * exposes the RelativeLayout root.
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

public final class LayoutTrashbigimageDialogBinding implements ViewBinding {
  /**
   * Set from the view given to bind, which must be a RelativeLayout or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divideView;

  /**
   * Typed as NiceImageView, so the view with id image_big must be that class or a subclass.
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
   * Private and only called by bind once all eighteen children are found, so callers can use every
   * field without null checks.
   */
  private LayoutTrashbigimageDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull View divideView, @NonNull NiceImageView imageBig, @NonNull ImageView imageRename,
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
  public static LayoutTrashbigimageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrashbigimageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent can supply layout params. The addView below then
    // attaches the root, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_trashbigimage_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrashbigimageDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so the break carries the id that failed. A layout without
    // text_menu stops at that step and reports text_menu. A layout without textView13 is only
    // caught after the seventeen earlier lookups succeed.
    missingId: {
      id = R.id.divide_view;
      // Typed as a plain View, so any view class with id divide_view passes this step.
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      id = R.id.image_big;
      // findChildViewById returns its result through an unchecked generic cast, so a view with
      // this id that is not a NiceImageView throws ClassCastException at this assignment rather
      // than breaking out.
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

      // Arguments are matched to the constructor by position only. Several are TextViews, so
      // swapping two of them still compiles but binds the wrong views to the fields.
      return new LayoutTrashbigimageDialogBinding((RelativeLayout) rootView, divideView, imageBig,
          imageRename, imageShare, layoutBar, layoutDetail, layoutImage, layoutRename, layoutShare,
          textFilecreatetime, textFilename, textFilesize, textLoading, textMenu, textRename,
          textView10, textView12, textView13);
    }
    // Resolves the failing id to a name such as com.alrotix.fileencryptgg:id/text_menu before
    // throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
