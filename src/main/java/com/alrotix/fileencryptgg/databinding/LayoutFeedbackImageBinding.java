/*
 * Binds the layout_feedback_image layout to typed references. The inflate overloads build the view
 * tree and pass its root to bind, which looks up an ImageButton and an ImageView by id and wraps
 * them, with the root, in a holder whose fields are all final. A failed lookup ends in a
 * NullPointerException that names the missing id.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutFeedbackImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ImageView imageEncrypt;

  private LayoutFeedbackImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnClear, @NonNull ImageView imageEncrypt) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.imageEncrypt = imageEncrypt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching so that the inflater returns the layout's own root
    // rather than the parent; when attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_feedback_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackImageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return, so reaching the code after it means the
    // current id was not found; lookups run in order, so only the first missing id is reported.
    missingId: {
      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.image_encrypt;
      ImageView imageEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (imageEncrypt == null) {
        break missingId;
      }

      return new LayoutFeedbackImageBinding((RelativeLayout) rootView, btnClear, imageEncrypt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
