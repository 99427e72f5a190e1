package com.alrotix.fileencryptgg.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.alrotix.fileencryptgg.tools.BarUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens. onCreate sets the content from getLayoutId(), or from
 * getLayoutView() when getLayoutId() is NO_LAYOUT, then runs initData() and after it initView(),
 * so initView can use what initData prepared.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    //getLayoutId返回此值时使用getLayoutView
    protected static final int NO_LAYOUT = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId == NO_LAYOUT) {
            View view = getLayoutView();
            if (view != null) {
                setContentView(view);
            }
        } else {
            setContentView(layoutId);
        }
        initData();
        initView();
    }

    /**
     * The layout resource of the screen, or NO_LAYOUT to use getLayoutView() instead.
     */
    protected int getLayoutId() {
        return NO_LAYOUT;
    }

    /**
     * The content view when getLayoutId() is NO_LAYOUT; null sets no content.
     */
    protected View getLayoutView() {
        return null;
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Paints the status bar with color (an ARGB colour).
     */
    protected void setStatusBarColor(@ColorInt int color) {
        BarUtils.setStatusBarColor(this, color);
    }
}
