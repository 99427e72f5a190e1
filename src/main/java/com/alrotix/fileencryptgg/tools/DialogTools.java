/*
 * Builds an undecorated loading dialog in code that the user cannot cancel. A vertical
 * LinearLayout on a rounded translucent black panel holds a 40dp spinner and, only for a non-empty
 * message, a white caption below it. The panel becomes the dialog's content, and the window then
 * loses its own background and is sized to wrap the panel.
 */
package com.alrotix.fileencryptgg.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog helpers.
 */
public class DialogTools {

    /**
     * A waiting dialog: a spinner with the message under it (no text when the message is
     * empty). It cannot be cancelled by the user; the caller shows and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        int padding = AppUtils.dip2px(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // Keeps a panel with only the spinner from shrinking to the spinner's own 40dp plus
        // padding.
        layout.setMinimumWidth(AppUtils.dip2px(context, 100));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(AppUtils.dip2px(context, 8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                AppUtils.dip2px(context, 40), AppUtils.dip2px(context, 40)));

        if (!TextUtils.isEmpty(msg)) {
            TextView textView = new TextView(context);
            textView.setText(msg);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = AppUtils.dip2px(context, 10);
            layout.addView(textView, params);
        }

        Dialog dialog = new Dialog(context);
        // Must come before setContentView; Android refuses window features once the content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Neither the back key nor a tap outside closes it, so only the caller's dismiss removes
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without this, the default dialog frame would show around the rounded corners of the
            // panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Wraps the window around the panel instead of leaving the theme's default dialog
            // width.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
