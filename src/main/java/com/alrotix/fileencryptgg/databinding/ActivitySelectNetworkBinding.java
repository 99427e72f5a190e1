/*
 * Maps the activity_select_network layout to typed final fields. Its root is a ConstraintLayout
 * holding an XRadioGroup, three RadioButtons, three nested ConstraintLayouts, a back image and
 * several text views. inflate builds the view tree from the layout and passes its root to bind.
 * bind searches under the root for fifteen ids in a fixed order and builds the binding only when
 * each one resolves. The first id not found ends the search and is reported through a
 * NullPointerException carrying its resource name.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.XRadioGroup;

public final class ActivitySelectNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XRadioGroup grouppay;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RelativeLayout layoutBack;

  /**
   * Same object as rootView: bind assigns the cast root here rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RadioButton radio0;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final ConstraintLayout relayoutabandon;

  @NonNull
  public final ConstraintLayout relayoutallow;

  @NonNull
  public final ConstraintLayout relayoutask;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvAbandon;

  @NonNull
  public final TextView tvAbandonTip;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final TextView tvAllowTip;

  @NonNull
  public final TextView tvAsk;

  /**
   * Private and called only from bind, so callers cannot build a binding with null or mismatched
   * views.
   */
  private ActivitySelectNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull XRadioGroup grouppay, @NonNull ImageView imageBack,
      @NonNull RelativeLayout layoutBack, @NonNull ConstraintLayout main,
      @NonNull RadioButton radio0, @NonNull RadioButton radio1, @NonNull RadioButton radio2,
      @NonNull ConstraintLayout relayoutabandon, @NonNull ConstraintLayout relayoutallow,
      @NonNull ConstraintLayout relayoutask, @NonNull TextView textTitle,
      @NonNull TextView tvAbandon, @NonNull TextView tvAbandonTip, @NonNull TextView tvAllow,
      @NonNull TextView tvAllowTip, @NonNull TextView tvAsk) {
    this.rootView = rootView;
    this.grouppay = grouppay;
    this.imageBack = imageBack;
    this.layoutBack = layoutBack;
    this.main = main;
    this.radio0 = radio0;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.relayoutabandon = relayoutabandon;
    this.relayoutallow = relayoutallow;
    this.relayoutask = relayoutask;
    this.textTitle = textTitle;
    this.tvAbandon = tvAbandon;
    this.tvAbandonTip = tvAbandonTip;
    this.tvAllow = tvAllow;
    this.tvAllowTip = tvAllowTip;
    this.tvAsk = tvAsk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are generated from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is non-null, but the view is attached only by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_select_network, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectNetworkBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id, which names it in the exception below.
    int id;
    // Lookup order runs from grouppay first to tv_ask last. If radio1 and tv_ask are both absent,
    // the break at radio1 fires and tv_ask is never checked.
    missingId: {
      id = R.id.grouppay;
      // findChildViewById is generic, so the assignment inserts a cast. A view with this id but of
      // another class fails with ClassCastException here instead of taking the null break.
      XRadioGroup grouppay = ViewBindings.findChildViewById(rootView, id);
      if (grouppay == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.radio0;
      RadioButton radio0 = ViewBindings.findChildViewById(rootView, id);
      if (radio0 == null) {
        break missingId;
      }

      id = R.id.radio1;
      RadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio2;
      RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.relayoutabandon;
      ConstraintLayout relayoutabandon = ViewBindings.findChildViewById(rootView, id);
      if (relayoutabandon == null) {
        break missingId;
      }

      id = R.id.relayoutallow;
      ConstraintLayout relayoutallow = ViewBindings.findChildViewById(rootView, id);
      if (relayoutallow == null) {
        break missingId;
      }

      id = R.id.relayoutask;
      ConstraintLayout relayoutask = ViewBindings.findChildViewById(rootView, id);
      if (relayoutask == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_abandon;
      TextView tvAbandon = ViewBindings.findChildViewById(rootView, id);
      if (tvAbandon == null) {
        break missingId;
      }

      id = R.id.tv_abandon_tip;
      TextView tvAbandonTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAbandonTip == null) {
        break missingId;
      }

      id = R.id.tv_allow;
      TextView tvAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvAllow == null) {
        break missingId;
      }

      id = R.id.tv_allow_tip;
      TextView tvAllowTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowTip == null) {
        break missingId;
      }

      id = R.id.tv_ask;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null. The root is passed as both
      // rootView and main.
      return new ActivitySelectNetworkBinding((ConstraintLayout) rootView, grouppay, imageBack,
          layoutBack, main, radio0, radio1, radio2, relayoutabandon, relayoutallow, relayoutask,
          textTitle, tvAbandon, tvAbandonTip, tvAllow, tvAllowTip, tvAsk);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
