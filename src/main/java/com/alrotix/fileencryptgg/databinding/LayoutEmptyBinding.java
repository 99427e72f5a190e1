/*
 * Wraps the layout_empty layout, whose root is its only bound view.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrotix.fileencryptgg.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Holds the same object as rootView, so both names reach one view.
   */
  @NonNull
  public final View viewEmpty;

  private LayoutEmptyBinding(@NonNull View rootView, @NonNull View viewEmpty) {
    this.rootView = rootView;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup and no cast: any View type works as the root, and bind cannot fail on a missing
    // child.
    View viewEmpty = rootView;

    return new LayoutEmptyBinding(rootView, viewEmpty);
  }
}
