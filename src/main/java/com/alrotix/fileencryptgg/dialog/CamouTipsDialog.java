/*
 * Shows a full-size dialog pinned to the top of the host activity, with an image, a cancel control
 * and a "try" text. Touches on the try text are passed to a listener that the caller supplies.
 * While the dialog is open, the last child of the activity's decor view, if it is a StatusBarView,
 * gets a different background, and dismiss sets it back. Callers choose the picture with setImage
 * after construction.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.StatusBarView;

public class CamouTipsDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set through setOnTryButtonListener; while it is null, touches on the try text are ignored.
     */
    protected View.OnTouchListener mTryTouchListener;
    protected TextView mText_try;
    protected ImageView mImageres;
    protected ImageView mImagecancel;
    protected Activity mContext = null;

    public CamouTipsDialog(Activity context) {
        super(context, R.style.top_notify_dialog_style);
        mContext = context;
        initView(context);
    }

    private void applyCompat() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reverts the background that initView applied, checking the same last child of the
        // activity's decor view.
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        int count = decorView.getChildCount();
        if (count > 0) {
            if (decorView.getChildAt(count - 1) instanceof StatusBarView) {
                decorView.getChildAt(count - 1).setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

    private void setDialogTheme() {
        getWindow().setGravity(Gravity.TOP);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    protected void initView(Context context) {
        setContentView(R.layout.layout_camou_dialogs);
        // Only the last decor child is checked; if it is not a StatusBarView, nothing is
        // recoloured.
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        int count = decorView.getChildCount();
        if (count > 0) {
            if (decorView.getChildAt(count - 1) instanceof StatusBarView) {
                decorView.getChildAt(count - 1).setBackgroundColor(Color.parseColor("#000000"));
            }
        }
        setDialogTheme();
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        mImageres = (ImageView) findViewById(R.id.image_res);
        mImagecancel = (ImageView) findViewById(R.id.image_cancel);
        mText_try = (TextView) findViewById(R.id.text_try);
        mText_try.setOnTouchListener(this);
        mImagecancel.setOnClickListener(this);
    }

    public void setOnTryButtonListener(View.OnTouchListener listener) {
        mTryTouchListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_cancel:
                dismiss();
                break;
        }
    }

    public void setImage(int type) {
        // Only 1 and 2 are handled; any other value keeps the current image.
        if (type == 1) {
            mImageres.setImageResource(R.drawable.camou1);
        } else if (type == 2) {
            mImageres.setImageResource(R.drawable.camou2);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.text_try:
                if (mTryTouchListener != null) {
                    mTryTouchListener.onTouch(view, motionEvent);
                }
                break;
        }
        // Returns false whatever the forwarded listener returns, so the text view still handles
        // the touch itself.
        return false;
    }
}
