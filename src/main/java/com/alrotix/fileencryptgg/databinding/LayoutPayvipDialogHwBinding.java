/*
 * Binds the layout_payvip_dialog_hw layout: a RelativeLayout root with nine required descendants
 * exposed as final fields. It uses several of the same IDs as LayoutPayvipDialogBinding (backup,
 * btn_pay, layout_backup, layout_pay, payprice, recyclerview, text_license, text_title) but has no
 * coupon or nested include binding and adds textGoogleTip. bind searches the IDs in order and
 * throws on the first absent one, so callers get either a complete binding or an exception.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutPayvipDialogHwBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backup;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final RelativeLayout layoutBackup;

  @NonNull
  public final RelativeLayout layoutPay;

  @NonNull
  public final TextView payprice;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Unlike the other fields, its ID is camel case, so the field name matches the ID text exactly
   * rather than being converted from underscores.
   */
  @NonNull
  public final TextView textGoogleTip;

  @NonNull
  public final TextView textLicense;

  @NonNull
  public final TextView textTitle;

  private LayoutPayvipDialogHwBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backup,
      @NonNull Button btnPay, @NonNull RelativeLayout layoutBackup,
      @NonNull RelativeLayout layoutPay, @NonNull TextView payprice,
      @NonNull RecyclerView recyclerview, @NonNull TextView textGoogleTip,
      @NonNull TextView textLicense, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.backup = backup;
    this.btnPay = btnPay;
    this.layoutBackup = layoutBackup;
    this.layoutPay = layoutPay;
    this.payprice = payprice;
    this.recyclerview = recyclerview;
    this.textGoogleTip = textGoogleTip;
    this.textLicense = textLicense;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayvipDialogHwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayvipDialogHwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is this layout's root, which
    // bind then casts; the parent, if any, only provides layout parameters.
    View root = inflater.inflate(R.layout.layout_payvip_dialog_hw, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayvipDialogHwBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Example: if backup through recyclerview all resolve but textGoogleTip is absent, id equals
    // R.id.textGoogleTip on exit and text_license is never searched.
    missingId: {
      id = R.id.backup;
      ImageView backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.layout_backup;
      RelativeLayout layoutBackup = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackup == null) {
        break missingId;
      }

      id = R.id.layout_pay;
      RelativeLayout layoutPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPay == null) {
        break missingId;
      }

      id = R.id.payprice;
      TextView payprice = ViewBindings.findChildViewById(rootView, id);
      if (payprice == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // Checked after recyclerview and before text_license, so its absence hides any later missing
      // IDs from the message.
      id = R.id.textGoogleTip;
      TextView textGoogleTip = ViewBindings.findChildViewById(rootView, id);
      if (textGoogleTip == null) {
        break missingId;
      }

      id = R.id.text_license;
      TextView textLicense = ViewBindings.findChildViewById(rootView, id);
      if (textLicense == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups; the cast throws ClassCastException if the root is not
      // a RelativeLayout.
      return new LayoutPayvipDialogHwBinding((RelativeLayout) rootView, backup, btnPay,
          layoutBackup, layoutPay, payprice, recyclerview, textGoogleTip, textLicense, textTitle);
    }
    // Converts the integer ID to its full resource name, so the message names the child rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
