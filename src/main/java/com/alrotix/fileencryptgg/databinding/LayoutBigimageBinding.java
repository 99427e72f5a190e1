/*
 * Binds the layout_bigimage layout: a RelativeLayout root, an ImageView with id image_big and a
 * TextView with id text_filename. Either inflate overload creates the tree and passes it to bind.
 * bind finds the two children in order, casts the root and returns the holder. If a child is
 * missing, it throws with that child's resource name.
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

public final class LayoutBigimageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are final and non-null for every built instance, because bind constructs the holder
   * only after both lookups succeed.
   */
  @NonNull
  public final ImageView imageBig;

  @NonNull
  public final TextView textFilename;

  private LayoutBigimageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageBig,
      @NonNull TextView textFilename) {
    this.rootView = rootView;
    this.imageBig = imageBig;
    this.textFilename = textFilename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBigimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBigimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this call returns the layout root itself rather than the parent.
    // Attaching is handled afterwards, and only when attachToParent is true with a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_bigimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBigimageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is image_big, then text_filename. If both are missing, the message names
    // image_big, because the first failing step breaks out while id still holds that value.
    missingId: {
      id = R.id.image_big;
      ImageView imageBig = ViewBindings.findChildViewById(rootView, id);
      if (imageBig == null) {
        break missingId;
      }

      id = R.id.text_filename;
      TextView textFilename = ViewBindings.findChildViewById(rootView, id);
      if (textFilename == null) {
        break missingId;
      }

      // If bind is handed a root that is not a RelativeLayout, this cast fails with
      // ClassCastException instead of the missing-view error.
      return new LayoutBigimageBinding((RelativeLayout) rootView, imageBig, textFilename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
