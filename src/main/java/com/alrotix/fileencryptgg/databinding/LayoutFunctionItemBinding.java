/*
 * Binds the layout_function_item layout, whose root is a LinearLayout, to three image views and
 * two text views. The inflate overloads build the tree and defer to bind, which looks up the five
 * children by id in order. It returns a holder only when each one is found; otherwise it throws a
 * NullPointerException carrying the resource name of the first id it could not find.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutFunctionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageOnoff;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final TextView textFuncName;

  @NonNull
  public final TextView textPs;

  private LayoutFunctionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageIcon,
      @NonNull ImageView imageOnoff, @NonNull ImageView imageView10,
      @NonNull TextView textFuncName, @NonNull TextView textPs) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.imageOnoff = imageOnoff;
    this.imageView10 = imageView10;
    this.textFuncName = textFuncName;
    this.textPs = textPs;
  }

  /**
   * Typed as LinearLayout, unlike the RelativeLayout roots of the dialog bindings, because bind
   * casts the root to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item root; when attachToParent is true,
    // parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Left by break on the first null lookup; for example, if image_onoff is missing, imageView10
    // and the later ids are never searched, and image_onoff is reported.
    missingId: {
      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.image_onoff;
      ImageView imageOnoff = ViewBindings.findChildViewById(rootView, id);
      if (imageOnoff == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.text_func_name;
      TextView textFuncName = ViewBindings.findChildViewById(rootView, id);
      if (textFuncName == null) {
        break missingId;
      }

      id = R.id.text_ps;
      TextView textPs = ViewBindings.findChildViewById(rootView, id);
      if (textPs == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is called on a root that is not a LinearLayout.
      return new LayoutFunctionItemBinding((LinearLayout) rootView, imageIcon, imageOnoff,
          imageView10, textFuncName, textPs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
