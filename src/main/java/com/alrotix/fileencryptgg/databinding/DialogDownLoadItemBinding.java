/*
 * Wraps one inflated download-dialog item layout: a LinearLayout root plus four child views found
 * by id, so callers use fields instead of their own lookups. Either inflate overload builds the
 * view tree and passes it to bind, or a caller hands an already-inflated view straight to bind. In
 * every case bind checks each required child before the private constructor stores them in final
 * fields. A binding therefore always points at the one tree it was bound from.
 */
package com.alrotix.fileencryptgg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.dialog.downdialog.load.RingProgressBar;

public final class DialogDownLoadItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivDownLoadStatus;

    @NonNull
    public final LinearLayout llDownLoadDialog;

    @NonNull
    public final RingProgressBar progressRingView;

    @NonNull
    public final TextView tvFreshDownAgain;

    @NonNull
    public final TextView tvFreshDownText;

    /**
     * Argument order must match the call at the end of bind, where the root appears twice: once as
     * the root and once as llDownLoadDialog.
     */
    private DialogDownLoadItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivDownLoadStatus, @NonNull LinearLayout llDownLoadDialog,
            @NonNull RingProgressBar progressRingView, @NonNull TextView tvFreshDownAgain,
            @NonNull TextView tvFreshDownText) {
        this.rootView = rootView;
        this.ivDownLoadStatus = ivDownLoadStatus;
        this.llDownLoadDialog = llDownLoadDialog;
        this.progressRingView = progressRingView;
        this.tvFreshDownAgain = tvFreshDownAgain;
        this.tvFreshDownText = tvFreshDownText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDownLoadItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownLoadItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so the inflater returns the layout's own root rather than the
        // parent; attaching is then done by hand below.
        View root = inflater.inflate(R.layout.dialog_down_load_item, parent, false);
        // A true flag with a null parent fails at addView, so callers asking for attachment must
        // pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownLoadItemBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; on a miss, id holds the view that was not found.
        int id;
        missingId: {
            id = R.id.iv_down_load_status;
            ImageView ivDownLoadStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivDownLoadStatus == null) {
                break missingId;
            }

            // The root is taken by cast, not by id lookup; a root that is not a LinearLayout fails
            // here with ClassCastException, and only after the status image was found.
            LinearLayout llDownLoadDialog = (LinearLayout) rootView;

            id = R.id.progress_ring_view;
            RingProgressBar progressRingView = ViewBindings.findChildViewById(rootView, id);
            if (progressRingView == null) {
                break missingId;
            }

            id = R.id.tv_fresh_down_again;
            TextView tvFreshDownAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvFreshDownAgain == null) {
                break missingId;
            }

            id = R.id.tv_fresh_down_text;
            TextView tvFreshDownText = ViewBindings.findChildViewById(rootView, id);
            if (tvFreshDownText == null) {
                break missingId;
            }

            return new DialogDownLoadItemBinding((LinearLayout) rootView, ivDownLoadStatus,
                    llDownLoadDialog, progressRingView, tvFreshDownAgain, tvFreshDownText);
        }
        // Reached only through break; id still holds the last id tried, so the message names the
        // first missing view in lookup order, e.g. a tree lacking both the ring and the retry text
        // reports the ring.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
