/*
 * Gives typed access to the children of the layout_down_success layout. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each required child by id in a
 * fixed order, then either returns a binding holding all of them or throws naming the first id it
 * could not find. The root must be a ConstraintLayout, since bind casts it. Every field is final
 * and set once by the private constructor, so a binding exists only when all seven children were
 * found.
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

public final class LayoutDownSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final ImageView btnState;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout layoutImport;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvSize;

  /**
   * Private, so bind is the only way to build an instance and none can hold a view that was not
   * found.
   */
  private LayoutDownSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnExport, @NonNull ImageView btnState, @NonNull CheckBox checkbox,
      @NonNull ImageView image, @NonNull ConstraintLayout layoutImport, @NonNull TextView tvDay,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.btnState = btnState;
    this.checkbox = checkbox;
    this.image = image;
    this.layoutImport = layoutImport;
    this.tvDay = tvDay;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new tree unattached; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout's own root
    // instead of the parent; attaching is then done by addView below.
    View root = inflater.inflate(R.layout.layout_down_success, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownSuccessBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the failing view. If btn_export
    // is found but btn_state is not, id equals R.id.btn_state when the message is built.
    missingId: {
      id = R.id.btn_export;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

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

      id = R.id.layout_import;
      ConstraintLayout layoutImport = ViewBindings.findChildViewById(rootView, id);
      if (layoutImport == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new LayoutDownSuccessBinding((ConstraintLayout) rootView, btnExport, btnState,
          checkbox, image, layoutImport, tvDay, tvSize);
    }
    // Turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
