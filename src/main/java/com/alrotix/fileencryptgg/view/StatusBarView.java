package com.alrotix.fileencryptgg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view that stands in for the status bar. Status-bar helpers add it as the last child of
 * the DecorView, sized to the status bar, and colour it with setBackgroundColor; screens find it
 * again by checking that last child with instanceof.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
