package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

/**
 * Holds the views of R.layout.select_paytype, the payment method chooser that
 * layout_payvip_dialog includes. LayoutPayvipDialogBinding builds it with bind() on the included
 * root.
 */
public final class SelectPaytypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioGoogle;

  @NonNull
  public final TextView textPaytype;

  private SelectPaytypeBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioGoogle,
      @NonNull TextView textPaytype) {
    this.rootView = rootView;
    this.radioGoogle = radioGoogle;
    this.textPaytype = textPaytype;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaytypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaytypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_paytype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaytypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.radio_google;
      RadioButton radioGoogle = ViewBindings.findChildViewById(rootView, id);
      if (radioGoogle == null) {
        break missingId;
      }

      id = R.id.text_paytype;
      TextView textPaytype = ViewBindings.findChildViewById(rootView, id);
      if (textPaytype == null) {
        break missingId;
      }

      return new SelectPaytypeBinding((LinearLayout) rootView, radioGoogle, textPaytype);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
