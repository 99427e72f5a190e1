/*
 * Binds the views of the layout_enctypt_recycle_item layout into final fields, so code that holds
 * an item view can reach its CheckBox, images, progress ring and time label directly. The inflate
 * overloads inflate the layout and pass its root to bind. bind checks each required child in turn
 * and only then calls the private constructor. A missing child ends in a NullPointerException that
 * names its resource id.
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
import com.alrotix.fileencryptgg.dialog.downdialog.load.RingProgressBar;

public final class LayoutEnctyptRecycleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageCloudState;

  @NonNull
  public final ImageView imageEncrypt;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final ImageView imageShadow;

  /**
   * Typed as the app's RingProgressBar, so the view under progress_bar must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RingProgressBar progressBar;

  /**
   * Typed as plain View, so a view of any class under shadowView satisfies bind.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView textVideoTime;

  private LayoutEnctyptRecycleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView imageCloudState,
      @NonNull ImageView imageEncrypt, @NonNull ImageView imagePlay, @NonNull ImageView imageShadow,
      @NonNull RingProgressBar progressBar, @NonNull View shadowView,
      @NonNull TextView textVideoTime) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageCloudState = imageCloudState;
    this.imageEncrypt = imageEncrypt;
    this.imagePlay = imagePlay;
    this.imageShadow = imageShadow;
    this.progressBar = progressBar;
    this.shadowView = shadowView;
    this.textVideoTime = textVideoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnctyptRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnctyptRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the item's own view rather than the parent. Given
    // a parent, the item's layout parameters still match that parent's type, and attachToParent
    // true needs that parent to be non-null.
    View root = inflater.inflate(R.layout.layout_enctypt_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnctyptRecycleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in the listed order; the first null leaves the block with id set to that view's
      // id, so views later in the list are not looked up at all.
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image_cloud_state;
      ImageView imageCloudState = ViewBindings.findChildViewById(rootView, id);
      if (imageCloudState == null) {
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

      id = R.id.image_shadow;
      ImageView imageShadow = ViewBindings.findChildViewById(rootView, id);
      if (imageShadow == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.textVideoTime;
      TextView textVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTime == null) {
        break missingId;
      }

      // The root is cast without a check, so calling bind on a root that is not a ConstraintLayout
      // throws ClassCastException after every lookup has passed.
      return new LayoutEnctyptRecycleItemBinding((ConstraintLayout) rootView, checkBox,
          imageCloudState, imageEncrypt, imagePlay, imageShadow, progressBar, shadowView,
          textVideoTime);
    }
    // Converts the id to its resource name, so the message reads like the id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
