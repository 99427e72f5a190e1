/*
 * Wraps the inflated activity_prew_view layout so callers get each required child view as a typed
 * final field instead of looking views up themselves. Callers use either inflate overload, which
 * inflates the layout and hands its root to bind, or call bind directly on a root they already
 * hold. bind looks up nineteen ids beneath the root in a fixed order. It calls the private
 * constructor only when every one of them is found; otherwise it throws with the resource name of
 * the first id that was missing. The fields never change after construction, so one instance
 * describes exactly one inflated view tree.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alrotix.fileencryptgg.R;

public final class ActivityPrewViewBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as appVideoBox, because
   * bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appVideoBottom;

  @NonNull
  public final ConstraintLayout appVideoBottomBox;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot refer
   * to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout appVideoBox;

  @NonNull
  public final ConstraintLayout appVideoTopBox;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageExport;

  @NonNull
  public final ImageView imageUp;

  @NonNull
  public final ImageView imageVolume;

  @NonNull
  public final ConstraintLayout layoutExport;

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
  public final TextView tvExport;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvUp;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private ActivityPrewViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appVideoBottom, @NonNull ConstraintLayout appVideoBottomBox,
      @NonNull ConstraintLayout appVideoBox, @NonNull ConstraintLayout appVideoTopBox,
      @NonNull ImageView imageBack, @NonNull ImageView imageExport, @NonNull ImageView imageUp,
      @NonNull ImageView imageVolume, @NonNull ConstraintLayout layoutExport,
      @NonNull ConstraintLayout layoutUpload, @NonNull ViewPager2 pager,
      @NonNull ImageView playBtn, @NonNull TextView playTime, @NonNull SeekBar seekbar,
      @NonNull TextView textDivide, @NonNull TextView totalTime, @NonNull TextView tvDay,
      @NonNull TextView tvExport, @NonNull TextView tvHour, @NonNull TextView tvUp) {
    this.rootView = rootView;
    this.appVideoBottom = appVideoBottom;
    this.appVideoBottomBox = appVideoBottomBox;
    this.appVideoBox = appVideoBox;
    this.appVideoTopBox = appVideoTopBox;
    this.imageBack = imageBack;
    this.imageExport = imageExport;
    this.imageUp = imageUp;
    this.imageVolume = imageVolume;
    this.layoutExport = layoutExport;
    this.layoutUpload = layoutUpload;
    this.pager = pager;
    this.playBtn = playBtn;
    this.playTime = playTime;
    this.seekbar = seekbar;
    this.textDivide = textDivide;
    this.totalTime = totalTime;
    this.tvDay = tvDay;
    this.tvExport = tvExport;
    this.tvHour = tvHour;
    this.tvUp = tvUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrewViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated from a parent and the root is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching, so parent only supplies the root's layout
    // params and the addView below does the attaching. If attachToParent is true and parent is
    // null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_prew_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPrewViewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id, which names it in the exception below.
    int id;
    // The lookups run in this fixed order and the block exits at the first null. If both
    // app_video_bottom and pager are absent, only app_video_bottom is reported.
    missingId: {
      id = R.id.app_video_bottom;
      ConstraintLayout appVideoBottom = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBottom == null) {
        break missingId;
      }

      id = R.id.app_video_bottom_box;
      ConstraintLayout appVideoBottomBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBottomBox == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, before any later
      // lookup runs.
      ConstraintLayout appVideoBox = (ConstraintLayout) rootView;

      id = R.id.app_video_top_box;
      ConstraintLayout appVideoTopBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoTopBox == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_export;
      ImageView imageExport = ViewBindings.findChildViewById(rootView, id);
      if (imageExport == null) {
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

      id = R.id.layoutExport;
      ConstraintLayout layoutExport = ViewBindings.findChildViewById(rootView, id);
      if (layoutExport == null) {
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

      id = R.id.tv_up;
      TextView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The root is cast again for the
      // rootView slot, so rootView and appVideoBox hold the same object.
      return new ActivityPrewViewBinding((ConstraintLayout) rootView, appVideoBottom,
          appVideoBottomBox, appVideoBox, appVideoTopBox, imageBack, imageExport, imageUp,
          imageVolume, layoutExport, layoutUpload, pager, playBtn, playTime, seekbar, textDivide,
          totalTime, tvDay, tvExport, tvHour, tvUp);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown to rootView's resources, and that exception
    // would replace the one below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
