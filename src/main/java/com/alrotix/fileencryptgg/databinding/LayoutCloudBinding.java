/*
 * Gives typed access to fourteen child views of the layout_cloud layout, including Buttons, a
 * CheckBox, nested layouts, TextViews and a RingProgressBar from the app's downdialog.load
 * package. The inflate overloads build the tree and pass its root to bind. bind looks up fourteen
 * ids in a fixed order and stops at the first one it cannot find. Only when all are found does it
 * call the private constructor, so every public field of a built binding is non-null.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.dialog.downdialog.load.RingProgressBar;

public final class LayoutCloudBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAsync;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final CheckBox checkboxWifi;

  /**
   * Despite the shared prefix, linear1, linear3 and linear4 are ConstraintLayouts, and only
   * linear2 is a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout linear1;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final ConstraintLayout linear3;

  @NonNull
  public final ConstraintLayout linear4;

  /**
   * RingProgressBar is the app's own view, so its id in the layout must refer to that class for
   * bind's assignment to succeed.
   */
  @NonNull
  public final RingProgressBar progressSize;

  /**
   * Looked up by id under the root, unlike rootView, which is the root itself.
   */
  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView textCloudUsed;

  @NonNull
  public final TextView textSpace0;

  @NonNull
  public final TextView textSpace1;

  /**
   * Takes fifteen views in the same order as the fields. bind passes them positionally, so
   * reordering parameters here must be matched there.
   */
  private LayoutCloudBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAsync,
      @NonNull Button btnClear, @NonNull Button btnOpen, @NonNull Button btnPay,
      @NonNull CheckBox checkboxWifi, @NonNull ConstraintLayout linear1,
      @NonNull LinearLayout linear2, @NonNull ConstraintLayout linear3,
      @NonNull ConstraintLayout linear4, @NonNull RingProgressBar progressSize,
      @NonNull RelativeLayout relative, @NonNull TextView textCloudUsed,
      @NonNull TextView textSpace0, @NonNull TextView textSpace1) {
    this.rootView = rootView;
    this.btnAsync = btnAsync;
    this.btnClear = btnClear;
    this.btnOpen = btnOpen;
    this.btnPay = btnPay;
    this.checkboxWifi = checkboxWifi;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.linear3 = linear3;
    this.linear4 = linear4;
    this.progressSize = progressSize;
    this.relative = relative;
    this.textCloudUsed = textCloudUsed;
    this.textSpace0 = textSpace0;
    this.textSpace1 = textSpace1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root is returned. Attaching is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves id on the first missing view.
      // With several views missing, only the earliest in this sequence is reported.
      id = R.id.btn_async;
      Button btnAsync = ViewBindings.findChildViewById(rootView, id);
      if (btnAsync == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_open;
      Button btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.checkbox_wifi;
      CheckBox checkboxWifi = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWifi == null) {
        break missingId;
      }

      id = R.id.linear1;
      ConstraintLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.linear3;
      ConstraintLayout linear3 = ViewBindings.findChildViewById(rootView, id);
      if (linear3 == null) {
        break missingId;
      }

      id = R.id.linear4;
      ConstraintLayout linear4 = ViewBindings.findChildViewById(rootView, id);
      if (linear4 == null) {
        break missingId;
      }

      id = R.id.progress_size;
      RingProgressBar progressSize = ViewBindings.findChildViewById(rootView, id);
      if (progressSize == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.text_cloud_used;
      TextView textCloudUsed = ViewBindings.findChildViewById(rootView, id);
      if (textCloudUsed == null) {
        break missingId;
      }

      id = R.id.text_space0;
      TextView textSpace0 = ViewBindings.findChildViewById(rootView, id);
      if (textSpace0 == null) {
        break missingId;
      }

      id = R.id.text_space1;
      TextView textSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (textSpace1 == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the layout root is not a RelativeLayout.
      return new LayoutCloudBinding((RelativeLayout) rootView, btnAsync, btnClear, btnOpen, btnPay,
          checkboxWifi, linear1, linear2, linear3, linear4, progressSize, relative, textCloudUsed,
          textSpace0, textSpace1);
    }
    // Only a break reaches here, and getResourceName gives the full package:type/entry form of the
    // id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
