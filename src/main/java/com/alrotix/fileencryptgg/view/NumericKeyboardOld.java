/*
 * Draws a phone-style keypad of digits 1 to 9 and 0 on a 4-by-3 grid of circles, with an optional
 * photo button at the bottom left and a delete button at the bottom right, and reports taps
 * through three listener interfaces. initData fixes every cell centre once from the screen width.
 * On touch down, handleDown picks the cell, stores its digit and centre, and sets type to 0 so
 * onDraw paints a highlight. On release, onTouchEvent chooses photo, delete or digit by the
 * release position, fires the matching listener and clears the state. onDraw only reads the fields
 * the touch handlers write, so each state change is followed by invalidate.
 */
package com.alrotix.fileencryptgg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;

public class NumericKeyboardOld extends View{

    private Context context;

    /**
     * Layout offsets in pixels, converted once from dp in initData. offset_y plus first_y is the
     * vertical base of the top row, and the text and image offsets shift glyphs and bitmaps so
     * they sit roughly centred on a circle.
     */
    private float offset_y;
    private float offset_y_circle;
    private float offset_y_text;
    private float offset_x_text;
    private float offset_x_image_photo,offset_x_image_x;
    private float offset_y_image;
    private int screen_width = 0;

    /**
     * first_x is a quarter of the screen width and is used as both column and row spacing.
     * circle_x and circle_y hold the centre of the pressed cell, and 0 means no highlight is
     * drawn.
     */
    private float first_x = 0,first_y = 0,
            circle_x,
            circle_y;

    /**
     * xs holds the three column centres and ys the four row centres, matching the circles onDraw
     * draws. Hit tests compare touch points against them with a fixed 70 px margin that does not
     * scale with density.
     */
    private float[] xs = new float[3],
                    ys = new float[4];
    /**
     * number is the digit of the pressed cell, or -1 when none; the photo and delete cells never
     * set it. type is 0 while a finger is down, 1 right after release, and -1 when idle.
     */
    private int     number = -1,
                    type = -1;
    private boolean isshowphoto = false;
    private OnNumberClick onNumberClick;
    private OnDeleteNumClick onDeleteNumClick;
    private OnPhotoClick onPhotoClick;
    private Bitmap mBitmapphoto;
    private Bitmap mBtimapdelete;

    public interface OnPhotoClick{
        void onPhoto();
    }
    public interface OnNumberClick{
        void onNumberReturn(int number);
    }

    public interface OnDeleteNumClick{
        void onDelete();
    }

    /**
     * Controls both the drawing of the bottom-left photo circle and its hit area in handleDown and
     * onTouchEvent, then redraws.
     */
    public void setPhotoBTVisibity(boolean isshowphoto){
        this.isshowphoto = isshowphoto;
        invalidate();
    }

    public void setOnNumberClick(OnNumberClick onNumber){
        onNumberClick = onNumber;
    }

    public void setOnDeleteNumClick(OnDeleteNumClick OnD){
        onDeleteNumClick = OnD;
    }

    public void setOnPhotoClick(OnPhotoClick onPhoto){
        onPhotoClick = onPhoto;
    }

    public NumericKeyboardOld(Context context){
        super(context);
        this.context = context;
        initData(context);
    }


    public NumericKeyboardOld(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initData(context);
    }

