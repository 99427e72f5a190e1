/*
 * Gives typed access to the views of the layout_download_cloud_dialog layout: a cancel button, a
 * LinearLayout, a ProgressBar and two texts. bind finds the children by id in order and throws on
 * the first one absent. It also treats the root as a RelativeLayout and stores it twice: once in
 * the private field behind getRoot and once in the public rootView field.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutDownloadCloudDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not looked up by id: bind fills it with the root view itself.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView textrate;

  @NonNull
  public final TextView texttime;

  private LayoutDownloadCloudDialogBinding(@NonNull RelativeLayout rootView_,
      @NonNull Button btnCancel, @NonNull LinearLayout linearLayout1,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rootView, @NonNull TextView textrate,
      @NonNull TextView texttime) {
    this.rootView_ = rootView_;
    this.btnCancel = btnCancel;
    this.linearLayout1 = linearLayout1;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.textrate = textrate;
    this.texttime = texttime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutDownloadCloudDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadCloudDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_download_cloud_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadCloudDialogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root of another type throws ClassCastException
      // after btnCancel, linearLayout1 and progressBar were found but before textrate is checked.
      RelativeLayout rootView_ = (RelativeLayout) rootView;
      id = R.id.textrate;
      TextView textrate = ViewBindings.findChildViewById(rootView, id);
      if (textrate == null) {
        break missingId;
      }

      id = R.id.texttime;
      TextView texttime = ViewBindings.findChildViewById(rootView, id);
      if (texttime == null) {
        break missingId;
      }

      // The first and fifth arguments are the same view, cast twice.
      return new LayoutDownloadCloudDialogBinding((RelativeLayout) rootView, btnCancel,
          linearLayout1, progressBar, rootView_, textrate, texttime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with the resource name of the id left in id, such as the name for R.id.texttime when
    // only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
