/*
 * Gives typed access to the views of the activity_intrude_into layout. inflate builds the layout
 * and passes its root to bind. bind finds each required child by id, stops at the first missing
 * one with a NullPointerException, and otherwise builds an immutable holder. getRoot and main give
 * the same root RelativeLayout.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityIntrudeIntoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button4;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final RelativeLayout layoutUpgrade;

  @NonNull
  public final ListView listview;

  /**
   * This is the same object as rootView, obtained by casting, so it is never reported missing.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView textTips;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView16;

  /**
   * Unlike main, this field comes from an id lookup among the root's descendants, so it is always
   * a different view from the root.
   */
  @NonNull
  public final RelativeLayout title;

  private ActivityIntrudeIntoBinding(@NonNull RelativeLayout rootView, @NonNull Button button4,
      @NonNull ImageView imageView12, @NonNull RelativeLayout layoutUpgrade,
      @NonNull ListView listview, @NonNull RelativeLayout main, @NonNull TextView textTips,
      @NonNull TextView textView11, @NonNull TextView textView16, @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.button4 = button4;
    this.imageView12 = imageView12;
    this.layoutUpgrade = layoutUpgrade;
    this.listview = listview;
    this.main = main;
    this.textTips = textTips;
    this.textView11 = textView11;
    this.textView16 = textView16;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntrudeIntoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntrudeIntoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root itself is returned; a given parent still
    // provides its LayoutParams.
    View root = inflater.inflate(R.layout.activity_intrude_into, parent, false);
    // A true attachToParent with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root that was attached above stays inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityIntrudeIntoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and the first failure wins. With button4 and title both absent,
      // the error names button4.
      id = R.id.button4;
      // A view found with this id but of another type fails the assignment with a
      // ClassCastException, not a NullPointerException.
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.layout_upgrade;
      RelativeLayout layoutUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgrade == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // The cast comes after four lookups, so a missing button4 is reported before a wrongly typed
      // root would be noticed.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.text_tips;
      TextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed.
      return new ActivityIntrudeIntoBinding((RelativeLayout) rootView, button4, imageView12,
          layoutUpgrade, listview, main, textTips, textView11, textView16, title);
    }
    // The error names the full resource, for example "com.alrotix.fileencryptgg:id/listview".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull promise of bind and of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
