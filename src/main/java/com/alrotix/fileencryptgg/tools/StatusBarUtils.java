package com.alrotix.fileencryptgg.tools;

import android.app.Activity;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Status bar colouring by colour resource id; the work is done by BarUtils.
 */
public class StatusBarUtils {

    public static void setWindowStatusBarColor(Activity activity, @ColorRes int colorResId) {
        BarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, colorResId));
    }
}
