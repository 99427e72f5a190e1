/*
 * Gives typed access to the views of the activity_findpassword layout. inflate builds the layout
 * and forwards its root to bind. bind fetches each required child by id and either throws for the
 * first one absent or builds an immutable holder through the private constructor. getRoot and the
 * main field return the same root RelativeLayout.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityFindpasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGetcode;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final RelativeLayout layoutBack;

  @NonNull
  public final LinearLayout linear2;

  /**
   * This is the same object as rootView. bind casts the root instead of searching for an id, so it
   * is never the view reported missing.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textLayoutTitle;

  @NonNull
  public final TextView textView15;

  /**
   * Callers cannot use the constructor; only bind reaches it, after every argument has been
   * checked as non-null.
   */
  private ActivityFindpasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGetcode,
      @NonNull Button btnLogin, @NonNull EditText editCode, @NonNull ImageView imageBack,
      @NonNull ImageView imageRight, @NonNull RelativeLayout layoutBack,
      @NonNull LinearLayout linear2, @NonNull RelativeLayout main, @NonNull TextView textEmail,
      @NonNull TextView textLayoutTitle, @NonNull TextView textView15) {
    this.rootView = rootView;
    this.btnGetcode = btnGetcode;
    this.btnLogin = btnLogin;
    this.editCode = editCode;
    this.imageBack = imageBack;
    this.imageRight = imageRight;
    this.layoutBack = layoutBack;
    this.linear2 = linear2;
    this.main = main;
    this.textEmail = textEmail;
    this.textLayoutTitle = textLayoutTitle;
    this.textView15 = textView15;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, while a non-null parent still
    // supplies its LayoutParams. Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_findpassword, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already be attached, so a failed lookup leaves that root inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFindpasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break reports the right view. With btn_login
      // and text_email both absent, the error names btn_login, because that lookup comes first.
      id = R.id.btn_getcode;
      // Only descendants of rootView are searched; the root itself is never matched by id.
      Button btnGetcode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetcode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      // The root cast has no id to record. A root that is not a RelativeLayout throws a
      // ClassCastException here, after seven children have been found.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.text_email;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.text_layout_title;
      TextView textLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutTitle == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeed; rootView is cast again for the root
      // field.
      return new ActivityFindpasswordBinding((RelativeLayout) rootView, btnGetcode, btnLogin,
          editCode, imageBack, imageRight, layoutBack, linear2, main, textEmail, textLayoutTitle,
          textView15);
    }
    // The message carries the full resource name, for example
    // "com.alrotix.fileencryptgg:id/text_email".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception keeps bind and both inflate overloads from ever returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
