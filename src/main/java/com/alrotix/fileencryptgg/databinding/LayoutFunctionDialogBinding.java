/*
 * Binds the layout_function_dialog layout: a RelativeLayout root holding one button, four image
 * views and two text views. inflate creates the tree, optionally attaches it, and passes the root
 * to bind. bind resolves the seven children by id one at a time and builds the holder, or throws
 * if any is absent. All fields are final, so a holder keeps the views found at bind time.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutFunctionDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageOut;

  @NonNull
  public final ImageView imageSort;

  @NonNull
  public final ImageView imageSource;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleDescribe;

  private LayoutFunctionDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOpen,
      @NonNull ImageView icon, @NonNull ImageView imageOut, @NonNull ImageView imageSort,
      @NonNull ImageView imageSource, @NonNull TextView title, @NonNull TextView titleDescribe) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.icon = icon;
    this.imageOut = imageOut;
    this.imageSort = imageSort;
    this.imageSource = imageSource;
    this.title = title;
    this.titleDescribe = titleDescribe;
  }

  /**
   * Returns the root given to bind, typed as RelativeLayout because bind casts it to that type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFunctionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it to build layout params for the root, even
    // though attaching is left to the next step.
    View root = inflater.inflate(R.layout.layout_function_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups follow the field order; if btn_open and title are both missing, id is btn_open when
    // the block is left, so only btn_open is named.
    missingId: {
      id = R.id.btn_open;
      Button btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_out;
      ImageView imageOut = ViewBindings.findChildViewById(rootView, id);
      if (imageOut == null) {
        break missingId;
      }

      id = R.id.image_sort;
      ImageView imageSort = ViewBindings.findChildViewById(rootView, id);
      if (imageSort == null) {
        break missingId;
      }

      id = R.id.image_source;
      ImageView imageSource = ViewBindings.findChildViewById(rootView, id);
      if (imageSource == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_describe;
      TextView titleDescribe = ViewBindings.findChildViewById(rootView, id);
      if (titleDescribe == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null; the cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new LayoutFunctionDialogBinding((RelativeLayout) rootView, btnOpen, icon, imageOut,
          imageSort, imageSource, title, titleDescribe);
    }
    // Turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
