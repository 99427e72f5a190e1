package com.alrotix.fileencryptgg.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.alrotix.fileencryptgg.view.StatusBarView;

/**
 * Status bar colouring. The colour is painted by a StatusBarView of status-bar height kept as the
 * last child of the window's DecorView (the view the screens look for to tint it themselves);
 * the system bar behind it is made transparent.
 */
public class BarUtils {

    /**
     * Paints the status bar of the activity with color (an ARGB colour, not a resource id).
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        ViewGroup decorView = (ViewGroup) window.getDecorView();
        StatusBarView statusBarView = null;
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child instanceof StatusBarView) {
                statusBarView = (StatusBarView) child;
                break;
            }
        }
        if (statusBarView == null) {
            statusBarView = new StatusBarView(activity);
            decorView.addView(statusBarView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity), Gravity.TOP));
        } else if (decorView.getChildAt(decorView.getChildCount() - 1) != statusBarView) {
            // Kept last, so it draws above the system bar background view.
            statusBarView.bringToFront();
        }
        statusBarView.setBackgroundColor(color);
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return AppUtils.dip2px(context, 24);
    }
}
