/*
 * Gathers the activity_paylicense layout's widgets, including a WebView, under a RelativeLayout
 * root into one object of typed final fields. inflate builds the tree and passes it to bind; bind
 * checks each required id and either constructs the binding or throws a NullPointerException
 * naming the first one that is missing.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class ActivityPaylicenseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final RelativeLayout layoutBack;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final RelativeLayout relayout1;

  @NonNull
  public final TextView textView1;

  /**
   * Only located here; nothing in this class loads content into it or changes its settings.
   */
  @NonNull
  public final WebView webview;

  private ActivityPaylicenseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView1,
      @NonNull RelativeLayout layoutBack, @NonNull RelativeLayout main,
      @NonNull RelativeLayout relayout1, @NonNull TextView textView1, @NonNull WebView webview) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.layoutBack = layoutBack;
    this.main = main;
    this.relayout1 = relayout1;
    this.textView1 = textView1;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaylicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaylicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout's root; parent is attached below only
    // on request, and then it must be non-null.
    View root = inflater.inflate(R.layout.activity_paylicense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaylicenseBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the exception code after this block, with id naming the view that
    // was not found.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      // The root is cast, not looked up, and throws ClassCastException if it is not a
      // RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.relayout1;
      RelativeLayout relayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relayout1 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityPaylicenseBinding((RelativeLayout) rootView, imageView1, layoutBack, main,
          relayout1, textView1, webview);
    }
    // getResourceName gives "package:type/entry", so if webview is absent the message ends in
    // "com.alrotix.fileencryptgg:id/webview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
