/*
 * Wraps the layout_wel layout and exposes only its RelativeLayout root; no child views are looked
 * up.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrotix.fileencryptgg.R;

public final class LayoutWelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutWelBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here, and a true attachToParent with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.layout_wel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check turns a null argument into
    // a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only requirement on the root is that it is a RelativeLayout; any other class throws
    // ClassCastException.
    return new LayoutWelBinding((RelativeLayout) rootView);
  }
}
