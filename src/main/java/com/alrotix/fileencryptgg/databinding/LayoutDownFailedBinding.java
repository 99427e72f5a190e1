/*
 * Gives typed access to the views of the layout_down_failed layout, whose root is a
 * ConstraintLayout: two ImageViews, a CheckBox and three TextViews. Both inflate overloads build
 * the tree and hand its root to bind. bind looks up six ids in order and calls the private
 * constructor once all are present.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutDownFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnState is an ImageView, not a Button, so Button-specific methods are not available on it.
   */
  @NonNull
  public final ImageView btnState;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvSize;

  /**
   * Private, so bind is the only caller, and it passes only non-null views.
   */
  private LayoutDownFailedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnState,
      @NonNull CheckBox checkbox, @NonNull ImageView image, @NonNull TextView tvDay,
      @NonNull TextView tvError, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnState = btnState;
    this.checkbox = checkbox;
    this.image = image;
    this.tvDay = tvDay;
    this.tvError = tvError;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached, so the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call yields the ConstraintLayout root. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.layout_down_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownFailedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so the failure path can report which view, the first missing
      // in this order, was absent.
      id = R.id.btn_state;
      ImageView btnState = ViewBindings.findChildViewById(rootView, id);
      if (btnState == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDownFailedBinding((ConstraintLayout) rootView, btnState, checkbox, image,
          tvDay, tvError, tvSize);
    }
    // Converts the id to its resource name and throws a NullPointerException with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
