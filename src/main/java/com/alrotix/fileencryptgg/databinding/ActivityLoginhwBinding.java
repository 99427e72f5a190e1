/*
 * Binds the children of the activity_loginhw layout to typed final fields around a
 * ConstraintLayout root, which getRoot and main both return. inflate creates the tree unattached,
 * adds it to a parent only when asked, and passes its root to bind; bind may also wrap a tree
 * built elsewhere. bind tries seventeen child lookups in field order and throws on the first
 * absent one, so every field of a returned instance is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityLoginhwBinding implements ViewBinding {
  /**
   * Top of the tree, stored twice: here for getRoot() and in main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button3;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageGoogle;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageMobile;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageX;

  @NonNull
  public final LinearLayout layoutBtnlogin;

  @NonNull
  public final ConstraintLayout main;

  /**
   * A nested RelativeLayout child, found by id like the other children; only the root is taken by
   * cast.
   */
  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TextView textCreate;

  @NonNull
  public final TextView textForget;

  @NonNull
  public final TextView textSign;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final TextView textTip1;

  /**
   * viewDivideline and viewDividelines are typed as plain View, so bind accepts any widget class
   * under their ids.
   */
  @NonNull
  public final View viewDivideline;

  @NonNull
  public final View viewDividelines;

  /**
   * Private, so bind's null checks are the only path to an instance.
   */
  private ActivityLoginhwBinding(@NonNull ConstraintLayout rootView, @NonNull Button button3,
      @NonNull EditText editCode, @NonNull EditText editText, @NonNull ImageView imageGoogle,
      @NonNull ImageView imageIcon, @NonNull ImageView imageMobile, @NonNull ImageView imageView2,
      @NonNull ImageView imageX, @NonNull LinearLayout layoutBtnlogin,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout relativeLayout2,
      @NonNull TextView textCreate, @NonNull TextView textForget, @NonNull TextView textSign,
      @NonNull TextView textTip, @NonNull TextView textTip1, @NonNull View viewDivideline,
      @NonNull View viewDividelines) {
    this.rootView = rootView;
    this.button3 = button3;
    this.editCode = editCode;
    this.editText = editText;
    this.imageGoogle = imageGoogle;
    this.imageIcon = imageIcon;
    this.imageMobile = imageMobile;
    this.imageView2 = imageView2;
    this.imageX = imageX;
    this.layoutBtnlogin = layoutBtnlogin;
    this.main = main;
    this.relativeLayout2 = relativeLayout2;
    this.textCreate = textCreate;
    this.textForget = textForget;
    this.textSign = textSign;
    this.textTip = textTip;
    this.textTip1 = textTip1;
    this.viewDivideline = viewDivideline;
    this.viewDividelines = viewDividelines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginhwBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build parameters from; the
    // caller positions getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginhwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns the layout's own root, which bind casts to
    // ConstraintLayout; with attach true it would return parent instead. addView then attaches it,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_loginhw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginhwBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: each break skips the constructor and lands on the exception after it.
    missingId: {
      id = R.id.button3;
      // A view under this id of a class other than Button throws ClassCastException at this
      // assignment instead of breaking out.
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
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

      id = R.id.imageGoogle;
      ImageView imageGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imageGoogle == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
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

      id = R.id.imageX;
      ImageView imageX = ViewBindings.findChildViewById(rootView, id);
      if (imageX == null) {
        break missingId;
      }

      id = R.id.layout_btnlogin;
      LinearLayout layoutBtnlogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtnlogin == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only among
      // descendants; a top view that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.text_create;
      TextView textCreate = ViewBindings.findChildViewById(rootView, id);
      if (textCreate == null) {
        break missingId;
      }

      id = R.id.text_forget;
      TextView textForget = ViewBindings.findChildViewById(rootView, id);
      if (textForget == null) {
        break missingId;
      }

      id = R.id.textSign;
      TextView textSign = ViewBindings.findChildViewById(rootView, id);
      if (textSign == null) {
        break missingId;
      }

      id = R.id.textTip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.textTip1;
      TextView textTip1 = ViewBindings.findChildViewById(rootView, id);
      if (textTip1 == null) {
        break missingId;
      }

      id = R.id.view_divideline;
      View viewDivideline = ViewBindings.findChildViewById(rootView, id);
      if (viewDivideline == null) {
        break missingId;
      }

      id = R.id.view_dividelines;
      // Last lookup; a break here means sixteen views were found and only view_dividelines is
      // missing.
      View viewDividelines = ViewBindings.findChildViewById(rootView, id);
      if (viewDividelines == null) {
        break missingId;
      }

      // The root is cast again for the private rootView, so rootView and main end up as one
      // object.
      return new ActivityLoginhwBinding((ConstraintLayout) rootView, button3, editCode, editText,
          imageGoogle, imageIcon, imageMobile, imageView2, imageX, layoutBtnlogin, main,
          relativeLayout2, textCreate, textForget, textSign, textTip, textTip1, viewDivideline,
          viewDividelines);
    }
    // id holds the lookup that failed: if imageX is the first view absent, seven lookups succeed
    // before it, the block exits with id = R.id.imageX, and the message carries its resource name,
    // of the form package:id/imageX.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
