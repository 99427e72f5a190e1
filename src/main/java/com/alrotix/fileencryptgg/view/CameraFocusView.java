/*
 * Draws a focus square at a tapped point, with a tick at the middle of each side, and animates it.
 * startAnimator stores the point, marks the view as showing and runs an AnimatorSet that scales
 * the whole view about that point from 1.4 to 1 and then fades it out. onDraw draws only while
 * mShowing is set, and the set's end listener clears it and restores scale and alpha. A new tap or
 * detaching from the window cancels the running set.
 */
package com.alrotix.fileencryptgg.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tap-to-focus marker drawn over the camera preview. startAnimator(x, y) shows a square centred
 * on (x, y), in this view's coordinates, shrinks it onto the spot and then fades it out. The view
 * lies over the preview with the same bounds and does not take touches.
 */
public class CameraFocusView extends View {

    /**
     * The shrink runs from 0 to 300 ms; the fade starts when shrinkX ends plus the 500 ms hold, so
     * it runs from 800 to 1100 ms.
     */
    private static final long SHRINK_DURATION = 300;
    private static final long HOLD_DURATION = 500;
    private static final long FADE_DURATION = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHalfSize;
    private float mFocusX;
    private float mFocusY;
    private boolean mShowing = false;
    private AnimatorSet mAnimator;

    public CameraFocusView(Context context) {
        this(context, null);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.5f * density);
        mPaint.setColor(Color.parseColor("#e7b800"));
        // Half of the side: 36dp gives a 72dp square, for example 108 px at density 3.
        mHalfSize = 36 * density;
        setClickable(false);
        setFocusable(false);
    }

    public void startAnimator(int x, int y) {
        if (mAnimator != null) {
            // Cancelling fires the old set's cancel and end callbacks; that set's own cancelled
            // flag stops its end callback from hiding the new marker.
            mAnimator.cancel();
        }
        mFocusX = x;
        mFocusY = y;
        mShowing = true;
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        invalidate();

        // The square shrinks around its own centre, so the view is scaled about (x, y).
        setPivotX(x);
        setPivotY(y);
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(this, "scaleX", 1.4f, 1f);
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(this, "scaleY", 1.4f, 1f);
        shrinkX.setDuration(SHRINK_DURATION);
        shrinkY.setDuration(SHRINK_DURATION);
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fade.setStartDelay(HOLD_DURATION);
        fade.setDuration(FADE_DURATION);

        mAnimator = new AnimatorSet();
        mAnimator.play(shrinkX).with(shrinkY);
        // after(shrinkX) starts the fade when the shrink ends; shrinkY runs alongside it with the
        // same duration.
        mAnimator.play(fade).after(shrinkX);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // One flag per listener, and so per started set, so a cancel only affects the set it
            // belongs to.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    mShowing = false;
                    // Scale and alpha go back to 1 so the next startAnimator begins from a plain
                    // view, while mShowing being false makes onDraw draw nothing.
                    setScaleX(1f);
                    setScaleY(1f);
                    setAlpha(1f);
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running set from animating a view that is no longer in a window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowing) {
            return;
        }
        canvas.drawRect(mFocusX - mHalfSize, mFocusY - mHalfSize, mFocusX + mHalfSize, mFocusY + mHalfSize, mPaint);
        // short ticks in the middle of each side
        float tick = mHalfSize / 4;
        // Each tick is a quarter of the half size, 9dp, and points inward from the middle of a
        // side.
        canvas.drawLine(mFocusX, mFocusY - mHalfSize, mFocusX, mFocusY - mHalfSize + tick, mPaint);
        canvas.drawLine(mFocusX, mFocusY + mHalfSize, mFocusX, mFocusY + mHalfSize - tick, mPaint);
        canvas.drawLine(mFocusX - mHalfSize, mFocusY, mFocusX - mHalfSize + tick, mFocusY, mPaint);
        canvas.drawLine(mFocusX + mHalfSize, mFocusY, mFocusX + mHalfSize - tick, mFocusY, mPaint);
    }
}
