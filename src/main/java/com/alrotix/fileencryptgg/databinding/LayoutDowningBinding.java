/*
 * Gives typed access to the children of the layout_downing layout: a ProgressBar and a progress
 * text beside the day text, image, checkbox and state button. inflate builds the tree, and bind
 * resolves the seven children by id in order. bind returns a binding only if every one exists;
 * otherwise it throws with the name of the first absent id. The root is cast to ConstraintLayout,
 * so the layout's root must be of that type.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutDowningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnState;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView image;

  /**
   * A Guideline is only a positioning aid that draws nothing, yet bind still treats it as
   * required.
   */
  @NonNull
  public final Guideline line;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvProgress;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private LayoutDowningBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnState,
      @NonNull CheckBox checkbox, @NonNull ImageView image, @NonNull Guideline line,
      @NonNull ProgressBar progressBar, @NonNull TextView tvDay, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnState = btnState;
    this.checkbox = checkbox;
    this.image = image;
    this.line = line;
    this.progressBar = progressBar;
    this.tvDay = tvDay;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDowningBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDowningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent still lets it generate LayoutParams for the root, while false keeps the
    // returned view as the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_downing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDowningBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    // Order matters only for the error: lookups run from btn_state to tv_progress. If both
    // progressBar and tv_day are absent, the message names progressBar.
    missingId: {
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

      id = R.id.line;
      Guideline line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all
      // children were found.
      return new LayoutDowningBinding((ConstraintLayout) rootView, btnState, checkbox, image, line,
          progressBar, tvDay, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
