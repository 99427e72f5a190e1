/*
 * Collects the widgets of the activity_main layout into one object, so callers reach each one
 * through a typed final field instead of repeated lookups. inflate builds the view tree from the
 * layout and hands its root to bind, and bind can also be given a tree that already exists. bind
 * looks up every required id beneath the root in a fixed order and calls the private constructor
 * only once all of them are found. If any id is absent, it throws a NullPointerException naming
 * the first missing id, and no binding is returned.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as main. getRoot returns it so the caller can install or attach the whole tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageAddfolder;

  @NonNull
  public final ImageView imageAddpcamera;

  @NonNull
  public final ImageView imageAddphoto;

  @NonNull
  public final ImageView imageAddpvideo;

  @NonNull
  public final ImageView imageRainbow;

  @NonNull
  public final ImageView imageadd;

  @NonNull
  public final RelativeLayout layoutAddCamerea;

  @NonNull
  public final RelativeLayout layoutAddFolder;

  @NonNull
  public final RelativeLayout layoutAddPhoto;

  @NonNull
  public final RelativeLayout layoutAddVideo;

  @NonNull
  public final RelativeLayout layoutRainbow;

  @NonNull
  public final RelativeLayout layoutRainbowback;

  /**
   * The root view itself, taken by a cast rather than a lookup, so it always refers to the same
   * object as rootView.
   */
  @NonNull
  public final RelativeLayout main;

  /**
   * tabcontent, tabhost and tabs use framework ids from android.R rather than the app's R, the ids
   * TabHost expects for its content frame and tab strip.
   */
  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final FragmentTabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView textAddfolder;

  @NonNull
  public final TextView textAddphoto;

  @NonNull
  public final TextView textAddvideo;

  @NonNull
  public final TextView textCamera;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references without checking them and relies on bind for the non-null values.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageAddfolder,
      @NonNull ImageView imageAddpcamera, @NonNull ImageView imageAddphoto,
      @NonNull ImageView imageAddpvideo, @NonNull ImageView imageRainbow,
      @NonNull ImageView imageadd, @NonNull RelativeLayout layoutAddCamerea,
      @NonNull RelativeLayout layoutAddFolder, @NonNull RelativeLayout layoutAddPhoto,
      @NonNull RelativeLayout layoutAddVideo, @NonNull RelativeLayout layoutRainbow,
      @NonNull RelativeLayout layoutRainbowback, @NonNull RelativeLayout main,
      @NonNull FrameLayout tabcontent, @NonNull FragmentTabHost tabhost, @NonNull TabWidget tabs,
      @NonNull TextView textAddfolder, @NonNull TextView textAddphoto,
      @NonNull TextView textAddvideo, @NonNull TextView textCamera) {
    this.rootView = rootView;
    this.imageAddfolder = imageAddfolder;
    this.imageAddpcamera = imageAddpcamera;
    this.imageAddphoto = imageAddphoto;
    this.imageAddpvideo = imageAddpvideo;
    this.imageRainbow = imageRainbow;
    this.imageadd = imageadd;
    this.layoutAddCamerea = layoutAddCamerea;
    this.layoutAddFolder = layoutAddFolder;
    this.layoutAddPhoto = layoutAddPhoto;
    this.layoutAddVideo = layoutAddVideo;
    this.layoutRainbow = layoutRainbow;
    this.layoutRainbowback = layoutRainbowback;
    this.main = main;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.textAddfolder = textAddfolder;
    this.textAddphoto = textAddphoto;
    this.textAddvideo = textAddvideo;
    this.textCamera = textCamera;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to RelativeLayout, which bind's cast guarantees.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached tree that has no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root instead of
    // parent and uses parent only to build layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this block straight to the exception below, skipping the
    // constructor; the block itself always ends in return, so the code after it runs only after a
    // break.
    missingId: {
      id = R.id.image_addfolder;
      // findChildViewById searches beneath rootView and returns null when nothing has the id.
      // Lookups run in this order, so if both image_addfolder and text_camera are absent, the
      // error names image_addfolder.
      ImageView imageAddfolder = ViewBindings.findChildViewById(rootView, id);
      if (imageAddfolder == null) {
        break missingId;
      }

      id = R.id.image_addpcamera;
      ImageView imageAddpcamera = ViewBindings.findChildViewById(rootView, id);
      if (imageAddpcamera == null) {
        break missingId;
      }

      id = R.id.image_addphoto;
      ImageView imageAddphoto = ViewBindings.findChildViewById(rootView, id);
      if (imageAddphoto == null) {
        break missingId;
      }

      id = R.id.image_addpvideo;
      ImageView imageAddpvideo = ViewBindings.findChildViewById(rootView, id);
      if (imageAddpvideo == null) {
        break missingId;
      }

      id = R.id.image_rainbow;
      ImageView imageRainbow = ViewBindings.findChildViewById(rootView, id);
      if (imageRainbow == null) {
        break missingId;
      }

      id = R.id.imageadd;
      ImageView imageadd = ViewBindings.findChildViewById(rootView, id);
      if (imageadd == null) {
        break missingId;
      }

      id = R.id.layout_add_camerea;
      RelativeLayout layoutAddCamerea = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddCamerea == null) {
        break missingId;
      }

      id = R.id.layout_add_folder;
      RelativeLayout layoutAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddFolder == null) {
        break missingId;
      }

      id = R.id.layout_add_photo;
      RelativeLayout layoutAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddPhoto == null) {
        break missingId;
      }

      id = R.id.layout_add_video;
      RelativeLayout layoutAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddVideo == null) {
        break missingId;
      }

      id = R.id.layout_rainbow;
      RelativeLayout layoutRainbow = ViewBindings.findChildViewById(rootView, id);
      if (layoutRainbow == null) {
        break missingId;
      }

      id = R.id.layout_rainbowback;
      RelativeLayout layoutRainbowback = ViewBindings.findChildViewById(rootView, id);
      if (layoutRainbowback == null) {
        break missingId;
      }

      // No lookup and no null check: a root that is not a RelativeLayout throws ClassCastException
      // here, before the tab lookups run.
      RelativeLayout main = (RelativeLayout) rootView;

      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabhost;
      FragmentTabHost tabhost = ViewBindings.findChildViewById(rootView, id);
      if (tabhost == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.text_addfolder;
      TextView textAddfolder = ViewBindings.findChildViewById(rootView, id);
      if (textAddfolder == null) {
        break missingId;
      }

      id = R.id.text_addphoto;
      TextView textAddphoto = ViewBindings.findChildViewById(rootView, id);
      if (textAddphoto == null) {
        break missingId;
      }

      id = R.id.text_addvideo;
      TextView textAddvideo = ViewBindings.findChildViewById(rootView, id);
      if (textAddvideo == null) {
        break missingId;
      }

      id = R.id.text_camera;
      TextView textCamera = ViewBindings.findChildViewById(rootView, id);
      if (textCamera == null) {
        break missingId;
      }

      // rootView and main are the same view, passed once as the private root and once as the
      // public field.
      return new ActivityMainBinding((RelativeLayout) rootView, imageAddfolder, imageAddpcamera,
          imageAddphoto, imageAddpvideo, imageRainbow, imageadd, layoutAddCamerea, layoutAddFolder,
          layoutAddPhoto, layoutAddVideo, layoutRainbow, layoutRainbowback, main, tabcontent,
          tabhost, tabs, textAddfolder, textAddphoto, textAddvideo, textCamera);
    }
    // Reached only by break, with id naming the first missing view. getResourceName gives
    // "package:type/entry", for example "com.alrotix.fileencryptgg:id/image_addfolder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
