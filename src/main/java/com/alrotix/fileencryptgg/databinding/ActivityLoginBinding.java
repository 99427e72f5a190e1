/*
 * Binds the children of the activity_login layout to typed final fields, with the root
 * RelativeLayout reachable through both getRoot and main. inflate builds the tree without
 * attaching it, adds it to a parent only when asked, and hands the root to bind; bind can also be
 * called on a tree inflated elsewhere. bind runs sixteen lookups in field order and throws on the
 * first absent view, so no field of a returned instance is null.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as main; getRoot() exposes it through the ViewBinding interface.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnsendcode;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final CheckBox checkboxLicense;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageMobile;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imagelogin0;

  @NonNull
  public final ImageView imagelogin1;

  @NonNull
  public final ImageView imagelogin2;

  @NonNull
  public final ImageView imagelogin3;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView textEn;

  @NonNull
  public final TextView textPrivacy;

  @NonNull
  public final TextView textView4;

  /**
   * Declared as plain View, so any widget class carrying the view_divideline id satisfies bind.
   */
  @NonNull
  public final View viewDivideline;

  /**
   * Private: instances come only from bind, which has verified each reference beforehand.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnsendcode,
      @NonNull Button button2, @NonNull Button button3, @NonNull CheckBox checkboxLicense,
      @NonNull EditText editCode, @NonNull EditText editText, @NonNull ImageView imageMobile,
      @NonNull ImageView imageView2, @NonNull ImageView imagelogin0, @NonNull ImageView imagelogin1,
      @NonNull ImageView imagelogin2, @NonNull ImageView imagelogin3, @NonNull RelativeLayout main,
      @NonNull TextView textEn, @NonNull TextView textPrivacy, @NonNull TextView textView4,
      @NonNull View viewDivideline) {
    this.rootView = rootView;
    this.btnsendcode = btnsendcode;
    this.button2 = button2;
    this.button3 = button3;
    this.checkboxLicense = checkboxLicense;
    this.editCode = editCode;
    this.editText = editText;
    this.imageMobile = imageMobile;
    this.imageView2 = imageView2;
    this.imagelogin0 = imagelogin0;
    this.imagelogin1 = imagelogin1;
    this.imagelogin2 = imagelogin2;
    this.imagelogin3 = imagelogin3;
    this.main = main;
    this.textEn = textEn;
    this.textPrivacy = textPrivacy;
    this.textView4 = textView4;
    this.viewDivideline = viewDivideline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree with no parent to build the root's layout parameters against;
    // the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned root equal to the
    // layout's top view, which bind needs for its cast; a true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: any break skips the constructor call and falls through to the exception
    // below.
    missingId: {
      id = R.id.btnsendcode;
      // A view found under this id but of another class throws ClassCastException on this
      // assignment rather than reaching the break.
      Button btnsendcode = ViewBindings.findChildViewById(rootView, id);
      if (btnsendcode == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.checkbox_license;
      CheckBox checkboxLicense = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLicense == null) {
        break missingId;
      }

      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.image_mobile;
      ImageView imageMobile = ViewBindings.findChildViewById(rootView, id);
      if (imageMobile == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imagelogin0;
      ImageView imagelogin0 = ViewBindings.findChildViewById(rootView, id);
      if (imagelogin0 == null) {
        break missingId;
      }

      id = R.id.imagelogin1;
      ImageView imagelogin1 = ViewBindings.findChildViewById(rootView, id);
      if (imagelogin1 == null) {
        break missingId;
      }

      id = R.id.imagelogin2;
      ImageView imagelogin2 = ViewBindings.findChildViewById(rootView, id);
      if (imagelogin2 == null) {
        break missingId;
      }

      id = R.id.imagelogin3;
      ImageView imagelogin3 = ViewBindings.findChildViewById(rootView, id);
      if (imagelogin3 == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the root is taken by cast; a top view
      // other than RelativeLayout throws ClassCastException here.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.text_en;
      TextView textEn = ViewBindings.findChildViewById(rootView, id);
      if (textEn == null) {
        break missingId;
      }

      id = R.id.text_privacy;
      TextView textPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacy == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.view_divideline;
      // Being a plain View, this lookup can fail only by absence, never by type.
      View viewDivideline = ViewBindings.findChildViewById(rootView, id);
      if (viewDivideline == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found their view.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnsendcode, button2, button3,
          checkboxLicense, editCode, editText, imageMobile, imageView2, imagelogin0, imagelogin1,
          imagelogin2, imagelogin3, main, textEn, textPrivacy, textView4, viewDivideline);
    }
    // id names the first missing view in lookup order: with edit_code absent, the four earlier
    // lookups pass, the block exits holding R.id.edit_code, and getResourceName yields a name of
    // the form package:id/edit_code for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
