/*
 * Turns the fragment_me_camou layout into one object holding the root RelativeLayout and 19 child
 * views found by id, among them a CheckBox, four RelativeLayout rows and nine TextViews. inflate
 * builds the tree, optionally attaches it, and passes it to bind, which can also be used alone on
 * an existing tree. bind checks each id once in a fixed order and either returns a binding with no
 * null field or throws naming the first id it could not find.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

/**
 * Instances come only from bind because the constructor is private; every public field is final
 * and refers to a view inside the tree held by getRoot.
 */
public final class FragmentMeCamouBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound through the plain id R.id.checkbox; if two views in the tree share an id, only the first
   * one the search meets is bound.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView iconLogin;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageUpdate;

  @NonNull
  public final ImageView imageVip;

  @NonNull
  public final RelativeLayout layoutAboutme;

  @NonNull
  public final RelativeLayout layoutCheckVersion;

  @NonNull
  public final RelativeLayout layoutLogin;

  @NonNull
  public final RelativeLayout layoutSuggest;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final TextView textCopyid;

  @NonNull
  public final TextView textDadta;

  @NonNull
  public final TextView textFileCount;

  @NonNull
  public final TextView textId;

  @NonNull
  public final TextView textLogin;

  @NonNull
  public final TextView textPhotoCount;

  @NonNull
  public final TextView textUpdate;

  @NonNull
  public final TextView textVideoCount;

  @NonNull
  public final TextView textView2;

  /**
   * Arguments must arrive in field order; nine TextView parameters sit in a row, so a swap in the
   * call from bind would compile and quietly cross two fields.
   */
  private FragmentMeCamouBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView iconLogin, @NonNull ImageView imageArrowRight,
      @NonNull ImageView imageUpdate, @NonNull ImageView imageVip,
      @NonNull RelativeLayout layoutAboutme, @NonNull RelativeLayout layoutCheckVersion,
      @NonNull RelativeLayout layoutLogin, @NonNull RelativeLayout layoutSuggest,
      @NonNull LinearLayout linear2, @NonNull TextView textCopyid, @NonNull TextView textDadta,
      @NonNull TextView textFileCount, @NonNull TextView textId, @NonNull TextView textLogin,
      @NonNull TextView textPhotoCount, @NonNull TextView textUpdate,
      @NonNull TextView textVideoCount, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.iconLogin = iconLogin;
    this.imageArrowRight = imageArrowRight;
    this.imageUpdate = imageUpdate;
    this.imageVip = imageVip;
    this.layoutAboutme = layoutAboutme;
    this.layoutCheckVersion = layoutCheckVersion;
    this.layoutLogin = layoutLogin;
    this.layoutSuggest = layoutSuggest;
    this.linear2 = linear2;
    this.textCopyid = textCopyid;
    this.textDadta = textDadta;
    this.textFileCount = textFileCount;
    this.textId = textId;
    this.textLogin = textLogin;
    this.textPhotoCount = textPhotoCount;
    this.textUpdate = textUpdate;
    this.textVideoCount = textVideoCount;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeCamouBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left unattached and without a parent's layout
    // parameters; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeCamouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true and a non-null parent LayoutInflater would return
    // the parent, and bind would then cast and search the wrong view; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.fragment_me_camou, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout with a missing id is already attached when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Works on any tree inflated from fragment_me_camou; only the first absent id is reported, so
   * several missing views show up one per run.
   */
  @NonNull
  public static FragmentMeCamouBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order decides the report: if only layout_suggest and textView2 are absent, the message
    // names layout_suggest, the ninth id checked.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // icon_login, layout_login, text_copyid and other ids here are also looked up by
      // FragmentMeBinding, so a change to one in a layout affects both bindings.
      id = R.id.icon_login;
      ImageView iconLogin = ViewBindings.findChildViewById(rootView, id);
      if (iconLogin == null) {
        break missingId;
      }

      id = R.id.image_arrow_right;
      ImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.image_update;
      ImageView imageUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imageUpdate == null) {
        break missingId;
      }

      id = R.id.image_vip;
      ImageView imageVip = ViewBindings.findChildViewById(rootView, id);
      if (imageVip == null) {
        break missingId;
      }

      id = R.id.layout_aboutme;
      RelativeLayout layoutAboutme = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutme == null) {
        break missingId;
      }

      // layout_checkVersion mixes camel case into an otherwise underscored set of ids, and the R
      // field must match the layout's spelling exactly.
      id = R.id.layout_checkVersion;
      RelativeLayout layoutCheckVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckVersion == null) {
        break missingId;
      }

      id = R.id.layout_login;
      RelativeLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_suggest;
      RelativeLayout layoutSuggest = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggest == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.text_copyid;
      TextView textCopyid = ViewBindings.findChildViewById(rootView, id);
      if (textCopyid == null) {
        break missingId;
      }

      id = R.id.text_dadta;
      TextView textDadta = ViewBindings.findChildViewById(rootView, id);
      if (textDadta == null) {
        break missingId;
      }

      id = R.id.text_file_count;
      TextView textFileCount = ViewBindings.findChildViewById(rootView, id);
      if (textFileCount == null) {
        break missingId;
      }

      id = R.id.text_id;
      TextView textId = ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.text_login;
      TextView textLogin = ViewBindings.findChildViewById(rootView, id);
      if (textLogin == null) {
        break missingId;
      }

      id = R.id.text_photo_count;
      TextView textPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoCount == null) {
        break missingId;
      }

      id = R.id.text_update;
      TextView textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      id = R.id.text_video_count;
      TextView textVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (textVideoCount == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only once all 19 lookups succeed; the root element of the layout must itself be a
      // RelativeLayout, or this cast throws ClassCastException.
      return new FragmentMeCamouBinding((RelativeLayout) rootView, checkbox, iconLogin,
          imageArrowRight, imageUpdate, imageVip, layoutAboutme, layoutCheckVersion, layoutLogin,
          layoutSuggest, linear2, textCopyid, textDadta, textFileCount, textId, textLogin,
          textPhotoCount, textUpdate, textVideoCount, textView2);
    }
    // id still holds the lookup that failed. For a missing checkbox the message ends in
    // "com.alrotix.fileencryptgg:id/checkbox".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this throw, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
