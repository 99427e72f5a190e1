/*
 * Stand-in for com.hjq.toast.style.WhiteToastStyle: the library is not served by any registry
 * reachable here. Members the app calls only: the no-argument constructor (passed to
 * Toaster.setStyle). Toaster asks it for the toast's view and position: dark text on a white
 * rounded box near the bottom of the screen.
 */
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class WhiteToastStyle {

    public WhiteToastStyle() {
    }

    public View createView(Context context, CharSequence text) {
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#222222"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int horizontal = dp(context, 24);
        int vertical = dp(context, 12);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - dp(context, 48));

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        background.setStroke(Math.max(1, dp(context, 1) / 2), Color.parseColor("#DDDDDD"));
        textView.setBackground(background);
        textView.setElevation(dp(context, 3));
        return textView;
    }

    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public int getXOffset() {
        return 0;
    }

    public int getYOffset(Context context) {
        return dp(context, 64);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
