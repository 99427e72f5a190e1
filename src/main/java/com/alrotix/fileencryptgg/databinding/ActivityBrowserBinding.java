/*
 * Binds the views of the activity_browser layout to typed fields so callers reach them without
 * doing their own id lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind can also wrap a tree that already exists; it finds each required child by id in a
 * fixed order. An instance exists only when all sixteen looked-up children were found and the root
 * is a ConstraintLayout. Otherwise binding stops with an exception and returns nothing.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public final class ActivityBrowserBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it is the same object that main holds, because bind takes both from
   * the one root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnWindow;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageLast;

  @NonNull
  public final ImageView imageNext;

  @NonNull
  public final RelativeLayout layoutBack;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutSearchTitle;

  @NonNull
  public final LinearLayout layoutTip;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutTool;

  /**
   * Unlike the other fields this is not a child lookup but the root itself, cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerKey;

  @NonNull
  public final TextView textInput;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText urlEdit;

  @NonNull
  public final Button urlLoad;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Only bind calls this, after every lookup returned non-null, so the constructor just stores the
   * references without checking them again.
   */
  private ActivityBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnWindow,
      @NonNull ImageView imageBack, @NonNull ImageView imageLast, @NonNull ImageView imageNext,
      @NonNull RelativeLayout layoutBack, @NonNull ConstraintLayout layoutSearch,
      @NonNull LinearLayout layoutSearchTitle, @NonNull LinearLayout layoutTip,
      @NonNull LinearLayout layoutTitle, @NonNull LinearLayout layoutTool,
      @NonNull ConstraintLayout main, @NonNull RecyclerView recyclerKey,
      @NonNull TextView textInput, @NonNull TextView tvTitle, @NonNull EditText urlEdit,
      @NonNull Button urlLoad, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.btnWindow = btnWindow;
    this.imageBack = imageBack;
    this.imageLast = imageLast;
    this.imageNext = imageNext;
    this.layoutBack = layoutBack;
    this.layoutSearch = layoutSearch;
    this.layoutSearchTitle = layoutSearchTitle;
    this.layoutTip = layoutTip;
    this.layoutTitle = layoutTitle;
    this.layoutTool = layoutTool;
    this.main = main;
    this.recyclerKey = recyclerKey;
    this.textInput = textInput;
    this.tvTitle = tvTitle;
    this.urlEdit = urlEdit;
    this.urlLoad = urlLoad;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false the root is neither attached nor given layout params from a
    // parent, but bind still runs on it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout params that fit it, while attachment
    // is left false so that adding the view happens below, before bind.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so after any break the variable still holds the
      // id that failed. For example, if btn_window is found but image_back is not, the break
      // leaves id at R.id.image_back and the message names that view.
      id = R.id.btn_window;
      Button btnWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnWindow == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_last;
      ImageView imageLast = ViewBindings.findChildViewById(rootView, id);
      if (imageLast == null) {
        break missingId;
      }

      id = R.id.image_next;
      ImageView imageNext = ViewBindings.findChildViewById(rootView, id);
      if (imageNext == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_search_title;
      LinearLayout layoutSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchTitle == null) {
        break missingId;
      }

      id = R.id.layout_tip;
      LinearLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_tool;
      LinearLayout layoutTool = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool == null) {
        break missingId;
      }

      // A cast, not a lookup, so it leaves id unchanged; a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerKey;
      RecyclerView recyclerKey = ViewBindings.findChildViewById(rootView, id);
      if (recyclerKey == null) {
        break missingId;
      }

      id = R.id.text_input;
      TextView textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.urlEdit;
      EditText urlEdit = ViewBindings.findChildViewById(rootView, id);
      if (urlEdit == null) {
        break missingId;
      }

      id = R.id.urlLoad;
      Button urlLoad = ViewBindings.findChildViewById(rootView, id);
      if (urlLoad == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast once more, giving the
      // same object that main already holds.
      return new ActivityBrowserBinding((ConstraintLayout) rootView, btnWindow, imageBack,
          imageLast, imageNext, layoutBack, layoutSearch, layoutSearchTitle, layoutTip, layoutTitle,
          layoutTool, main, recyclerKey, textInput, tvTitle, urlEdit, urlLoad, webViewContainer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
