/*
 * Binds the layout_oneyears layout, exposing its RelativeLayout root, twelve required descendants
 * located by ID and the root again under the name mainItem. bind walks the IDs in fixed order and
 * stops at the first absent one, turning its resource name into a NullPointerException message, so
 * a returned instance always has every field non-null. Both inflate overloads produce the view
 * tree without attaching it through LayoutInflater and then call bind.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutOneyearsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final RelativeLayout layoutTime;

  @NonNull
  public final LinearLayout lineartime;

  /**
   * Refers to the same object as rootView: bind fills it by casting the root, not by an ID search,
   * so changes to one are visible through the other.
   */
  @NonNull
  public final RelativeLayout mainItem;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textde;

  @NonNull
  public final TextView texthour0;

  @NonNull
  public final TextView texthour1;

  @NonNull
  public final TextView textli;

  @NonNull
  public final TextView textmin0;

  @NonNull
  public final TextView textmin1;

  @NonNull
  public final TextView textstarttime;

  @NonNull
  public final TextView texttips;

  /**
   * Takes fourteen views in the same order bind gathers them; mainItem and rootView receive the
   * same reference.
   */
  private LayoutOneyearsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView15,
      @NonNull RelativeLayout layoutTime, @NonNull LinearLayout lineartime,
      @NonNull RelativeLayout mainItem, @NonNull TextView textView18, @NonNull TextView textde,
      @NonNull TextView texthour0, @NonNull TextView texthour1, @NonNull TextView textli,
      @NonNull TextView textmin0, @NonNull TextView textmin1, @NonNull TextView textstarttime,
      @NonNull TextView texttips) {
    this.rootView = rootView;
    this.imageView15 = imageView15;
    this.layoutTime = layoutTime;
    this.lineartime = lineartime;
    this.mainItem = mainItem;
    this.textView18 = textView18;
    this.textde = textde;
    this.texthour0 = texthour0;
    this.texthour1 = texthour1;
    this.textli = textli;
    this.textmin0 = textmin0;
    this.textmin1 = textmin1;
    this.textstarttime = textstarttime;
    this.texttips = texttips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneyearsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneyearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root, which bind casts to RelativeLayout for
    // both rootView and mainItem.
    View root = inflater.inflate(R.layout.layout_oneyears, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneyearsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Twelve IDs are searched; e.g. if imageView15, layout_time, lineartime and textView18 resolve
    // but textde does not, id holds R.id.textde when control leaves the block.
    missingId: {
      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.layout_time;
      RelativeLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.lineartime;
      LinearLayout lineartime = ViewBindings.findChildViewById(rootView, id);
      if (lineartime == null) {
        break missingId;
      }

      // The root itself serves as mainItem, so there is no lookup or null check; the cast happens
      // here, so a root of another type throws ClassCastException before any later ID is searched.
      RelativeLayout mainItem = (RelativeLayout) rootView;

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textde;
      TextView textde = ViewBindings.findChildViewById(rootView, id);
      if (textde == null) {
        break missingId;
      }

      id = R.id.texthour0;
      TextView texthour0 = ViewBindings.findChildViewById(rootView, id);
      if (texthour0 == null) {
        break missingId;
      }

      id = R.id.texthour1;
      TextView texthour1 = ViewBindings.findChildViewById(rootView, id);
      if (texthour1 == null) {
        break missingId;
      }

      id = R.id.textli;
      TextView textli = ViewBindings.findChildViewById(rootView, id);
      if (textli == null) {
        break missingId;
      }

      id = R.id.textmin0;
      TextView textmin0 = ViewBindings.findChildViewById(rootView, id);
      if (textmin0 == null) {
        break missingId;
      }

      id = R.id.textmin1;
      TextView textmin1 = ViewBindings.findChildViewById(rootView, id);
      if (textmin1 == null) {
        break missingId;
      }

      id = R.id.textstarttime;
      TextView textstarttime = ViewBindings.findChildViewById(rootView, id);
      if (textstarttime == null) {
        break missingId;
      }

      id = R.id.texttips;
      TextView texttips = ViewBindings.findChildViewById(rootView, id);
      if (texttips == null) {
        break missingId;
      }

      // The repeated cast cannot fail here, since the same cast already succeeded when mainItem
      // was set.
      return new LayoutOneyearsBinding((RelativeLayout) rootView, imageView15, layoutTime, lineartime,
          mainItem, textView18, textde, texthour0, texthour1, textli, textmin0, textmin1,
          textstarttime, texttips);
    }
    // Because mainItem is never searched, its ID can never appear in this message; only the twelve
    // searched IDs can.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
