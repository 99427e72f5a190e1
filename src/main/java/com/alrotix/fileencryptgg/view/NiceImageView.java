package com.alrotix.fileencryptgg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its picture with rounded corners (5 dp, like the app's other rounded
 * images). The corners follow the picture as scaled into the view, not the view's own bounds.
 */
public class NiceImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mCornerRadius;

    public NiceImageView(Context context) {
        super(context);
        init(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corners belong to the picture as drawn (after scaling), cut to the view's content area.
        Drawable drawable = getDrawable();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (drawable != null && getScaleType() != ScaleType.FIT_XY && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(mRect);
            mRect.offset(getPaddingLeft(), getPaddingTop());
            if (!mRect.intersect(left, top, right, bottom)) {
                mRect.set(left, top, right, bottom);
            }
        } else {
            mRect.set(left, top, right, bottom);
        }
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