    /**
     * Example: a width of 1080 px at density 3 gives first_x 270, so xs are 270, 540 and 810.
     * offset_y 90, first_y 30 and offset_y_circle 9 give ys of 111, 381, 651 and 921.
     */
    private void initData(Context mContext){
        offset_y = Dp2Px(mContext,30);
        offset_y_circle = Dp2Px(mContext,3);
        offset_y_text = Dp2Px(mContext,4);
        offset_x_text = Dp2Px(mContext,8);
        offset_x_image_photo = Dp2Px(mContext,13);
        offset_x_image_x = Dp2Px(mContext,10);
        offset_y_image = Dp2Px(mContext,15);

        // The layout comes from this display value, not from the view's measured size, and
        // screen_width / 4 is integer division, so the width is truncated to a multiple of 4.
        screen_width = AppUtils.getSystemDisplay(mContext)[0];
        first_x = screen_width/4;
        first_y = Dp2Px(mContext,10);

        xs[0] = first_x;
        xs[1] = 2*first_x;
        xs[2] = 3*first_x;
        ys[0] = offset_y + first_y - offset_y_circle;
        ys[1] = offset_y + first_y + first_x - offset_y_circle;
        ys[2] = offset_y + first_y + 2*first_x - offset_y_circle;
        ys[3] = offset_y + first_y + 3*first_x - offset_y_circle;

        // Both bitmaps are decoded once here and drawn at their natural size on every frame.
        mBitmapphoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.introduce_func);
        mBtimapdelete = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete_num);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint is built on each draw. The circle radius is 30 dp, which is 90 px at density
        // 3, while the touch margin stays 70 px.
        Paint paint = new Paint();
        paint.setTextSize(Dp2Px(context,25));
        paint.setStrokeWidth(2);
        paint.setAlpha(255);
        paint.setAntiAlias(true);

        // These coordinates repeat the formulas behind xs and ys, so any layout change must be
        // made in both places.
        paint.setColor(Color.parseColor("#f5f5f5"));
        canvas.drawCircle(first_x,offset_y + first_y - offset_y_circle,Dp2Px(context,30),paint);
        canvas.drawCircle(2*first_x,offset_y + first_y - offset_y_circle,Dp2Px(context,30),paint);
        canvas.drawCircle(3*first_x,offset_y + first_y - offset_y_circle,Dp2Px(context,30),paint);

        canvas.drawCircle(first_x,offset_y + first_y + first_x - offset_y_circle,Dp2Px(context,30),paint);
        canvas.drawCircle(2*first_x,offset_y + first_y + first_x - offset_y_circle,Dp2Px(context,30),paint);
        canvas.drawCircle(3*first_x,offset_y + first_y + first_x - offset_y_circle,Dp2Px(context,30),paint);

        canvas.drawCircle(first_x,offset_y + first_y + 2*first_x - offset_y_circle,Dp2Px(context,30),paint);
        canvas.drawCircle(2*first_x,offset_y + first_y + 2*first_x - offset_y_circle,Dp2Px(context,30),paint);
        canvas.drawCircle(3*first_x,offset_y + first_y + 2*first_x - offset_y_circle,Dp2Px(context,30),paint);

        if(isshowphoto)canvas.drawCircle(first_x,offset_y + first_y + 3*first_x - offset_y_circle,Dp2Px(context,30),paint);
        canvas.drawCircle(2*first_x,offset_y + first_y + 3*first_x - offset_y_circle,Dp2Px(context,30),paint);
        canvas.drawCircle(3*first_x,offset_y + first_y + 3*first_x - offset_y_circle,Dp2Px(context,30),paint);

        // In the highlight pass, type 0 paints the pressed cell in the accent colour. Type 1
        // repaints it in the base colour and zeroes the centre, so later draws skip this block. It
        // runs before the labels so the digits stay on top.
        if(circle_x > 0 && circle_y > 0){
            if(type == 0){
                paint.setColor(Color.parseColor("#1C65B1"));
                canvas.drawCircle(circle_x,circle_y,Dp2Px(context,30),paint);
            }else if(type == 1){
                paint.setColor(Color.parseColor("#f5f5f5"));
                canvas.drawCircle(circle_x,circle_y,Dp2Px(context,30),paint);
                circle_x = 0;
                circle_y = 0;
            }
        }

        // Each label's baseline sits offset_y_text + offset_y_circle (7 dp) below its circle
        // centre and is shifted left by offset_x_text.
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawText("1",first_x-offset_x_text, offset_y + first_y + offset_y_text,paint);
        canvas.drawText("2",2*first_x-offset_x_text, offset_y + first_y + offset_y_text,paint);
        canvas.drawText("3",3*first_x-offset_x_text, offset_y + first_y + offset_y_text,paint);

        canvas.drawText("4",first_x-offset_x_text, offset_y + first_y + first_x + offset_y_text,paint);
        canvas.drawText("5",2*first_x-offset_x_text, offset_y + first_y + first_x + offset_y_text,paint);
        canvas.drawText("6",3*first_x-offset_x_text, offset_y + first_y + first_x + offset_y_text,paint);

        canvas.drawText("7",first_x-offset_x_text, offset_y + first_y + 2*first_x + offset_y_text,paint);
        canvas.drawText("8",2*first_x-offset_x_text, offset_y + first_y + 2*first_x + offset_y_text,paint);
        canvas.drawText("9",3*first_x-offset_x_text, offset_y + first_y + 2*first_x + offset_y_text,paint);

        // The zero takes the middle cell of the bottom row; the two side cells get bitmaps instead
        // of text.
        canvas.drawText("0",2*first_x-offset_x_text, offset_y + first_y + 3*first_x + offset_y_text,paint);

        if(isshowphoto)canvas.drawBitmap(mBitmapphoto,first_x-offset_x_image_photo, offset_y + first_y + 3*first_x - offset_y_image,paint);
        canvas.drawBitmap(mBtimapdelete,3*first_x-offset_x_image_x, offset_y + first_y + 3*first_x - offset_y_image,paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view. Every
        // other action, including ACTION_MOVE, falls to default and returns false.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                handleDown(event.getX(),event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                float up_x = event.getX(),
                        up_y = event.getY();
                // Only the release position picks the branch, using the same 70 px boxes as
                // handleDown: the photo box is around xs[0], ys[3] and the delete box around
                // xs[2], ys[3].
                if(isshowphoto && xs[0] - 70 <= up_x &&  up_x <= xs[0] + 70 && ys[3] - 70 <= up_y && ys[3] + 70>= up_y){
                    // This cell acts as the photo button only while it is shown.
                    type = 1;
                    invalidate();
                    if(onPhotoClick != null){
                        onPhotoClick.onPhoto();
                    }
                }else if(xs[2] - 70 <= up_x && up_x <= xs[2] + 70 && ys[3] - 70 <= up_y && ys[3] + 70 >= up_y){
                    type = 1;
                    number = -1;
                    invalidate();
                    if(onDeleteNumClick != null){
                        onDeleteNumClick.onDelete();
                    }
                }else{
                    // Any release outside the two special boxes lands here, even one off every
                    // cell. For example, pressing 5 and releasing anywhere outside those boxes
                    // reports 5; a press that stored no digit reports nothing.
                    type = 1;
                    // invalidate only schedules a redraw. setDefault below zeroes the centre
                    // first, so that redraw skips the highlight block and shows the base circle.
                    invalidate();
                    if(onNumberClick != null && number != -1){
                        onNumberClick.onNumberReturn(number);
                    }
                    // This runs after the callback and clears the stored digit.
                    setDefault();
                }
                sendAccessEvent(R.string.numeric_keyboard_up);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setDefault();
                sendAccessEvent(R.string.numeric_keyboard_cancel);
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the keypad to idle without redrawing; callers invalidate themselves if needed.
     */
    private void setDefault(){
        circle_x = 0;
        circle_y = 0;
        type = -1;
        number = -1;
    }

    /**
     * The content description is set only long enough for the selection event to carry the string,
     * then cleared.
     */
    private void sendAccessEvent(int resId) {
        setContentDescription(getContext().getString(resId));
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        setContentDescription(null);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Pattern {0, 30} with repeat index -1 vibrates once for 30 ms with no delay.
            vibrator.vibrate(new long[] {0, 30}, -1);
        }
    }

    /**
     * The column is chosen first by x, then the row by y within it. A press that matches a column
     * but no row still sets circle_x. The bottom-left cell counts only while the photo button is
     * shown. Neither bottom corner cell sets a digit, so number keeps its previous value.
     */
    private void handleDown(float x,float y){
        if(xs[0] - 70 <= x &&  x <= xs[0] + 70){
            circle_x = xs[0];
            if(ys[0] - 70 <= y && ys[0] + 70>= y){
                circle_y = ys[0];
                number = 1;
                vibrate();
            }
            else if(ys[1] - 70 <= y && ys[1] + 70>= y){
                circle_y = ys[1];
                number = 4;
                vibrate();
            }
            else if(ys[2] - 70 <= y && ys[2] + 70>= y){
                circle_y = ys[2];
                number = 7;
                vibrate();
            }
            else if(ys[3] - 70 <= y && ys[3] + 70>= y && isshowphoto){
                circle_y = ys[3];
                vibrate();
            }
        }else if(xs[1] - 70 <= x &&  x <= xs[1] + 70){
            circle_x = xs[1];
            if(ys[0] - 70 <= y && ys[0] + 70>= y){
                circle_y = ys[0];
                number = 2;
                vibrate();
            } else if(ys[1] - 70 <= y && ys[1] + 70>= y){
                circle_y = ys[1];
                number = 5;
                vibrate();
            } else if(ys[2] - 70 <= y && ys[2] + 70>= y){
                circle_y = ys[2];
                number = 8;
                vibrate();
            } else if(ys[3] - 70 <= y && ys[3] + 70>= y){
                circle_y = ys[3];
                number = 0;
                vibrate();
            }
        }else if(xs[2] - 70 <= x &&  x <= xs[2] + 70){
            circle_x = xs[2];
            if(ys[0] - 70 <= y && ys[0] + 70>= y){
                circle_y = ys[0];
                number = 3;
                vibrate();
            } else if(ys[1] - 70 <= y && ys[1] + 70>= y){
                circle_y = ys[1];
                number = 6;
                vibrate();
            } else if(ys[2] - 70 <= y && ys[2] + 70>= y){
                circle_y = ys[2];
                number = 9;
                vibrate();
            } else if(ys[3] - 70 <= y && ys[3] + 70>= y){
                circle_y = ys[3];
                vibrate();
            }
        }

        // This accessibility event, type 0 and the redraw happen on every press, whether or not a
        // cell was hit.
        sendAccessEvent(R.string.numeric_keyboard_down);
        type = 0;
        invalidate();
    }

    public int Px2Dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 30 dp
     * at density 2.625 gives 78.75 + 0.5, which becomes 79 px.
     */
    public int Dp2Px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
