/*
 * Binds the children of the activity_locks_dialog layout to typed final fields so callers reach
 * them without their own lookups. An instance comes either from inflate, which builds the tree and
 * passes its root to bind, or from bind on an existing tree. bind checks each child in a fixed
 * order and throws on the first one missing, so a returned instance holds no null field.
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
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.LockPasswordTextView;
import com.alrotix.fileencryptgg.view.NumericKeyboardOld;

public final class ActivityLocksDialogBinding implements ViewBinding {
  /**
   * Top view of the tree; bind passes the same object here and to main, so getRoot() and main are
   * one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final LockPasswordTextView etPwd1;

  @NonNull
  public final LockPasswordTextView etPwd2;

  @NonNull
  public final LockPasswordTextView etPwd3;

  @NonNull
  public final LockPasswordTextView etPwd4;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewprivate;

  @NonNull
  public final LinearLayout llPass;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final NumericKeyboardOld nk;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvInfo;

  /**
   * Only bind calls this, after checking every argument for null, so the constructor just stores
   * references.
   */
  private ActivityLocksDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull PreviewView cameraView, @NonNull LockPasswordTextView etPwd1,
      @NonNull LockPasswordTextView etPwd2, @NonNull LockPasswordTextView etPwd3,
      @NonNull LockPasswordTextView etPwd4, @NonNull ImageView imageView,
      @NonNull ImageView imageViewprivate, @NonNull LinearLayout llPass,
      @NonNull RelativeLayout main, @NonNull NumericKeyboardOld nk, @NonNull TextView tvForgetPwd,
      @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.etPwd1 = etPwd1;
    this.etPwd2 = etPwd2;
    this.etPwd3 = etPwd3;
    this.etPwd4 = etPwd4;
    this.imageView = imageView;
    this.imageViewprivate = imageViewprivate;
    this.llPass = llPass;
    this.main = main;
    this.nk = nk;
    this.tvForgetPwd = tvForgetPwd;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocksDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocksDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater with attach set to false so the root's layout parameters can
    // come from parent while attaching is left to the addView below; attachToParent true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_locks_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocksDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.camera_view;
      // The found view is cast to the declared type on assignment, so a view with this id but
      // another class throws ClassCastException instead of reaching the break.
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.et_pwd1;
      LockPasswordTextView etPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd1 == null) {
        break missingId;
      }

      id = R.id.et_pwd2;
      LockPasswordTextView etPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd2 == null) {
        break missingId;
      }

      id = R.id.et_pwd3;
      LockPasswordTextView etPwd3 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd3 == null) {
        break missingId;
      }

      id = R.id.et_pwd4;
      LockPasswordTextView etPwd4 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd4 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewprivate;
      ImageView imageViewprivate = ViewBindings.findChildViewById(rootView, id);
      if (imageViewprivate == null) {
        break missingId;
      }

      id = R.id.ll_pass;
      LinearLayout llPass = ViewBindings.findChildViewById(rootView, id);
      if (llPass == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById searches only descendants; a
      // layout whose top view is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.nk;
      NumericKeyboardOld nk = ViewBindings.findChildViewById(rootView, id);
      if (nk == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new ActivityLocksDialogBinding((RelativeLayout) rootView, cameraView, etPwd1, etPwd2,
          etPwd3, etPwd4, imageView, imageViewprivate, llPass, main, nk, tvForgetPwd, tvInfo);
    }
    // id still holds the failed lookup, so only the first missing view is named: if et_pwd3 is
    // absent, camera_view, et_pwd1 and et_pwd2 are found, the block exits with id = R.id.et_pwd3,
    // and the message ends with a name of the form package:id/et_pwd3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
