/*
 * Binds the layout_intrudeinto layout: a RelativeLayout root with two required ImageViews and one
 * TextView, held as final fields. Inflating always goes through bind, which throws on the first
 * absent child instead of returning a partial binding.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class LayoutIntrudeintoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageIntruinto;

  @NonNull
  public final ImageView imageIntruintoreal;

  @NonNull
  public final TextView textIntrudeintoTime;

  private LayoutIntrudeintoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageIntruinto, @NonNull ImageView imageIntruintoreal,
      @NonNull TextView textIntrudeintoTime) {
    this.rootView = rootView;
    this.imageIntruinto = imageIntruinto;
    this.imageIntruintoreal = imageIntruintoreal;
    this.textIntrudeintoTime = textIntrudeintoTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntrudeintoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntrudeintoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind expects; a supplied
    // parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_intrudeinto, parent, false);
    if (attachToParent) {
      // Callers asking to attach must supply a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntrudeintoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Lookups run in field order; if imageIntruinto exists but imageIntruintoreal does not, the
    // block exits with id equal to R.id.image_intruintoreal and the exception names it.
    missingId: {
      id = R.id.image_intruinto;
      ImageView imageIntruinto = ViewBindings.findChildViewById(rootView, id);
      if (imageIntruinto == null) {
        break missingId;
      }

      id = R.id.image_intruintoreal;
      ImageView imageIntruintoreal = ViewBindings.findChildViewById(rootView, id);
      if (imageIntruintoreal == null) {
        break missingId;
      }

      id = R.id.text_intrudeinto_time;
      TextView textIntrudeintoTime = ViewBindings.findChildViewById(rootView, id);
      if (textIntrudeintoTime == null) {
        break missingId;
      }

      return new LayoutIntrudeintoBinding((RelativeLayout) rootView, imageIntruinto,
          imageIntruintoreal, textIntrudeintoTime);
    }
    // The numeric ID is converted to its full resource name so the exception message identifies
    // which layout child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
