/*
 * Binds the browser fragment layout, whose ConstraintLayout root holds a search EditText, a title
 * TextView and four ImageViews. The inflate overloads create the tree from the fragment_borwser
 * resource and pass it to bind, which finds the six children by id in field order. Only when all
 * six are present is the root cast and the binding built; otherwise a NullPointerException names
 * the first missing id. Fields are final, so the binding describes exactly the tree handed to
 * bind.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;

public final class FragmentBorwserBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageDown;

    @NonNull
    public final ImageView imageHis;

    @NonNull
    public final ImageView imageSearch;

    @NonNull
    public final ImageView imageSign;

    @NonNull
    public final EditText textSearch;

    @NonNull
    public final TextView textTitle;

    /**
     * Parameter order must match the argument list in bind; several parameters share the ImageView
     * type, so a swap would compile silently.
     */
    private FragmentBorwserBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageDown, @NonNull ImageView imageHis,
            @NonNull ImageView imageSearch, @NonNull ImageView imageSign,
            @NonNull EditText textSearch, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.imageDown = imageDown;
        this.imageHis = imageHis;
        this.imageSearch = imageSearch;
        this.imageSign = imageSign;
        this.textSearch = textSearch;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBorwserBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container supplies layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBorwserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root itself; attaching
        // happens separately below.
        View root = inflater.inflate(R.layout.fragment_borwser, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBorwserBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; on a miss, id holds the view that was not found.
        int id;
        missingId: {
            // Checks run in a fixed order and stop at the first miss, leaving that miss in id.
            id = R.id.image_down;
            ImageView imageDown = ViewBindings.findChildViewById(rootView, id);
            if (imageDown == null) {
                break missingId;
            }

            id = R.id.image_his;
            ImageView imageHis = ViewBindings.findChildViewById(rootView, id);
            if (imageHis == null) {
                break missingId;
            }

            id = R.id.image_search;
            ImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
            if (imageSearch == null) {
                break missingId;
            }

            id = R.id.image_sign;
            ImageView imageSign = ViewBindings.findChildViewById(rootView, id);
            if (imageSign == null) {
                break missingId;
            }

            id = R.id.textSearch;
            // findChildViewById returns whatever type the target variable declares, so a view
            // under this id that is not an EditText fails with ClassCastException rather than the
            // missing-view error.
            EditText textSearch = ViewBindings.findChildViewById(rootView, id);
            if (textSearch == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The root cast runs only after all six children were found; a root of another type
            // fails here with ClassCastException instead of the exception below.
            return new FragmentBorwserBinding((ConstraintLayout) rootView, imageDown, imageHis,
                    imageSearch, imageSign, textSearch, textTitle);
        }
        // Reached only through break; e.g. if image_search and text_title are both missing, id
        // stops at image_search and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
