/*
 * Stand-in for com.yuyang.stickyheaders.StickyLinearLayoutManager: the library is not served by
 * any registry reachable here. Members the app calls only: the (Context, AdapterDataProvider)
 * constructor, elevateHeaders(int), setStickyHeaderListener(StickyHeaderListener) and the nested
 * StickyHeaderListener; the app subclasses it and overrides LinearLayoutManager methods.
 *
 * A vertical LinearLayoutManager that keeps the header of the section at the top of the list drawn
 * over the top edge while the section scrolls; the next section's header pushes it up and out.
 * The header is a view holder of the RecyclerView's own adapter, bound at the header's adapter
 * position, and drawn flat over the list (no shadow: elevateHeaders is ignored, the app passes 0);
 * taps on it do not reach the row underneath.
 */
package com.yuyang.stickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class StickyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Hears when a header starts and stops being drawn stuck to the top.
     */
    public interface StickyHeaderListener {
        void headerAttached(View headerView, int adapterPosition);

        void headerDetached(View headerView, int adapterPosition);
    }

    private final AdapterDataProvider mDataProvider;
    private final int mTouchSlop;
    private final HeaderDecoration mDecoration = new HeaderDecoration();
    private final HeaderTouchGuard mTouchGuard = new HeaderTouchGuard();
    private StickyHeaderListener mListener;

    private RecyclerView.ViewHolder mHeaderHolder;
    /** Adapter position the header holder is bound to, or NO_POSITION. */
    private int mBoundPosition = RecyclerView.NO_POSITION;
    /** List width the header holder was measured for. */
    private int mBoundWidth;
    /** Adapter position of the header now drawn at the top, or NO_POSITION. */
    private int mShownPosition = RecyclerView.NO_POSITION;
    private int mHeaderTop;

    public StickyLinearLayoutManager(Context context, AdapterDataProvider dataProvider) {
        super(context, RecyclerView.VERTICAL, false);
        mDataProvider = dataProvider;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Ignored: the stuck header is drawn flat.
     */
    public void elevateHeaders(int dp) {
    }

    public void setStickyHeaderListener(StickyHeaderListener listener) {
        if (mListener != null && mShownPosition != RecyclerView.NO_POSITION && mHeaderHolder != null) {
            mListener.headerDetached(mHeaderHolder.itemView, mShownPosition);
        }
        mListener = listener;
        if (mListener != null && mShownPosition != RecyclerView.NO_POSITION && mHeaderHolder != null) {
            mListener.headerAttached(mHeaderHolder.itemView, mShownPosition);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(mDecoration);
        view.addOnItemTouchListener(mTouchGuard);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(mDecoration);
        view.removeOnItemTouchListener(mTouchGuard);
        hideHeader();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        hideHeader();
        mHeaderHolder = null;
        mBoundPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        dataChanged();
    }

    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        dataChanged();
    }

    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        dataChanged();
    }

    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        dataChanged();
    }

    @Override
    public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        dataChanged();
    }

    /** The items moved or changed: the header is bound again on the next draw. */
    private void dataChanged() {
        mBoundPosition = RecyclerView.NO_POSITION;
    }

    private static boolean isHeader(List<?> data, int position) {
        return position >= 0 && position < data.size() && data.get(position) instanceof StickyHeaderModel;
    }

    private void showHeader(int position) {
        if (mShownPosition == position) {
            return;
        }
        hideHeader();
        mShownPosition = position;
        if (mListener != null) {
            mListener.headerAttached(mHeaderHolder.itemView, position);
        }
    }

    private void hideHeader() {
        if (mShownPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int old = mShownPosition;
        mShownPosition = RecyclerView.NO_POSITION;
        if (mListener != null && mHeaderHolder != null) {
            mListener.headerDetached(mHeaderHolder.itemView, old);
        }
    }

    @SuppressWarnings("unchecked")
    private View bindHeader(RecyclerView parent, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) parent.getAdapter();
        int viewType = adapter.getItemViewType(position);
        if (mHeaderHolder == null || mHeaderHolder.getItemViewType() != viewType) {
            hideHeader();
            mHeaderHolder = adapter.createViewHolder(parent, viewType);
            mBoundPosition = RecyclerView.NO_POSITION;
        }
        View header = mHeaderHolder.itemView;
        if (mBoundPosition != position || mBoundWidth != parent.getWidth()) {
            adapter.onBindViewHolder(mHeaderHolder, position);
            mBoundPosition = position;
            mBoundWidth = parent.getWidth();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int horizontalMargins = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                horizontalMargins = ((ViewGroup.MarginLayoutParams) lp).leftMargin
                        + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() - horizontalMargins;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    /**
     * Finds the header for the first visible row, binds and places it; returns it, or null when
     * no header is to be stuck (no section above, or the section's own header is fully in place).
     */
    private View updateHeader(RecyclerView parent) {
        List<?> data = mDataProvider.getAdapterData();
        int first = findFirstVisibleItemPosition();
        if (parent.getAdapter() == null || data == null || first == RecyclerView.NO_POSITION || first >= data.size()) {
            hideHeader();
            return null;
        }
        int headerPosition = first;
        while (headerPosition >= 0 && !isHeader(data, headerPosition)) {
            headerPosition--;
        }
        int top = parent.getPaddingTop();
        View firstView = findViewByPosition(first);
        if (headerPosition < 0 || (headerPosition == first && firstView != null
                && getDecoratedTop(firstView) >= top)) {
            hideHeader();
            return null;
        }
        View header = bindHeader(parent, headerPosition);
        int headerHeight = header.getHeight();
        int offset = 0;
        int last = findLastVisibleItemPosition();
        for (int position = headerPosition + 1; position <= last && position < data.size(); position++) {
            if (!isHeader(data, position)) {
                continue;
            }
            View next = findViewByPosition(position);
            if (next != null && getDecoratedTop(next) < top + headerHeight) {
                offset = getDecoratedTop(next) - (top + headerHeight);
            }
            break;
        }
        mHeaderTop = top + offset;
        showHeader(headerPosition);
        return header;
    }

    /** Draws the stuck header over the list's rows. */
    private final class HeaderDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            View header = updateHeader(parent);
            if (header == null) {
                return;
            }
            int left = parent.getPaddingLeft();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                left += ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            }
            int save = c.save();
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
            c.translate(left, mHeaderTop);
            header.draw(c);
            c.restoreToCount(save);
        }
    }

    /**
     * Keeps a tap on the stuck header from clicking the row drawn under it; drags that start on
     * the header still scroll the list.
     */
    private final class HeaderTouchGuard extends RecyclerView.SimpleOnItemTouchListener {
        private boolean mDownOnHeader;
        private float mDownX;
        private float mDownY;

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownOnHeader = mShownPosition != RecyclerView.NO_POSITION && mHeaderHolder != null
                            && e.getY() >= mHeaderTop && e.getY() < mHeaderTop + mHeaderHolder.itemView.getHeight();
                    mDownX = e.getX();
                    mDownY = e.getY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(e.getX() - mDownX) > mTouchSlop || Math.abs(e.getY() - mDownY) > mTouchSlop) {
                        mDownOnHeader = false;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    // Taking the gesture over at its end sends the row a CANCEL instead of the UP.
                    boolean tapOnHeader = mDownOnHeader;
                    mDownOnHeader = false;
                    return tapOnHeader;
                default:
                    mDownOnHeader = false;
                    return false;
            }
        }
    }
}
