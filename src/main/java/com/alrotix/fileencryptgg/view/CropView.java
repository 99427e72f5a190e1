/*
 * Keeps one Matrix that maps the decoded picture into view coordinates and rebuilds it from two
 * places: setFilePath loads and rotates the picture, and onSizeChanged places the frame. Both then
 * call resetMatrix, which fits the picture at its smallest covering scale and centres it. Drags
 * and pinches post translations and scales onto the same matrix, and each change is followed by
 * keepFrameCovered so the frame stays filled. getBitmap runs the matrix backwards to turn the
 * frame into a pixel rectangle of the picture. Until the view has a size the frame is empty and
 * the matrix stays the identity.
 */
package com.alrotix.fileencryptgg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;

/**
 * Crops a picture to the shape of the screen, for use as a background. A frame with the screen's
 * aspect ratio sits in the middle of the view; the user drags and pinches the picture under it.
 * The picture always covers the whole frame. getBitmap() returns the part inside the frame.
 */
public class CropView extends View {

    /**
     * Upper zoom limit as a multiple of minScale(): with a minimum of 0.48 the picture can grow to
     * 2.4.
     */
    private static final int MAX_SCALE_FACTOR = 5;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mShadePath = new Path();
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dims everything outside the frame; onDraw draws this shade over the picture.
        mShadePaint.setColor(Color.parseColor("#99000000"));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // With even-odd filling, the frame rectangle that onSizeChanged adds inside the full-view
        // rectangle becomes a hole, so only the area around the frame is shaded.
        mShadePath.setFillType(Path.FillType.EVEN_ODD);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mBitmap == null) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float current = currentScale();
                // Clamps zooming in so the scale never passes the limit: at a current scale of 2.0
                // with a maximum of 2.4, a factor of 1.5 (which would give 3.0) is cut to 1.2.
                // Zooming out is not clamped here; keepFrameCovered raises it back to the minimum.
                float max = minScale() * MAX_SCALE_FACTOR;
                if (current * factor > max) {
                    factor = max / current;
                }
                // Scaling about the gesture's focus point keeps the spot under the fingers in
                // place.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Loads the picture at path (turned upright by its EXIF orientation) and fits it under the
     * frame.
     */
    public void setFilePath(String path) {
        // Cleared first, so a null path or a file that fails to decode leaves no picture. Touches
        // are then ignored and only the shade and frame are drawn.
        mBitmap = null;
        if (path != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the picture's size, without decoding its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Decode at no more than about twice the screen size: enough for a zoomed background.
            int limit = Math.max(metrics.widthPixels, metrics.heightPixels) * 2;
            int sample = 1;
            // Doubles the sample size while halving once more would still leave a side at or above
            // the limit. Example: a 12000x9000 picture on a 1080x2400 screen has a limit of 4800.
            // 12000/2 = 6000 reaches it, so sample becomes 2; then 12000/4 = 3000 and 9000/4 =
            // 2250 stop the loop, and the picture decodes at about 6000x4500.
            while (options.outWidth / (sample * 2) >= limit || options.outHeight / (sample * 2) >= limit) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            int degree = readDegree(path);
            if (bitmap != null && degree != 0) {
                Matrix rotate = new Matrix();
                rotate.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
                // createBitmap can hand back the same object, which must not be recycled because
                // it is the one being kept.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            mBitmap = bitmap;
        }
        // Refits to the new picture; with no picture it only resets the matrix to the identity.
        resetMatrix();
        invalidate();
    }

    /**
     * The part of the picture inside the frame, at the loaded picture's resolution; null when no
     * picture could be loaded.
     */
    public Bitmap getBitmap() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return mBitmap;
        }
        // The inverse of the matrix carries the frame's view rectangle back into picture pixels.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF area = new RectF(mFrame);
        inverse.mapRect(area);
        // Rounding can put the rectangle a pixel past the picture, so each side is clamped to the
        // picture's bounds.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(mBitmap.getWidth(), Math.round(area.right));
        int bottom = Math.min(mBitmap.getHeight(), Math.round(area.bottom));
        // If nothing of the picture is left after clamping, the whole picture is returned instead
        // of a crop.
        if (right <= left || bottom <= top) {
            return mBitmap;
        }
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    private int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three rotation values turn the picture. Every other value, including the
            // mirrored ones, and a read error give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame has the screen's aspect ratio and fills 90% of the view in its tighter side.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // ratio is the screen's short side over its long side, so the frame is portrait-shaped
        // whatever the device orientation.
        float ratio = (float) Math.min(metrics.widthPixels, metrics.heightPixels)
                / Math.max(metrics.widthPixels, metrics.heightPixels);
        float maxW = w * 0.9f;
        float maxH = h * 0.9f;
        float frameW = maxW;
        float frameH = frameW / ratio;
        // Tries the full 90% width first and falls back to the height limit when that frame would
        // be too tall. Example: a 1080x2400 screen gives 0.45. In a 1000x1600 view, width 900
        // needs height 2000, which exceeds 1440, so the frame becomes 648x1440 with its top-left
        // at (176, 80).
        if (frameH > maxH) {
            frameH = maxH;
            frameW = frameH * ratio;
        }
        mFrame.set((w - frameW) / 2f, (h - frameH) / 2f, (w + frameW) / 2f, (h + frameH) / 2f);
        mShadePath.reset();
        mShadePath.addRect(0, 0, w, h, Path.Direction.CW);
        mShadePath.addRect(mFrame, Path.Direction.CW);
        // The matrix depends on the frame, so a size change refits the picture and drops any pan
        // or zoom the user made.
        resetMatrix();
    }

    private void resetMatrix() {
        mMatrix.reset();
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        // Scales first, then centres the scaled picture on the frame's centre. Because the
        // translation is posted after the scale, its offset is in view pixels.
        float scale = minScale();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2f,
                mFrame.centerY() - mBitmap.getHeight() * scale / 2f);
    }

    // the smallest scale at which the picture still covers the frame
    private float minScale() {
        // The larger of the two ratios makes both sides reach the frame: a 4000x3000 picture under
        // a 648x1440 frame gives max(0.162, 0.48) = 0.48, so it shows at 1920x1440.
        return Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // The matrix only ever gets uniform scales and translations, so the x scale entry is the
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    // Scales up to the minimum if needed and moves the picture so no part of the frame is empty.
    private void keepFrameCovered() {
        float scale = currentScale();
        float min = minScale();
        // Scaling about the frame centre restores the minimum after a pinch went below it.
        if (scale < min) {
            mMatrix.postScale(min / scale, min / scale, mFrame.centerX(), mFrame.centerY());
        }
        RectF shown = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        // Once the picture is at least as large as the frame, at most one edge on each axis can
        // leave a gap, so one shift per axis closes it.
        if (shown.left > mFrame.left) {
            dx = mFrame.left - shown.left;
        } else if (shown.right < mFrame.right) {
            dx = mFrame.right - shown.right;
        }
        if (shown.top > mFrame.top) {
            dy = mFrame.top - shown.top;
        } else if (shown.bottom < mFrame.bottom) {
            dy = mFrame.bottom - shown.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views while no picture is loaded.
        if (mBitmap == null) {
            return false;
        }
        // The scale detector sees every event first, so it can follow pinches that start and end
        // within this gesture.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // Panning pauses during a pinch, but the last position is still updated so the
                // picture does not jump when the pinch ends.
                if (!mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepFrameCovered();
                    invalidate();
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // when the tracked finger lifts, carry on with another one
                int index = event.getActionIndex();
                if (event.getPointerId(index) == mActivePointerId) {
                    // The remaining finger is whichever of the first two pointers did not lift.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastX = event.getX(newIndex);
                    mLastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: the picture first, then the shade over everything but the frame,
        // then the frame's outline on top.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        }
        canvas.drawPath(mShadePath, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }
}
