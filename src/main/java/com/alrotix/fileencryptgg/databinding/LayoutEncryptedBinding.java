/*
 * Holds typed references to the views of the layout_encrypted layout, so callers can reach them
 * without their own findViewById calls. Either inflate overload inflates the layout and passes the
 * root to bind. Callers can also hand an already inflated root straight to bind. bind looks up
 * each required child by id in a fixed order and builds an instance through the private
 * constructor. Every field is final and set once, so a binding stays tied to the view tree it was
 * built from. A missing child stops construction with a NullPointerException that names the first
 * missing id.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alrotix.fileencryptgg.R;

/**
 * Instances come only from bind, since the constructor is private; both inflate overloads reach it
 * through bind as well.
 */
public final class LayoutEncryptedBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as appVideoBox, because bind
   * uses the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appVideoBottom;

  @NonNull
  public final ConstraintLayout appVideoBottomBox;

  @NonNull
  public final ConstraintLayout appVideoBox;

  @NonNull
  public final TextView appVideoBrightness;

  @NonNull
  public final LinearLayout appVideoBrightnessBox;

  @NonNull
  public final TextView appVideoFastForward;

  @NonNull
  public final TextView appVideoFastForwardAll;

  @NonNull
  public final LinearLayout appVideoFastForwardBox;

  @NonNull
  public final TextView appVideoFastForwardTarget;

  @NonNull
  public final ConstraintLayout appVideoTopBox;

  @NonNull
  public final TextView appVideoVolume;

  @NonNull
  public final LinearLayout appVideoVolumeBox;

  @NonNull
  public final ImageView appVideoVolumeIcon;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageDeletes;

  @NonNull
  public final ImageView imageExport;

  @NonNull
  public final ImageView imageOri;

  @NonNull
  public final ImageView imageRecover;

  @NonNull
  public final ImageView imageTrans;

  @NonNull
  public final ImageView imageUp;

  @NonNull
  public final ImageView imageVolume;

  @NonNull
  public final ConstraintLayout layoutDelete;

  @NonNull
  public final ConstraintLayout layoutExport;

  @NonNull
  public final ConstraintLayout layoutRecover;

  @NonNull
  public final ConstraintLayout layoutTool;

  @NonNull
  public final ConstraintLayout layoutTransfer;

  @NonNull
  public final ConstraintLayout layoutUpload;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView textDivide;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeletes;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvRecover;

  @NonNull
  public final TextView tvTrans;

  @NonNull
  public final TextView tvUp;

  /**
   * Only stores its arguments and does no null checks of its own, so the non-null promise of every
   * field rests on bind having checked each lookup first.
   */
  private LayoutEncryptedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appVideoBottom, @NonNull ConstraintLayout appVideoBottomBox,
      @NonNull ConstraintLayout appVideoBox, @NonNull TextView appVideoBrightness,
      @NonNull LinearLayout appVideoBrightnessBox, @NonNull TextView appVideoFastForward,
      @NonNull TextView appVideoFastForwardAll, @NonNull LinearLayout appVideoFastForwardBox,
      @NonNull TextView appVideoFastForwardTarget, @NonNull ConstraintLayout appVideoTopBox,
      @NonNull TextView appVideoVolume, @NonNull LinearLayout appVideoVolumeBox,
      @NonNull ImageView appVideoVolumeIcon, @NonNull ImageView imageBack,
      @NonNull ImageView imageDelete, @NonNull ImageView imageDeletes,
      @NonNull ImageView imageExport, @NonNull ImageView imageOri, @NonNull ImageView imageRecover,
      @NonNull ImageView imageTrans, @NonNull ImageView imageUp, @NonNull ImageView imageVolume,
      @NonNull ConstraintLayout layoutDelete, @NonNull ConstraintLayout layoutExport,
      @NonNull ConstraintLayout layoutRecover, @NonNull ConstraintLayout layoutTool,
      @NonNull ConstraintLayout layoutTransfer, @NonNull ConstraintLayout layoutUpload,
      @NonNull ViewPager2 pager, @NonNull ImageView playBtn, @NonNull TextView playTime,
      @NonNull SeekBar seekbar, @NonNull TextView textDivide, @NonNull TextView totalTime,
      @NonNull TextView tvDay, @NonNull TextView tvDelete, @NonNull TextView tvDeletes,
      @NonNull TextView tvExport, @NonNull TextView tvHour, @NonNull TextView tvRecover,
      @NonNull TextView tvTrans, @NonNull TextView tvUp) {
    this.rootView = rootView;
    this.appVideoBottom = appVideoBottom;
    this.appVideoBottomBox = appVideoBottomBox;
    this.appVideoBox = appVideoBox;
    this.appVideoBrightness = appVideoBrightness;
    this.appVideoBrightnessBox = appVideoBrightnessBox;
    this.appVideoFastForward = appVideoFastForward;
    this.appVideoFastForwardAll = appVideoFastForwardAll;
    this.appVideoFastForwardBox = appVideoFastForwardBox;
    this.appVideoFastForwardTarget = appVideoFastForwardTarget;
    this.appVideoTopBox = appVideoTopBox;
    this.appVideoVolume = appVideoVolume;
    this.appVideoVolumeBox = appVideoVolumeBox;
    this.appVideoVolumeIcon = appVideoVolumeIcon;
    this.imageBack = imageBack;
    this.imageDelete = imageDelete;
    this.imageDeletes = imageDeletes;
    this.imageExport = imageExport;
    this.imageOri = imageOri;
    this.imageRecover = imageRecover;
    this.imageTrans = imageTrans;
    this.imageUp = imageUp;
    this.imageVolume = imageVolume;
    this.layoutDelete = layoutDelete;
    this.layoutExport = layoutExport;
    this.layoutRecover = layoutRecover;
    this.layoutTool = layoutTool;
    this.layoutTransfer = layoutTransfer;
    this.layoutUpload = layoutUpload;
    this.pager = pager;
    this.playBtn = playBtn;
    this.playTime = playTime;
    this.seekbar = seekbar;
    this.textDivide = textDivide;
    this.totalTime = totalTime;
    this.tvDay = tvDay;
    this.tvDelete = tvDelete;
    this.tvDeletes = tvDeletes;
    this.tvExport = tvExport;
    this.tvHour = tvHour;
    this.tvRecover = tvRecover;
    this.tvTrans = tvTrans;
    this.tvUp = tvUp;
  }

  /**
   * Returns the stored root, which is the same instance as appVideoBox; repeated calls give the
   * same view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEncryptedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout's root element are not turned into
    // LayoutParams, and the view is not attached anywhere, so the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the root's layout parameters be built for that parent's type even when
   * attachToParent is false. Passing attachToParent true with a null parent fails at
   * parent.addView with a NullPointerException.
   */
  @NonNull
  public static LayoutEncryptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent, and that root is what bind needs as its argument.
    View root = inflater.inflate(R.layout.layout_encrypted, parent, false);
    // Attaching by hand after inflating keeps root pointing at the new view for the bind call
    // below.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all the lookups, so inflate fails the same way bind does when the inflated layout
    // lacks a required id.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, not only one produced by inflate. rootView
   * must be a ConstraintLayout, or the casts for appVideoBox and the constructor argument throw
   * ClassCastException.
   */
  @NonNull
  public static LayoutEncryptedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id in the outer variable before looking it up, so when a lookup
      // returns null the break leaves id holding exactly that id for the error message.
      id = R.id.app_video_bottom;
      // findChildViewById searches the views below rootView rather than rootView itself. The
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of being reported as missing.
      ConstraintLayout appVideoBottom = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBottom == null) {
        break missingId;
      }

      id = R.id.app_video_bottom_box;
      ConstraintLayout appVideoBottomBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBottomBox == null) {
        break missingId;
      }

      // No lookup here: the root view itself serves as appVideoBox, so it can never be the
      // reported missing view, and this cast fails only if the root is not a ConstraintLayout.
      ConstraintLayout appVideoBox = (ConstraintLayout) rootView;

      id = R.id.app_video_brightness;
      TextView appVideoBrightness = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBrightness == null) {
        break missingId;
      }

      id = R.id.app_video_brightness_box;
      LinearLayout appVideoBrightnessBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBrightnessBox == null) {
        break missingId;
      }

      id = R.id.app_video_fastForward;
      TextView appVideoFastForward = ViewBindings.findChildViewById(rootView, id);
      if (appVideoFastForward == null) {
        break missingId;
      }

      id = R.id.app_video_fastForward_all;
      TextView appVideoFastForwardAll = ViewBindings.findChildViewById(rootView, id);
      if (appVideoFastForwardAll == null) {
        break missingId;
      }

      id = R.id.app_video_fastForward_box;
      LinearLayout appVideoFastForwardBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoFastForwardBox == null) {
        break missingId;
      }

      id = R.id.app_video_fastForward_target;
      TextView appVideoFastForwardTarget = ViewBindings.findChildViewById(rootView, id);
      if (appVideoFastForwardTarget == null) {
        break missingId;
      }

      id = R.id.app_video_top_box;
      ConstraintLayout appVideoTopBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoTopBox == null) {
        break missingId;
      }

      id = R.id.app_video_volume;
      TextView appVideoVolume = ViewBindings.findChildViewById(rootView, id);
      if (appVideoVolume == null) {
        break missingId;
      }

      id = R.id.app_video_volume_box;
      LinearLayout appVideoVolumeBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoVolumeBox == null) {
        break missingId;
      }

      id = R.id.app_video_volume_icon;
      ImageView appVideoVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (appVideoVolumeIcon == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_delete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.image_deletes;
      ImageView imageDeletes = ViewBindings.findChildViewById(rootView, id);
      if (imageDeletes == null) {
        break missingId;
      }

      id = R.id.image_export;
      ImageView imageExport = ViewBindings.findChildViewById(rootView, id);
      if (imageExport == null) {
        break missingId;
      }

      // Ids in this layout mix naming styles, such as imageOri beside image_back; each R constant
      // must match the id exactly as the layout spells it.
      id = R.id.imageOri;
      ImageView imageOri = ViewBindings.findChildViewById(rootView, id);
      if (imageOri == null) {
        break missingId;
      }

      id = R.id.image_recover;
      ImageView imageRecover = ViewBindings.findChildViewById(rootView, id);
      if (imageRecover == null) {
        break missingId;
      }

      id = R.id.image_trans;
      ImageView imageTrans = ViewBindings.findChildViewById(rootView, id);
      if (imageTrans == null) {
        break missingId;
      }

      id = R.id.image_up;
      ImageView imageUp = ViewBindings.findChildViewById(rootView, id);
      if (imageUp == null) {
        break missingId;
      }

      id = R.id.imageVolume;
      ImageView imageVolume = ViewBindings.findChildViewById(rootView, id);
      if (imageVolume == null) {
        break missingId;
      }

      id = R.id.layoutDelete;
      ConstraintLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layoutExport;
      ConstraintLayout layoutExport = ViewBindings.findChildViewById(rootView, id);
      if (layoutExport == null) {
        break missingId;
      }

      id = R.id.layout_recover;
      ConstraintLayout layoutRecover = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecover == null) {
        break missingId;
      }

      id = R.id.layoutTool;
      ConstraintLayout layoutTool = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool == null) {
        break missingId;
      }

      id = R.id.layoutTransfer;
      ConstraintLayout layoutTransfer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransfer == null) {
        break missingId;
      }

      id = R.id.layoutUpload;
      ConstraintLayout layoutUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpload == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.textDivide;
      TextView textDivide = ViewBindings.findChildViewById(rootView, id);
      if (textDivide == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_deletes;
      TextView tvDeletes = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletes == null) {
        break missingId;
      }

      id = R.id.tv_export;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_recover;
      TextView tvRecover = ViewBindings.findChildViewById(rootView, id);
      if (tvRecover == null) {
        break missingId;
      }

      id = R.id.tv_trans;
      TextView tvTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvTrans == null) {
        break missingId;
      }

      id = R.id.tv_up;
      TextView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      // Reached only after every lookup above has succeeded. The argument order must match the
      // constructor's parameter order exactly, because many neighbours share a type, so a swap
      // would still compile but bind the wrong view.
      return new LayoutEncryptedBinding((ConstraintLayout) rootView, appVideoBottom,
          appVideoBottomBox, appVideoBox, appVideoBrightness, appVideoBrightnessBox,
          appVideoFastForward, appVideoFastForwardAll, appVideoFastForwardBox,
          appVideoFastForwardTarget, appVideoTopBox, appVideoVolume, appVideoVolumeBox,
          appVideoVolumeIcon, imageBack, imageDelete, imageDeletes, imageExport, imageOri,
          imageRecover, imageTrans, imageUp, imageVolume, layoutDelete, layoutExport, layoutRecover,
          layoutTool, layoutTransfer, layoutUpload, pager, playBtn, playTime, seekbar, textDivide,
          totalTime, tvDay, tvDelete, tvDeletes, tvExport, tvHour, tvRecover, tvTrans, tvUp);
    }
    // Turns the numeric id into its full resource name for the message. Lookups run in order, so
    // when several views are missing only the first one checked is reported; with both image_back
    // and pager absent, the message names image_back.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding ever exists: either every field is set or this exception leaves
    // bind without returning an instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
