/*
 * A WebView that settles touch conflicts with the view two levels above it and turns horizontal
 * swipes into history navigation. onOverScrolled records whether the last scroll hit a horizontal
 * bound. onTouchEvent keeps the grandparent from intercepting until that happens, then measures
 * the swipe and goes back or forward on release. Separately, onScrollChanged reports the vertical
 * direction to an optional listener.
 */
package com.alrotix.fileencryptgg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollConflictWebView extends WebView {
    private boolean isScrollX = false ;
    private OnScrollListener onScrollListener ;
    private int mLastScrollY;
    /**
     * UP is reported when the vertical scroll offset grows; DOWN is reported when it shrinks or
     * stays equal.
     */
    public static int UP = 0;
    public static int DOWN = 1;

    private float downX ;
    private float downY ;
    /**
     * 0 means no navigation swipe, 1 means back and 2 means forward; it is reset on each
     * ACTION_DOWN.
     */
    private int  state = 0;

    public interface OnScrollListener {
        void onScroll(int index);
    }

    public ScrollConflictWebView(Context context) {
        super(context);
    }


    public ScrollConflictWebView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollListener !=null){
            int scrollY = t;
            if(mLastScrollY < scrollY){
                onScrollListener.onScroll(UP);
            }else{
                onScrollListener.onScroll(DOWN);
            }

            mLastScrollY = scrollY;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each getParent().getParent() call needs the view to have a parent that itself has a
        // parent while touched. With two or more pointers, the else branch stops the grandparent
        // from intercepting.
        if(event.getPointerCount()==1){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    isScrollX = false;
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    downX = event.getX();
                    downY = event.getY();
                    state = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The grandparent may intercept only after a horizontal bound was hit; until
                    // then the move is handled by the WebView alone.
                    getParent().getParent().requestDisallowInterceptTouchEvent(!isScrollX);
                    if(!isScrollX){
                        return super.onTouchEvent(event);
                    }
                    float swipX = downX - event.getX();
                    float swipY = downY - event.getY();
                    // Example: down at x 500 and a move to x 650 with little vertical change gives
                    // swipX -150, past the 100 px threshold, so state becomes 1 and release goes
                    // back.
                    if(Math.abs(swipX) > Math.abs(swipY) && Math.abs(swipX) > 100f){
                        if(swipX < 0f){
                            state = 1;
                        }else{
                            state = 2;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(state == 1){
                        if(canGoBack())goBack();
                    }else if(state == 2){
                        if(canGoForward())goForward();
                    }
                    break;
                default:
                    // Any other action, such as ACTION_CANCEL, lets the grandparent intercept
                    // again.
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }else{
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }


        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        isScrollX = clampedX;
    }
}
