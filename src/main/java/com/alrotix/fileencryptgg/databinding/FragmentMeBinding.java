/*
 * Turns the fragment_me layout into one object with a typed reference to each of its 33 looked-up
 * child views plus the root RelativeLayout. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout, optionally attaches it and passes the tree to
 * bind. bind can also be called alone on a tree that already exists. bind looks the ids up once,
 * in a fixed order, and either returns a binding with every field filled or throws on the first id
 * it cannot find. All fields are final, so a binding stays tied to the one tree it was built from.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.dialog.downdialog.load.RingProgressBar;

/**
 * The constructor is private, so instances come only from bind, and getRoot hands back that same
 * root object rather than a copy.
 */
public final class FragmentMeBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout because bind casts the view it receives to that class
   * before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOpenCloud;

  @NonNull
  public final Button btnSignOut;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn widget, but bind requires it by id
   * just like the visible views.
   */
  @NonNull
  public final Group groupPay;

  @NonNull
  public final ImageView iconLogin;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imagePay;

  @NonNull
  public final ImageView imageSetting;

  @NonNull
  public final ImageView imageVip;

  @NonNull
  public final LinearLayout layoutCloud;

  @NonNull
  public final RelativeLayout layoutLogin;

  @NonNull
  public final ConstraintLayout layoutOpenCloud;

  @NonNull
  public final ConstraintLayout layoutPay;

  @NonNull
  public final RelativeLayout layoutProgressClose;

  @NonNull
  public final RelativeLayout layoutProgressShow;

  @NonNull
  public final ConstraintLayout layoutVipTip;

  /**
   * The layout must declare the app's own RingProgressBar under progress_size; a view of another
   * class there fails the cast in bind instead of giving the missing-view message.
   */
  @NonNull
  public final RingProgressBar progressSize;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView textCloudSize;

  /**
   * Several ids here, such as text_copyid, text_id, icon_login and layout_login, are also looked
   * up by FragmentMeCamouBinding, so renaming one in a layout file means checking both bindings.
   */
  @NonNull
  public final TextView textCopyid;

  @NonNull
  public final TextView textDadta;

  @NonNull
  public final TextView textFileCount;

  @NonNull
  public final TextView textId;

  @NonNull
  public final TextView textLogin;

  @NonNull
  public final TextView textPhotoCount;

  @NonNull
  public final TextView textSpace0;

  @NonNull
  public final TextView textSpceTips;

  @NonNull
  public final TextView textVideoCount;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvtip;

  @NonNull
  public final TextView tvtip1;

  /**
   * Parameters follow field order and 14 of them are TextViews, so swapping two same-typed
   * arguments in the call from bind would still compile and bind each field to the other's view;
   * keep this list and that call in step.
   */
  private FragmentMeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOpenCloud,
      @NonNull Button btnSignOut, @NonNull Group groupPay, @NonNull ImageView iconLogin,
      @NonNull ImageView imageArrowRight, @NonNull ImageView imageBack,
      @NonNull ImageView imagePay, @NonNull ImageView imageSetting, @NonNull ImageView imageVip,
      @NonNull LinearLayout layoutCloud, @NonNull RelativeLayout layoutLogin,
      @NonNull ConstraintLayout layoutOpenCloud, @NonNull ConstraintLayout layoutPay,
      @NonNull RelativeLayout layoutProgressClose, @NonNull RelativeLayout layoutProgressShow,
      @NonNull ConstraintLayout layoutVipTip, @NonNull RingProgressBar progressSize,
      @NonNull RecyclerView recyclerview, @NonNull Space space, @NonNull TextView textCloudSize,
      @NonNull TextView textCopyid, @NonNull TextView textDadta, @NonNull TextView textFileCount,
      @NonNull TextView textId, @NonNull TextView textLogin, @NonNull TextView textPhotoCount,
      @NonNull TextView textSpace0, @NonNull TextView textSpceTips,
      @NonNull TextView textVideoCount, @NonNull TextView textView2, @NonNull TextView tvPay,
      @NonNull TextView tvtip, @NonNull TextView tvtip1) {
    // Only assignments happen here because bind, the sole caller, has already rejected every null.
    this.rootView = rootView;
    this.btnOpenCloud = btnOpenCloud;
    this.btnSignOut = btnSignOut;
    this.groupPay = groupPay;
    this.iconLogin = iconLogin;
    this.imageArrowRight = imageArrowRight;
    this.imageBack = imageBack;
    this.imagePay = imagePay;
    this.imageSetting = imageSetting;
    this.imageVip = imageVip;
    this.layoutCloud = layoutCloud;
    this.layoutLogin = layoutLogin;
    this.layoutOpenCloud = layoutOpenCloud;
    this.layoutPay = layoutPay;
    this.layoutProgressClose = layoutProgressClose;
    this.layoutProgressShow = layoutProgressShow;
    this.layoutVipTip = layoutVipTip;
    this.progressSize = progressSize;
    this.recyclerview = recyclerview;
    this.space = space;
    this.textCloudSize = textCloudSize;
    this.textCopyid = textCopyid;
    this.textDadta = textDadta;
    this.textFileCount = textFileCount;
    this.textId = textId;
    this.textLogin = textLogin;
    this.textPhotoCount = textPhotoCount;
    this.textSpace0 = textSpace0;
    this.textSpceTips = textSpceTips;
    this.textVideoCount = textVideoCount;
    this.textView2 = textView2;
    this.tvPay = tvPay;
    this.tvtip = tvtip;
    this.tvtip1 = tvtip1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no layout parameters from a container and is left
    // unattached, so the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true and a non-null parent, LayoutInflater would
    // return the parent instead of the inflated root, and bind would then search and cast the
    // wrong view. The parent is still passed so inflation can build layout parameters that suit
    // it.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly; with false it may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a layout missing an id throws only once its root is already
    // attached to the parent.
    return bind(root);
  }

  /**
   * Accepts any tree inflated from fragment_me, not just one from inflate; because only the first
   * absent id is reported, several missing views come to light one per run.
   */
  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The check order decides which id is reported: if both group_pay and tvtip1 are absent, the
    // message names group_pay, the third id checked, and tvtip1 is never reached.
    missingId: {
      id = R.id.btn_open_cloud;
      // findChildViewById searches below rootView and returns the match as the variable's declared
      // class; if a view of another class has this id, this assignment throws ClassCastException
      // rather than reaching the missing-view message.
      Button btnOpenCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCloud == null) {
        break missingId;
      }

      id = R.id.btn_sign_out;
      Button btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.group_pay;
      Group groupPay = ViewBindings.findChildViewById(rootView, id);
      if (groupPay == null) {
        break missingId;
      }

      id = R.id.icon_login;
      ImageView iconLogin = ViewBindings.findChildViewById(rootView, id);
      if (iconLogin == null) {
        break missingId;
      }

      id = R.id.image_arrow_right;
      ImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_pay;
      ImageView imagePay = ViewBindings.findChildViewById(rootView, id);
      if (imagePay == null) {
        break missingId;
      }

      id = R.id.image_setting;
      ImageView imageSetting = ViewBindings.findChildViewById(rootView, id);
      if (imageSetting == null) {
        break missingId;
      }

      id = R.id.image_vip;
      ImageView imageVip = ViewBindings.findChildViewById(rootView, id);
      if (imageVip == null) {
        break missingId;
      }

      id = R.id.layout_cloud;
      LinearLayout layoutCloud = ViewBindings.findChildViewById(rootView, id);
      if (layoutCloud == null) {
        break missingId;
      }

      id = R.id.layout_login;
      RelativeLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_open_cloud;
      ConstraintLayout layoutOpenCloud = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenCloud == null) {
        break missingId;
      }

      id = R.id.layout_pay;
      ConstraintLayout layoutPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPay == null) {
        break missingId;
      }

      id = R.id.layout_progress_close;
      RelativeLayout layoutProgressClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressClose == null) {
        break missingId;
      }

      id = R.id.layout_progress_show;
      RelativeLayout layoutProgressShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressShow == null) {
        break missingId;
      }

      id = R.id.layout_vip_tip;
      ConstraintLayout layoutVipTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutVipTip == null) {
        break missingId;
      }

      id = R.id.progress_size;
      RingProgressBar progressSize = ViewBindings.findChildViewById(rootView, id);
      if (progressSize == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // If two views in the tree share an id, only the first one the search meets is bound.
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.space;
      // Even a Space, which draws nothing, is required; removing it from the layout makes every
      // bind call throw.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.text_cloud_size;
      TextView textCloudSize = ViewBindings.findChildViewById(rootView, id);
      if (textCloudSize == null) {
        break missingId;
      }

      id = R.id.text_copyid;
      TextView textCopyid = ViewBindings.findChildViewById(rootView, id);
      if (textCopyid == null) {
        break missingId;
      }

      id = R.id.text_dadta;
      TextView textDadta = ViewBindings.findChildViewById(rootView, id);
      if (textDadta == null) {
        break missingId;
      }

      id = R.id.text_file_count;
      TextView textFileCount = ViewBindings.findChildViewById(rootView, id);
      if (textFileCount == null) {
        break missingId;
      }

      id = R.id.text_id;
      TextView textId = ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.text_login;
      TextView textLogin = ViewBindings.findChildViewById(rootView, id);
      if (textLogin == null) {
        break missingId;
      }

      id = R.id.text_photo_count;
      TextView textPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoCount == null) {
        break missingId;
      }

      id = R.id.text_space0;
      TextView textSpace0 = ViewBindings.findChildViewById(rootView, id);
      if (textSpace0 == null) {
        break missingId;
      }

      id = R.id.text_spce_tips;
      TextView textSpceTips = ViewBindings.findChildViewById(rootView, id);
      if (textSpceTips == null) {
        break missingId;
      }

      id = R.id.text_video_count;
      TextView textVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (textVideoCount == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvtip;
      TextView tvtip = ViewBindings.findChildViewById(rootView, id);
      if (tvtip == null) {
        break missingId;
      }

      id = R.id.tvtip1;
      TextView tvtip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvtip1 == null) {
        break missingId;
      }

      // Reached only after all 33 lookups succeed. The cast needs the layout's root element itself
      // to be a RelativeLayout; any other root class throws ClassCastException here even though
      // every child was found.
      return new FragmentMeBinding((RelativeLayout) rootView, btnOpenCloud, btnSignOut, groupPay,
          iconLogin, imageArrowRight, imageBack, imagePay, imageSetting, imageVip, layoutCloud,
          layoutLogin, layoutOpenCloud, layoutPay, layoutProgressClose, layoutProgressShow,
          layoutVipTip, progressSize, recyclerview, space, textCloudSize, textCopyid, textDadta,
          textFileCount, textId, textLogin, textPhotoCount, textSpace0, textSpceTips,
          textVideoCount, textView2, tvPay, tvtip, tvtip1);
    }
    // Reached only through a break, so id is the view that came back null. getResourceName gives
    // "package:type/entry"; for a missing sign-out button the message ends in
    // "com.alrotix.fileencryptgg:id/btn_sign_out".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled by throwing, never by returning null, so callers of bind and
    // inflate need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
