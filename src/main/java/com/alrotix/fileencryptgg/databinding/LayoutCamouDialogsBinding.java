/*
 * Gives typed access to the views of the layout_camou_dialogs layout. Both inflate overloads
 * inflate the layout and pass its root to bind. bind finds each required child by id and only then
 * calls the private constructor. It can also be called on a tree inflated elsewhere.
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

public final class LayoutCamouDialogsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageRes;

  @NonNull
  public final TextView textTry;

  private LayoutCamouDialogsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageCancel, @NonNull ImageView imageRes, @NonNull TextView textTry) {
    this.rootView = rootView;
    this.imageCancel = imageCancel;
    this.imageRes = imageRes;
    this.textTry = textTry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCamouDialogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCamouDialogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the call returns the layout's own root, not the parent.
    // Attaching is done by hand below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_camou_dialogs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCamouDialogsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the first missing
      // view's id.
      id = R.id.image_cancel;
      ImageView imageCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.image_res;
      ImageView imageRes = ViewBindings.findChildViewById(rootView, id);
      if (imageRes == null) {
        break missingId;
      }

      id = R.id.text_try;
      TextView textTry = ViewBindings.findChildViewById(rootView, id);
      if (textTry == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutCamouDialogsBinding((RelativeLayout) rootView, imageCancel, imageRes,
          textTry);
    }
    // Reached only by a break, which turns the id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
