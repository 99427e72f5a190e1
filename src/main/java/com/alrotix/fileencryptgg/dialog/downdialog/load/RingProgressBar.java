/*
 * Draws a circular progress indicator: a full grey ring under a blue, round-capped arc that starts
 * at the top and sweeps clockwise in proportion to progress over max. The setters clamp their
 * values and request a redraw. onDraw fits the circle as the largest one inside the padding.
 */
package com.alrotix.fileencryptgg.dialog.downdialog.load;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress bar: a grey ring with a blue arc over it that grows clockwise from the top as
 * progress goes from 0 to max.
 */
public class RingProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress = 0;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp converted to pixels (for example 12px at density 3), used by both paints so the arc
        // lies exactly on the ring.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#E0E0E0"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#3F8CFF"));
    }

    public synchronized void setMax(int max) {
        // A negative max becomes 0, and progress is pulled down so it never exceeds the new max.
        // postInvalidate lets both setters be called from any thread.
        mMax = Math.max(0, max);
        if (mProgress > mMax) {
            mProgress = mMax;
        }
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Shrinks by one stroke width so the stroke, which is drawn centred on the oval's edge,
        // stays inside the view. For example, 100x80 content with an 8px stroke gives a 72px
        // circle centred in the width.
        float diameter = Math.min(width, height) - 2 * half;
        if (diameter <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - diameter) / 2;
        float top = getPaddingTop() + (height - diameter) / 2;
        mOval.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        if (mMax > 0 && mProgress > 0) {
            // -90 degrees is twelve o'clock, and a positive sweep runs clockwise; progress 25 of
            // 100 sweeps 90 degrees, ending at three o'clock.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }
    }
}
