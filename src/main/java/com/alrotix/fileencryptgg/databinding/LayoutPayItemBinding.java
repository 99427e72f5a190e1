/*
 * Binds one layout_pay_item row: a RelativeLayout root with a required ImageView and three
 * TextViews exposed as final fields. Both inflate overloads end in bind, which fills every field
 * or throws, so a held instance never has a missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutPayItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageSelected;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTotalPrice;

  private LayoutPayItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageSelected,
      @NonNull TextView textPrice, @NonNull TextView textTime, @NonNull TextView textTotalPrice) {
    this.rootView = rootView;
    this.imageSelected = imageSelected;
    this.textPrice = textPrice;
    this.textTime = textTime;
    this.textTotalPrice = textTotalPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the row's root; had it returned the
    // parent, bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.layout_pay_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is invoked on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup exits with id unchanged from its assignment; e.g. with image_selected and
    // text_price found but text_time absent, the exception names text_time and text_total_price is
    // never searched.
    missingId: {
      id = R.id.image_selected;
      ImageView imageSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageSelected == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_total_price;
      TextView textTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textTotalPrice == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the row's root is some other type.
      return new LayoutPayItemBinding((RelativeLayout) rootView, imageSelected, textPrice, textTime,
          textTotalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
