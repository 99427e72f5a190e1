/*
 * Binds the layout_folder layout, whose root is a RelativeLayout, to typed fields for a check box,
 * an image and two text views. inflate builds the tree without letting the inflater attach it,
 * optionally adds it to a parent, and hands the root to bind, which resolves each child by id in a
 * fixed order. The resulting holder keeps the root twice, as rootView and as mainItem.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageFilename;

  /**
   * Holds the same object as rootView: bind does not look this view up by id but reuses the cast
   * root.
   */
  @NonNull
  public final RelativeLayout mainItem;

  @NonNull
  public final TextView textFilecount;

  @NonNull
  public final TextView textFilename;

  private LayoutFolderBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView imageFilename, @NonNull RelativeLayout mainItem,
      @NonNull TextView textFilecount, @NonNull TextView textFilename) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageFilename = imageFilename;
    this.mainItem = mainItem;
    this.textFilecount = textFilecount;
    this.textFilename = textFilename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, which bind needs;
    // the optional attach happens afterwards.
    View root = inflater.inflate(R.layout.layout_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // For example, if text_filecount is absent, id still holds that id when the block is left, so
    // the message names text_filecount even if text_filename is missing as well.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image_filename;
      ImageView imageFilename = ViewBindings.findChildViewById(rootView, id);
      if (imageFilename == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, before any later
      // lookup runs.
      RelativeLayout mainItem = (RelativeLayout) rootView;

      id = R.id.text_filecount;
      TextView textFilecount = ViewBindings.findChildViewById(rootView, id);
      if (textFilecount == null) {
        break missingId;
      }

      id = R.id.text_filename;
      TextView textFilename = ViewBindings.findChildViewById(rootView, id);
      if (textFilename == null) {
        break missingId;
      }

      return new LayoutFolderBinding((RelativeLayout) rootView, checkBox, imageFilename, mainItem,
          textFilecount, textFilename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
