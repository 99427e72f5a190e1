/*
 * Gives typed access to the three views of the activity_intrude_into_big_image layout: the root, a
 * ViewPager and a TextView. inflate builds the layout, and bind checks the two children by id
 * before building the holder. getRoot and main return the same RelativeLayout.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alrotix.fileencryptgg.R;

public final class ActivityIntrudeIntoBigImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView textPos;

  private ActivityIntrudeIntoBigImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout main, @NonNull ViewPager pager, @NonNull TextView textPos) {
    this.rootView = rootView;
    this.main = main;
    this.pager = pager;
    this.textPos = textPos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntrudeIntoBigImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntrudeIntoBigImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root itself comes back; a true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_intrude_into_big_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntrudeIntoBigImageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup here, so a root that is not a RelativeLayout fails with a
      // ClassCastException before pager is searched.
      RelativeLayout main = (RelativeLayout) rootView;

      // If pager and text_pos are both absent, only pager is reported, since the first break ends
      // the block.
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.text_pos;
      TextView textPos = ViewBindings.findChildViewById(rootView, id);
      if (textPos == null) {
        break missingId;
      }

      return new ActivityIntrudeIntoBigImageBinding((RelativeLayout) rootView, main, pager, textPos);
    }
    // getResourceName turns the id into package:type/entry form, for example
    // "com.alrotix.fileencryptgg:id/text_pos".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
