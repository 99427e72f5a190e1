/*
 * Binds the layout_payvip_dialog layout: a RelativeLayout root plus ten required IDs, one of which
 * (include) is wrapped in a nested SelectPaytypeBinding rather than stored as a view. bind checks
 * the IDs in fixed order, hands the include view to SelectPaytypeBinding.bind as soon as it is
 * found, then continues; the first absent ID becomes a NullPointerException, so a returned
 * instance has every field set. Both inflate overloads inflate without attaching through
 * LayoutInflater and then call bind.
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

public final class LayoutPayvipDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backup;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final RelativeLayout coupon;

  /**
   * Holds a binding object, not a view: it wraps the child found under ID include, so that child's
   * own views are reached through this field.
   */
  @NonNull
  public final SelectPaytypeBinding include;

  @NonNull
  public final RelativeLayout layoutBackup;

  @NonNull
  public final RelativeLayout layoutPay;

  @NonNull
  public final TextView payprice;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textLicense;

  @NonNull
  public final TextView textTitle;

  private LayoutPayvipDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backup,
      @NonNull Button btnPay, @NonNull RelativeLayout coupon, @NonNull SelectPaytypeBinding include,
      @NonNull RelativeLayout layoutBackup, @NonNull RelativeLayout layoutPay,
      @NonNull TextView payprice, @NonNull RecyclerView recyclerview,
      @NonNull TextView textLicense, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.backup = backup;
    this.btnPay = btnPay;
    this.coupon = coupon;
    this.include = include;
    this.layoutBackup = layoutBackup;
    this.layoutPay = layoutPay;
    this.payprice = payprice;
    this.recyclerview = recyclerview;
    this.textLicense = textLicense;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayvipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayvipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the dialog's own root as the return value for bind; a given parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_payvip_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayvipDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Example: with backup, btn_pay and coupon found but include absent, id is R.id.include on
    // exit and no nested binding is attempted.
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

      id = R.id.coupon;
      RelativeLayout coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View because its type only matters to SelectPaytypeBinding; a missing
      // include is reported like any other ID.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs before layout_backup and later IDs are checked, so any exception thrown by the nested
      // bind propagates out first and this method's missing-ID message is not produced.
      SelectPaytypeBinding binding_include = SelectPaytypeBinding.bind(include);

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

      // The cast throws ClassCastException if the root element is not a RelativeLayout.
      return new LayoutPayvipDialogBinding((RelativeLayout) rootView, backup, btnPay, coupon,
          binding_include, layoutBackup, layoutPay, payprice, recyclerview, textLicense, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
