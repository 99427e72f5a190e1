/*
 * Binds a one-view suggestion item whose ConstraintLayout root holds a single tvKey text view.
 * inflate delegates to bind, which either returns the binding with tvKey set or throws naming the
 * missing id.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutSuggestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvKey;

  /**
   * Reached only from bind after tvKey is found.
   */
  private LayoutSuggestItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvKey) {
    this.rootView = rootView;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuggestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand afterwards, so the return is always the item root and not the
    // parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_suggest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuggestItemBinding bind(@NonNull View rootView) {
    // Leaves the block when the view is missing; id then names it in the error.
    int id;
    missingId: {
      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout here, unlike the RelativeLayout roots of the dialog
      // bindings.
      return new LayoutSuggestItemBinding((ConstraintLayout) rootView, tvKey);
    }
    // With a single lookup, id can only hold tv_key here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
