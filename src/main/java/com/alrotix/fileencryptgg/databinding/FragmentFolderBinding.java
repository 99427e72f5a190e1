/*
 * Binds the folder fragment layout, whose RelativeLayout root holds thirteen child views: two
 * RecyclerViews, two ConstraintLayouts, a RelativeLayout, three ImageViews and five text views,
 * one of them a MarqueeTextView. The inflate overloads create the tree from the fragment_folder
 * resource and pass it to bind. bind finds each child by id in field order and, only if all are
 * present, casts the root and calls the private constructor. A missing child ends the search at
 * once and raises a NullPointerException that names that id. All fields are final and set once, so
 * the binding always reflects the single tree it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.MarqueeTextView;

public final class FragmentFolderBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout btnSetpsw;

    @NonNull
    public final ImageView imageCloseTips;

    @NonNull
    public final ImageView imageSetting;

    @NonNull
    public final ImageView imageVip;

    @NonNull
    public final ConstraintLayout layoutSetpsw;

    @NonNull
    public final RelativeLayout layoutTipsCloud;

    /**
     * Distinct from recyclerview below; each is found under its own id, so the two lists can never
     * be confused in bind.
     */
    @NonNull
    public final RecyclerView menuRecyclerview;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView textFoldercount;

    @NonNull
    public final TextView textSetpsw;

    /**
     * Declared as MarqueeTextView, so the view under this id must be that class; the generic
     * lookup assigns it to this type and a plain TextView would fail with ClassCastException.
     */
    @NonNull
    public final MarqueeTextView textTipsdelete;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textVip;

    /**
     * Argument order must match the call in bind; several neighbouring parameters share a type,
     * such as the two RecyclerViews and the two ConstraintLayouts, so a swap would compile but
     * bind the wrong view.
     */
    private FragmentFolderBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout btnSetpsw, @NonNull ImageView imageCloseTips,
            @NonNull ImageView imageSetting, @NonNull ImageView imageVip,
            @NonNull ConstraintLayout layoutSetpsw, @NonNull RelativeLayout layoutTipsCloud,
            @NonNull RecyclerView menuRecyclerview, @NonNull RecyclerView recyclerview,
            @NonNull TextView textFoldercount, @NonNull TextView textSetpsw,
            @NonNull MarqueeTextView textTipsdelete, @NonNull TextView textView2,
            @NonNull TextView textVip) {
        this.rootView = rootView;
        this.btnSetpsw = btnSetpsw;
        this.imageCloseTips = imageCloseTips;
        this.imageSetting = imageSetting;
        this.imageVip = imageVip;
        this.layoutSetpsw = layoutSetpsw;
        this.layoutTipsCloud = layoutTipsCloud;
        this.menuRecyclerview = menuRecyclerview;
        this.recyclerview = recyclerview;
        this.textFoldercount = textFoldercount;
        this.textSetpsw = textSetpsw;
        this.textTipsdelete = textTipsdelete;
        this.textView2 = textView2;
        this.textVip = textVip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no container layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so the inflater returns the layout root rather than the
        // parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.fragment_folder, parent, false);
        // A true flag with a null parent fails at addView, so attachment requires a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFolderBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; on a miss, id holds the view that was not found.
        int id;
        missingId: {
            // Each lookup stores its id first so that, on a miss, the break leaves id pointing at
            // the view that was not found.
            id = R.id.btn_setpsw;
            ConstraintLayout btnSetpsw = ViewBindings.findChildViewById(rootView, id);
            if (btnSetpsw == null) {
                break missingId;
            }

            id = R.id.image_close_tips;
            ImageView imageCloseTips = ViewBindings.findChildViewById(rootView, id);
            if (imageCloseTips == null) {
                break missingId;
            }

            id = R.id.image_setting;
            ImageView imageSetting = ViewBindings.findChildViewById(rootView, id);
            if (imageSetting == null) {
                break missingId;
            }

            id = R.id.image_vip;
            ImageView imageVip = ViewBindings.findChildViewById(rootView, id);
            if (imageVip == null) {
                break missingId;
            }

            id = R.id.layout_setpsw;
            ConstraintLayout layoutSetpsw = ViewBindings.findChildViewById(rootView, id);
            if (layoutSetpsw == null) {
                break missingId;
            }

            id = R.id.layout_tips_cloud;
            RelativeLayout layoutTipsCloud = ViewBindings.findChildViewById(rootView, id);
            if (layoutTipsCloud == null) {
                break missingId;
            }

            id = R.id.menu_recyclerview;
            // The menu list is looked up before the main list, so a layout missing both reports
            // menu_recyclerview.
            RecyclerView menuRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (menuRecyclerview == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.text_foldercount;
            TextView textFoldercount = ViewBindings.findChildViewById(rootView, id);
            if (textFoldercount == null) {
                break missingId;
            }

            id = R.id.text_setpsw;
            TextView textSetpsw = ViewBindings.findChildViewById(rootView, id);
            if (textSetpsw == null) {
                break missingId;
            }

            id = R.id.text_tipsdelete;
            // The lookup's generic return type follows this variable, so the view must really be a
            // MarqueeTextView; a plain TextView under this id fails on assignment rather than as a
            // missing view.
            MarqueeTextView textTipsdelete = ViewBindings.findChildViewById(rootView, id);
            if (textTipsdelete == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.text_vip;
            TextView textVip = ViewBindings.findChildViewById(rootView, id);
            if (textVip == null) {
                break missingId;
            }

            // The root is cast only after all thirteen children were found; a root that is not a
            // RelativeLayout fails here with ClassCastException.
            return new FragmentFolderBinding((RelativeLayout) rootView, btnSetpsw, imageCloseTips,
                    imageSetting, imageVip, layoutSetpsw, layoutTipsCloud, menuRecyclerview,
                    recyclerview, textFoldercount, textSetpsw, textTipsdelete, textView2, textVip);
        }
        // id still holds the lookup that failed; e.g. if image_vip and text_vip are both missing,
        // the search stops at image_vip and the message names only that one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
