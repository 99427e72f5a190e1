/*
 * Draws a twelve-cell keypad (digits 1 to 9 and 0, an optional photo button at bottom left, a
 * delete icon at bottom right) on a single View and turns touches into listener calls. initData
 * fixes the grid once from the display width and scales the key bitmaps, and onDraw paints from
 * that grid plus the highlight state in circle_x, circle_y and type. ACTION_DOWN vibrates and
 * handleDown records which cell was hit, so that it is highlighted. ACTION_UP then picks the
 * photo, delete or digit listener and calls setDefault to clear the shared state for the next
 * gesture.
 */
package com.alrotix.fileencryptgg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;

/*
 * Desc:自己定义的 数字键盘
 */

public class NumericKeyboard extends View {

    /**
     * Values of type: handleDown sets BG_PRESSED on touch down and ACTION_UP sets BG_NORMAL, and
     * onDraw draws the pressed or plain key background to match.
     */
    private static final int BG_NORMAL = 1;
    private static final int BG_PRESSED = 0;
    private int screen_width = 0;
    private float first_x = 0;
    private float first_y = 0;
    /**
     * Column centres at one, two and three quarters of the display width, e.g. width 1080 gives
     * 270, 540 and 810 px.
     */
    private float[] xs = new float[3];
    /**
     * Row centres, one quarter width apart; at density 3 the first is 60 + 30 - 9 = 81 px and the
     * next 351 px.
     */
    private float[] ys = new float[4];
    private Bitmap mBitmapnormal;
    private Bitmap mBitmappressed;

    private Bitmap mBitmapphoto;
    private Bitmap mBtimapdelete;
    private boolean isshowphoto = false;
    /**
     * Centre of the cell to highlight; onDraw draws the highlight only while both values are above
     * zero, so 0 means no highlight.
     */
    private float circle_x;
    private float circle_y;

    private float bitmapradios;//半径
    private float offset_y;//整体偏移量
    private float offset_y_circle;//偏移量
    private float offset_y_text;//文字偏移量
    private float offset_x_text;//文字偏移量
    /**
     * Digit recorded on touch down; it stays -1 when the press misses the digit cells, and
     * ACTION_UP then reports nothing.
     */
    private int number = -1;
    private int type = -1;//0按下,1抬起
    private Context context;
    private float offset_x_image;
    private float offset_y_image;

    /**
     * Besides showing the icon, this flag also enables the bottom-left hit test in ACTION_UP, so a
     * hidden button cannot be pressed.
     */
    public void setPhotoBTVisibity(boolean isshowphoto) {
        this.isshowphoto = isshowphoto;
        invalidate();
    }

    public void setOnNumberClick(OnNumberClick onNumberClick) {
        this.onNumberClick = onNumberClick;
    }

    public void setOnDeleteNumClick(OnDeleteNumClick onDeleteNumClick) {
        this.onDeleteNumClick = onDeleteNumClick;
    }

    public void setOnPhotoClick(OnPhotoClick onPhotoClick) {
        this.onPhotoClick = onPhotoClick;

    }

    public interface OnNumberClick {
        void onNumberReturn(int number);//返回按下数字
    }

    public interface OnDeleteNumClick {
        void onDelete();//删除
    }

    public interface OnPhotoClick {
        void onPhoto();//拍照
    }

