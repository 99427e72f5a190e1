/*
 * Wraps the privacy dialog layout, exposing its LinearLayout root and fourteen further views: four
 * buttons, two RelativeLayouts, a ScrollView and six TextViews. The inflate overloads create the
 * tree from the dialog_privacy_layout resource and hand it to bind, which finds each child by id
 * in a fixed order and throws on the first one missing. The root is exposed twice, as the private
 * root returned by getRoot and as the public rootView field, both set from the same cast view.
 * Nothing is looked up again after construction; every field is final.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class DialogPrivacyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnNoagree;

  @NonNull
  public final Button btnReview;

  @NonNull
  public final Button button;

  @NonNull
  public final RelativeLayout layoutWarmprivacy;

  @NonNull
  public final RelativeLayout layoutretry;

  /**
   * Named after the layout's own root id; bind fills it with the cast root, so it is identical to
   * root, not a separate child.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textPrivacy;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  /**
   * Parameter order must match the argument list in bind exactly; a swap between two views of the
   * same type would still compile but bind the wrong view.
   */
  private DialogPrivacyLayoutBinding(@NonNull LinearLayout root, @NonNull Button btnExit,
      @NonNull Button btnNoagree, @NonNull Button btnReview, @NonNull Button button,
      @NonNull RelativeLayout layoutWarmprivacy, @NonNull RelativeLayout layoutretry,
      @NonNull LinearLayout rootView, @NonNull ScrollView scrollView, @NonNull TextView textPrivacy,
      @NonNull TextView textView27, @NonNull TextView textView31, @NonNull TextView textView32,
      @NonNull TextView textView34, @NonNull TextView textView35) {
    this.root = root;
    this.btnExit = btnExit;
    this.btnNoagree = btnNoagree;
    this.btnReview = btnReview;
    this.button = button;
    this.layoutWarmprivacy = layoutWarmprivacy;
    this.layoutretry = layoutretry;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.textPrivacy = textPrivacy;
    this.textView27 = textView27;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView34 = textView34;
    this.textView35 = textView35;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the layout root, which is what bind expects;
    // the parent is still used for layout params when given.
    View root = inflater.inflate(R.layout.dialog_privacy_layout, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the view that was not found.
    int id;
    missingId: {
      // Lookups follow field order, and that order decides which id is reported when several views
      // are missing.
      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_noagree;
      Button btnNoagree = ViewBindings.findChildViewById(rootView, id);
      if (btnNoagree == null) {
        break missingId;
      }

      id = R.id.btn_review;
      Button btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.layout_warmprivacy;
      RelativeLayout layoutWarmprivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarmprivacy == null) {
        break missingId;
      }

      id = R.id.layoutretry;
      RelativeLayout layoutretry = ViewBindings.findChildViewById(rootView, id);
      if (layoutretry == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a non-LinearLayout root throws
      // ClassCastException here, after the six earlier views were found.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_privacy;
      TextView textPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacy == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      // The first cast and rootView1 are the same reference, giving the private root and the
      // public rootView field one shared view.
      return new DialogPrivacyLayoutBinding((LinearLayout) rootView, btnExit, btnNoagree, btnReview,
          button, layoutWarmprivacy, layoutretry, rootView1, scrollView, textPrivacy, textView27,
          textView31, textView32, textView34, textView35);
    }
    // id still holds the failed lookup; for example, if textView31 and textView34 are both absent,
    // the loop stops at textView31 and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
