/*
 * Gives typed access to the views of R.layout.activity_camera. inflate() builds the view tree from
 * the layout and hands its root to bind(). bind() looks up each required child by id and builds
 * the binding only when every one is found; otherwise it throws a NullPointerException naming the
 * first id not found. The fields are fixed at construction, and main is the same object as the
 * root.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.CameraFocusView;
import com.alrotix.fileencryptgg.view.centerselectiontablayout.CenterSelectionTabLayout;

/**
 * Holds typed references to the views of R.layout.activity_camera, shared by CameraActivity and
 * CameraDialog. main is the root ConstraintLayout itself.
 */
public final class ActivityCameraBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the same ConstraintLayout that main exposes.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLight;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final CameraFocusView camerafoucsview;

  /**
   * A ConstraintLayout Group, which sets visibility and elevation for the views it references
   * rather than holding them as children.
   */
  @NonNull
  public final Group groupFun;

  @NonNull
  public final ImageView imageClosed;

  @NonNull
  public final ImageView imagePhoto;

  @NonNull
  public final ImageView imageSwitch;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final CenterSelectionTabLayout scrollPickerView;

  @NonNull
  public final ImageView takePhotoButton;

  @NonNull
  public final TextView textDua;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind(), which has already checked every argument for
   * null.
   */
  private ActivityCameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnLight,
      @NonNull PreviewView cameraView, @NonNull CameraFocusView camerafoucsview,
      @NonNull Group groupFun, @NonNull ImageView imageClosed, @NonNull ImageView imagePhoto,
      @NonNull ImageView imageSwitch, @NonNull ConstraintLayout main,
      @NonNull RecyclerView recyclerview, @NonNull CenterSelectionTabLayout scrollPickerView,
      @NonNull ImageView takePhotoButton, @NonNull TextView textDua, @NonNull TextView textTip,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnLight = btnLight;
    this.cameraView = cameraView;
    this.camerafoucsview = camerafoucsview;
    this.groupFun = groupFun;
    this.imageClosed = imageClosed;
    this.imagePhoto = imagePhoto;
    this.imageSwitch = imageSwitch;
    this.main = main;
    this.recyclerview = recyclerview;
    this.scrollPickerView = scrollPickerView;
    this.takePhotoButton = takePhotoButton;
    this.textDua = textDua;
    this.textTip = textTip;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the layout_ attributes on the layout's root element, so
    // the root gets default layout params when it is later added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is left to
    // the explicit addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. A break out of this labelled block therefore
    // leaves id naming the view that was not found, and control falls through to the throw after
    // the block.
    missingId: {
      id = R.id.btn_light;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
      ImageView btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.camera_view;
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.camerafoucsview;
      CameraFocusView camerafoucsview = ViewBindings.findChildViewById(rootView, id);
      if (camerafoucsview == null) {
        break missingId;
      }

      id = R.id.group_fun;
      Group groupFun = ViewBindings.findChildViewById(rootView, id);
      if (groupFun == null) {
        break missingId;
      }

      id = R.id.image_closed;
      ImageView imageClosed = ViewBindings.findChildViewById(rootView, id);
      if (imageClosed == null) {
        break missingId;
      }

      id = R.id.image_photo;
      ImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = R.id.image_switch;
      ImageView imageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitch == null) {
        break missingId;
      }

      // Not looked up by id: the root itself is the main view, and this cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.scroll_picker_view;
      CenterSelectionTabLayout scrollPickerView = ViewBindings.findChildViewById(rootView, id);
      if (scrollPickerView == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      ImageView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.text_dua;
      TextView textDua = ViewBindings.findChildViewById(rootView, id);
      if (textDua == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new ActivityCameraBinding((ConstraintLayout) rootView, btnLight, cameraView,
          camerafoucsview, groupFun, imageClosed, imagePhoto, imageSwitch, main, recyclerview,
          scrollPickerView, takePhotoButton, textDua, textTip, view);
    }
    // getResourceName gives the full name in package:type/entry form, such as
    // com.alrotix.fileencryptgg:id/btn_light when btn_light is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
