/*
 * A single PIN cell. setTextContent stores the character (turning null into an empty string),
 * redraws the cell and notifies the listener only for non-empty text. onDraw picks a ring or a dot
 * depending on whether the stored text is empty, and the cell's size comes from the dot radius and
 * the ring's stroke.
 */
package com.alrotix.fileencryptgg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One cell of the PIN entry: holds a single entered character and never shows it. An empty cell
 * is drawn as a ring, a filled cell as a solid dot.
 */
public class LockPasswordTextView extends View {

    /**
     * Told each time a character is put into the cell (setTextContent with non-empty text).
     * Clearing the cell does not call it.
     */
    public interface OnMyTextChangedListener {
        void textChanged(String text);
    }

    private String textContent = "";
    private OnMyTextChangedListener onMyTextChangedListener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public LockPasswordTextView(Context context) {
        super(context);
        init();
    }

    public LockPasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockPasswordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        int color = Color.parseColor("#3F8CFF");
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(color);
        // The 8 dp radius is converted to pixels once; at density 2 it is 16 px, with a 4 px
        // stroke.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String text) {
        // Every call redraws, including clearing; only the listener call is limited to non-empty
        // text.
        textContent = text == null ? "" : text;
        invalidate();
        if (!TextUtils.isEmpty(textContent) && onMyTextChangedListener != null) {
            onMyTextChangedListener.textChanged(textContent);
        }
    }

    public void setOnMyTextChangedListener(OnMyTextChangedListener onMyTextChangedListener) {
        this.onMyTextChangedListener = onMyTextChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds the stroke on both sides so the ring is not clipped: at density 2 this is 16*2 +
        // 4*2 = 40 px, plus padding. resolveSize then keeps the result within the parent's limits.
        int size = (int) (radius * 2 + ringPaint.getStrokeWidth() * 2);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred in the area inside the padding, not in the whole view.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (TextUtils.isEmpty(textContent)) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
        } else {
            canvas.drawCircle(cx, cy, radius, dotPaint);
        }
    }
}
