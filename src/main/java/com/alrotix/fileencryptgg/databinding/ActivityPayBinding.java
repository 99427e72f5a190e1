/*
 * Collects the widgets of the activity_pay layout, a ConstraintLayout root holding a button, ten
 * images, a RecyclerView and text views, into one object of typed final fields. inflate creates
 * the tree and passes its root to bind, which can also wrap a tree inflated elsewhere. bind finds
 * each id beneath the root in declaration order, and only when every view exists does the private
 * constructor store them. A missing view stops binding with a NullPointerException that names its
 * id.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityPayBinding implements ViewBinding {
  /**
   * Same object as main; exposed through getRoot for installing or attaching the tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageVip;

  @NonNull
  public final ImageView imageVipBack;

  @NonNull
  public final RelativeLayout layoutBack;

  @NonNull
  public final LinearLayout linearVipItem;

  /**
   * The root itself, obtained by casting, so it cannot be missing once bind returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textGoogleTip;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textVip;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that every
   * argument is non-null.
   */
  private ActivityPayBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPay,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView image4, @NonNull ImageView image5, @NonNull ImageView image6,
      @NonNull ImageView imageBack, @NonNull ImageView imageVip, @NonNull ImageView imageVipBack,
      @NonNull RelativeLayout layoutBack, @NonNull LinearLayout linearVipItem,
      @NonNull ConstraintLayout main, @NonNull RecyclerView recyclerview,
      @NonNull TextView textGoogleTip, @NonNull TextView textView17, @NonNull TextView textVip) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.imageBack = imageBack;
    this.imageVip = imageVip;
    this.imageVipBack = imageVipBack;
    this.layoutBack = layoutBack;
    this.linearVipItem = linearVipItem;
    this.main = main;
    this.recyclerview = recyclerview;
    this.textGoogleTip = textGoogleTip;
    this.textView17 = textView17;
    this.textVip = textVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout's own root rather than parent, so bind
    // receives the right view; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still holds the id that failed.
    int id;
    // Each null result jumps out of this labeled block to the exception code; success leaves
    // through the return inside it.
    missingId: {
      id = R.id.btn_pay;
      // Returns null when no view beneath rootView carries the id, which triggers the break. If
      // image3 and textVip were both absent, image3 would be reported because it is checked first.
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.image6;
      ImageView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imageVip;
      ImageView imageVip = ViewBindings.findChildViewById(rootView, id);
      if (imageVip == null) {
        break missingId;
      }

      id = R.id.imageVipBack;
      ImageView imageVipBack = ViewBindings.findChildViewById(rootView, id);
      if (imageVipBack == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.linearVipItem;
      LinearLayout linearVipItem = ViewBindings.findChildViewById(rootView, id);
      if (linearVipItem == null) {
        break missingId;
      }

      // Cast, not searched: a root of another type throws ClassCastException at this point.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerview;
      // bind only locates the RecyclerView and sets no adapter or layout manager on it.
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textGoogleTip;
      TextView textGoogleTip = ViewBindings.findChildViewById(rootView, id);
      if (textGoogleTip == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textVip;
      TextView textVip = ViewBindings.findChildViewById(rootView, id);
      if (textVip == null) {
        break missingId;
      }

      // rootView and main are the same object, given as the private root and the public field.
      return new ActivityPayBinding((ConstraintLayout) rootView, btnPay, image1, image2, image3,
          image4, image5, image6, imageBack, imageVip, imageVipBack, layoutBack, linearVipItem,
          main, recyclerview, textGoogleTip, textView17, textVip);
    }
    // Only reached via break, with id set to the first missing view. For example, the message ends
    // in "com.alrotix.fileencryptgg:id/btn_pay" when btn_pay is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
