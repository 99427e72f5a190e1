/*
 * Gives typed access to the four required views of the layout_enctypt_recycles_item layout: a
 * CheckBox, two ImageViews and a TextView. bind looks them up in that order under the given root
 * and builds the binding only when all four are present. Otherwise it throws a
 * NullPointerException that names the first id not found. The inflate overloads inflate the layout
 * and then bind it.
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

public final class LayoutEnctyptRecyclesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageEncrypt;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final TextView textVideoTime;

  private LayoutEnctyptRecyclesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView imageEncrypt, @NonNull ImageView imagePlay,
      @NonNull TextView textVideoTime) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageEncrypt = imageEncrypt;
    this.imagePlay = imagePlay;
    this.textVideoTime = textVideoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnctyptRecyclesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnctyptRecyclesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the inflated item rather than the parent, which
    // bind expects; attaching happens afterwards only when asked, and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_enctypt_recycles_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnctyptRecyclesItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in order, so when several are missing the message reports whichever comes
      // first, for example checkBox ahead of textVideoTime.
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image_encrypt;
      ImageView imageEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (imageEncrypt == null) {
        break missingId;
      }

      id = R.id.imagePlay;
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = R.id.textVideoTime;
      TextView textVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTime == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root of another class throws ClassCastException here
      // rather than the missing-view error.
      return new LayoutEnctyptRecyclesItemBinding((ConstraintLayout) rootView, checkBox,
          imageEncrypt, imagePlay, textVideoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