    private OnNumberClick onNumberClick;
    private OnDeleteNumClick onDeleteNumClick;
    private OnPhotoClick onPhotoClick;

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData(context);
    }

    public NumericKeyboard(Context context) {
        super(context);
        this.context = context;
        initData(context);
    }


    /**
     * 初始化数据
     */
    private void initData(Context context) {


        // Backgrounds are scaled to 70dp, twice bitmapradios, so drawing at centre minus radius
        // centres them on a cell.
        mBitmapnormal = changeBitmapSize(R.drawable.locktextnormal, 70);
        mBitmappressed = changeBitmapSize(R.drawable.locktextpressed, 70);

        bitmapradios = Dp2Px(context, 35);
        offset_y = Dp2Px(context, 20);//偏差数值
        offset_y_circle = Dp2Px(context, 3);//偏差数值
        offset_y_text = Dp2Px(context, 3);//偏差数值
        offset_x_text = Dp2Px(context, 5);//偏差数值
        offset_x_image = Dp2Px(context, 15);//偏差数值
        offset_y_image = Dp2Px(context, 7);//偏差数值

        // The grid follows the width in display[0], not the view's measured width.
        int[] display = AppUtils.getSystemDisplay(context);
        screen_width = display[0];
        // screen_width is an int, so the quarter is truncated before widening, e.g. 1081 / 4 =
        // 270.
        first_x = screen_width / 4;
        first_y = Dp2Px(context, 10);


        xs[0] = first_x;
        xs[1] = first_x * 2;
        xs[2] = first_x * 3;
        ys[0] = offset_y + first_y - offset_y_circle;
        ys[1] = offset_y + first_y + first_x - offset_y_circle;
        ys[2] = offset_y + first_y + first_x * 2 - offset_y_circle;
        ys[3] = offset_y + first_y + first_x * 3 - offset_y_circle;

        // The photo icon is used at its decoded resource size, while the delete icon is scaled to
        // 10dp.
        mBitmapphoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.photobt);
        mBtimapdelete = changeBitmapSize(R.drawable.delete_num, 10);

    }

    /**
     * 根据比例来进行图片更改
     */
    private Bitmap changeBitmapSize(int bitmapid, int dpSize) {
        // Scales the decoded resource to a dpSize square whatever its aspect ratio, e.g. a 140 px
        // source to 210 px at density 3 uses scale 1.5, with filtering on.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), bitmapid);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //期望的新bitmap的宽和高
        int newWidth = Dp2Px(context, dpSize);
        int newHeight = Dp2Px(context, dpSize);
        //计算宽和高放大的比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int newWidth2 = newBitmap.getWidth();
        int newHeight2 = newBitmap.getHeight();
        return newBitmap;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A fresh Paint is built on every draw; the text size of 20dp sets the digit glyph size.
        Paint mPaint = new Paint();
        mPaint.setTextSize(Dp2Px(context, 20));
        mPaint.setStrokeWidth(2);
        mPaint.setAlpha(255);
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(Color.WHITE);

        // Eleven plain backgrounds, centred at each row centre plus offset_y_text; the bottom-left
        // cell gets none, as it holds the photo icon.
        canvas.drawBitmap(mBitmapnormal, first_x - bitmapradios, offset_y + first_y + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x * 2 - bitmapradios, offset_y + first_y + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x * 3 - bitmapradios, offset_y + first_y + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x - bitmapradios, offset_y + first_y + first_x + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x * 2 - bitmapradios, offset_y + first_y + first_x + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x * 3 - bitmapradios, offset_y + first_y + first_x + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x - bitmapradios, offset_y + first_y + first_x * 2 + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x * 2 - bitmapradios, offset_y + first_y + first_x * 2 + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x * 3 - bitmapradios, offset_y + first_y + first_x * 2 + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x * 2 - bitmapradios, offset_y + first_y + first_x * 3 + offset_y_text - offset_y_circle - bitmapradios, mPaint);
        canvas.drawBitmap(mBitmapnormal, first_x * 3 - bitmapradios, offset_y + first_y + first_x * 3 + offset_y_text - offset_y_circle - bitmapradios, mPaint);

        mPaint.setAlpha(255);
        if (isshowphoto){
            //底部左侧拍照小表情
            canvas.drawBitmap(mBitmapphoto, first_x - offset_x_image, offset_y + first_y + first_x * 3 - offset_y_image, mPaint);}

        // The highlight is drawn at circle_y + offset_y_text, the same point as the plain
        // background under it. The BG_NORMAL branch also zeroes the coordinates, so later redraws
        // stop showing it.
        if (circle_x > 0 && circle_y > 0) {
            if (type == BG_PRESSED) {
                canvas.drawBitmap(mBitmappressed, circle_x - bitmapradios, circle_y - bitmapradios + offset_y_text, mPaint);
            } else if (type == BG_NORMAL) {
                canvas.drawBitmap(mBitmapnormal, circle_x - bitmapradios, circle_y - bitmapradios + offset_y_text, mPaint);
                circle_x = 0;
                circle_y = 0;
            }
        }

        //文字内容---------0到9的数字和delete图标
        mPaint.setColor(Color.parseColor("#A3A3A3"));
        // Each digit's baseline sits offset_y_circle + offset_y_text below its row centre, shifted
        // left by offset_x_text to roughly centre the glyph.
        canvas.drawText("1", first_x - offset_x_text, offset_y + first_y + offset_y_text, mPaint);
        canvas.drawText("2", first_x * 2 - offset_x_text, offset_y + first_y + offset_y_text, mPaint);
        canvas.drawText("3", first_x * 3 - offset_x_text, offset_y + first_y + offset_y_text, mPaint);
        canvas.drawText("4", first_x - offset_x_text, offset_y + first_y + first_x + offset_y_text, mPaint);
        canvas.drawText("5", first_x * 2 - offset_x_text, offset_y + first_y + first_x + offset_y_text, mPaint);
        canvas.drawText("6", first_x * 3 - offset_x_text, offset_y + first_y + first_x + offset_y_text, mPaint);
        canvas.drawText("7", first_x - offset_x_text, offset_y + first_y + first_x * 2 + offset_y_text, mPaint);
        canvas.drawText("8", first_x * 2 - offset_x_text, offset_y + first_y + first_x * 2 + offset_y_text, mPaint);
        canvas.drawText("9", first_x * 3 - offset_x_text, offset_y + first_y + first_x * 2 + offset_y_text, mPaint);
        canvas.drawText("0", first_x * 2 - offset_x_text, offset_y + first_y + first_x * 3 + offset_y_text, mPaint);
        canvas.drawBitmap(mBtimapdelete, first_x * 3 - offset_x_text, offset_y + first_y + first_x * 3 - offset_y_image, mPaint);




    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN, CANCEL and UP return true so the view keeps getting the gesture; any other action,
        // such as a move, returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Vibrates for 30 ms on every touch down, before the hit test, so presses outside
                // all cells vibrate too.
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {0, 30};// 停止 开启
                vibrator.vibrate(pattern, -1);// -1 表示不重复
                handleDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                setDefault();
                sendAccessEvent(R.string.numeric_keyboard_cancel);
                break;
            case MotionEvent.ACTION_UP:
                float key_x = event.getX();
                float key_y = event.getY();
                //左1
                if (isshowphoto && xs[0] - 70 <= key_x && key_x <= xs[0] + 70
                        && ys[3] - 70 <= key_y && key_y <= ys[3] + 70) {
                    // The photo cell is tested with fixed 70 px half-widths around xs[0] and
                    // ys[3], not dp, so its hit area does not scale with density.
                    type = 1;
                    invalidate();

                    if (onPhotoClick != null) {
                        onPhotoClick.onPhoto();
                    }
                    setDefault();
                    //右3
                } else if (xs[2] - 70 <= key_x && key_x <= xs[2] + 70
                        && ys[3] - 70 <= key_y && key_y <= ys[3] + 70) {

                    // The delete cell is judged by the up position, whereas digits below use the
                    // number stored on touch down.
                    type = 1;
                    invalidate();

                    if (onDeleteNumClick != null) {
                        onDeleteNumClick.onDelete();
                    }
                    setDefault();
                } else {
                    // No up-position check here: a press that started on a digit reports that
                    // digit even if the finger lifted elsewhere.
                    type = 1;
                    invalidate();

                    if (onNumberClick != null && number != -1) {
                        onNumberClick.onNumberReturn(number);
                    }
                    setDefault();
                }
                // Every up, whichever branch ran, announces the same accessibility text.
                sendAccessEvent(R.string.numeric_keyboard_up);

                break;
            default:
                return false;
        }
        return true;

    }

    /**
     * Clears the highlight and pending digit after each up or cancel, so a later gesture cannot
     * inherit a digit.
     */
    private void setDefault() {
        circle_x = 0;
        circle_y = 0;
        type = -1;
        number = -1;
    }

    private void sendAccessEvent(int resId) {
        // The description is set only for the event and cleared afterwards, so the view carries no
        // lasting description.
        setContentDescription(getContext().getString(resId));
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        setContentDescription(null);
    }

    /**
     * 判断手指按下位置
     */
    private void handleDown(float key_x, float key_y) {

        //左1
        if (xs[0] - 70 <= key_x && key_x <= xs[0] + 70) {
            // Columns are tested in order with 70 px half-widths; with a 1080 px width the 270 px
            // spacing keeps boxes apart. The left column has no bottom-row branch, so a
            // bottom-left press sets circle_x but leaves circle_y at 0 and shows no highlight.
            circle_x = xs[0];
            if (ys[0] - 70 <= key_y && key_y <= ys[0] + 70) {
                circle_y = ys[0];
                number = 1;
            } else if (ys[1] - 70 <= key_y && key_y <= ys[1] + 70) {
                circle_y = ys[1];
                number = 4;
            } else if (ys[2] - 70 <= key_y && key_y <= ys[2] + 70) {
                circle_y = ys[2];
                number = 7;

            }
            //中2
        } else if (xs[1] - 70 <= key_x && key_x <= xs[1] + 70) {
            circle_x = xs[1];
            if (ys[0] - 70 <= key_y && key_y <= ys[0] + 70) {
                circle_y = ys[0];
                number = 2;
            } else if (ys[1] - 70 <= key_y && key_y <= ys[1] + 70) {
                circle_y = ys[1];
                number = 5;
            } else if (ys[2] - 70 <= key_y && key_y <= ys[2] + 70) {
                circle_y = ys[2];
                number = 8;
            } else if (ys[3] - 70 <= key_y && key_y <= ys[3] + 70) {
                circle_y = ys[3];
                number = 0;
            }
            //右3
        } else if (xs[2] - 70 <= key_x && key_x <= xs[2] + 70) {
            circle_x = xs[2];
            if (ys[0] - 70 <= key_y && key_y <= ys[0] + 70) {
                circle_y = ys[0];
                number = 3;
            } else if (ys[1] - 70 <= key_y && key_y <= ys[1] + 70) {
                circle_y = ys[1];
                number = 6;
            } else if (ys[2] - 70 <= key_y && key_y <= ys[2] + 70) {
                circle_y = ys[2];
                number = 9;
            } else if (ys[3] - 70 <= key_y && key_y <= ys[3] + 70) {
                // The delete cell is highlighted but number stays -1, so a press that starts here
                // reports no digit.
                circle_y = ys[3];
            }

        }

        sendAccessEvent(R.string.numeric_keyboard_down);

        // type is set to pressed even when no cell was hit; onDraw still needs both coordinates
        // above zero before it draws.
        this.type = 0;
        invalidate();
    }


    /**
     * Divides by the screen density and adds 0.5 before truncating, which rounds positive values
     * to the nearest dp.
     */
    public int Px2Dp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Rounds to the nearest pixel, e.g. 35dp at density 2.75 is 96.25 + 0.5 = 96.75, truncated to
     * 96.
     */
    public int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
