/*
 * Holds typed references to the views of the activity_feed_back layout. Either inflate overload
 * builds the layout and hands its root to bind. bind looks up each required child by id and throws
 * a NullPointerException naming the first one that is absent. Otherwise it passes every view to
 * the private constructor. The object never changes after that, and getRoot returns the same
 * RelativeLayout that the main field refers to.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

/**
 * The constructor is private, so instances come only from bind, directly or through inflate, and
 * every field is non-null once an instance exists.
 */
public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * This is returned by getRoot and is the object that bind receives, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnComplaint;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnGetcode;

  @NonNull
  public final Button btnQues;

  @NonNull
  public final Button btnSuggest;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final RelativeLayout layoutAddimage;

  @NonNull
  public final RelativeLayout layoutBack;

  @NonNull
  public final LinearLayout linearPhone;

  /**
   * This is the same object as rootView. bind gets it by casting the root instead of looking up an
   * id, so it can never be reported as missing.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  /**
   * The constructor only stores references, because every null check has already happened in bind.
   * The argument order must match the order in which bind passes the views.
   */
  private ActivityFeedBackBinding(@NonNull RelativeLayout rootView, @NonNull Button btnComplaint,
      @NonNull Button btnConfirm, @NonNull Button btnGetcode, @NonNull Button btnQues,
      @NonNull Button btnSuggest, @NonNull EditText editCode, @NonNull EditText editContent,
      @NonNull EditText editEmail, @NonNull ImageView imageBack,
      @NonNull ImageButton imageButton2, @NonNull ImageView imageRight,
      @NonNull RelativeLayout layoutAddimage, @NonNull RelativeLayout layoutBack,
      @NonNull LinearLayout linearPhone, @NonNull RelativeLayout main,
      @NonNull RecyclerView recyclerview, @NonNull TextView textTitle, @NonNull TextView textView5,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.btnComplaint = btnComplaint;
    this.btnConfirm = btnConfirm;
    this.btnGetcode = btnGetcode;
    this.btnQues = btnQues;
    this.btnSuggest = btnSuggest;
    this.editCode = editCode;
    this.editContent = editContent;
    this.editEmail = editEmail;
    this.imageBack = imageBack;
    this.imageButton2 = imageButton2;
    this.imageRight = imageRight;
    this.layoutAddimage = layoutAddimage;
    this.layoutBack = layoutBack;
    this.linearPhone = linearPhone;
    this.main = main;
    this.recyclerview = recyclerview;
    this.textTitle = textTitle;
    this.textView5 = textView5;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout root itself and not the
    // parent. A given parent still supplies the LayoutParams for the root, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that was just
      // found missing. The lookups run in field order, so if both btn_confirm and edit_email are
      // absent, the error names btn_confirm.
      id = R.id.btn_complaint;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when no view has this id. A view with this id but another type fails the assignment with a
      // ClassCastException.
      Button btnComplaint = ViewBindings.findChildViewById(rootView, id);
      if (btnComplaint == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_getcode;
      Button btnGetcode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetcode == null) {
        break missingId;
      }

      id = R.id.btn_ques;
      Button btnQues = ViewBindings.findChildViewById(rootView, id);
      if (btnQues == null) {
        break missingId;
      }

      id = R.id.btn_suggest;
      Button btnSuggest = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggest == null) {
        break missingId;
      }

      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_content;
      EditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.edit_email;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imageButton2;
      ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.layout_addimage;
      RelativeLayout layoutAddimage = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddimage == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.linear_phone;
      LinearLayout linearPhone = ViewBindings.findChildViewById(rootView, id);
      if (linearPhone == null) {
        break missingId;
      }

      // main has no lookup because the root itself is cast. If the root is not a RelativeLayout, a
      // ClassCastException is thrown here, after thirteen children have already been found.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      return new ActivityFeedBackBinding((RelativeLayout) rootView, btnComplaint, btnConfirm,
          btnGetcode, btnQues, btnSuggest, editCode, editContent, editEmail, imageBack,
          imageButton2, imageRight, layoutAddimage, layoutBack, linearPhone, main, recyclerview,
          textTitle, textView5, textView8);
    }
    // getResourceName yields package:type/entry. For example, a missing btn_confirm gives "Missing
    // required view with ID: com.alrotix.fileencryptgg:id/btn_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return contract of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
