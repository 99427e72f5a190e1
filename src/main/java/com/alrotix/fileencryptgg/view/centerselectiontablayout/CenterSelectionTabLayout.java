/*
 * Keeps the tab titles in mData and the chosen index in mSelectedPosition; the RecyclerView reads
 * both through TabAdapter, which colours and bolds the selected tab. Every selection goes through
 * select(), which rebinds all tabs, smooth-scrolls the chosen tab to the middle and, for taps and
 * swipes only, tells the listener. The scroll listener recognises a swipe when a drag comes to
 * rest, and then selects the tab nearest the middle. Nothing is shown until create() attaches the
 * adapter, so the builder calls must come before it.
 */
package com.alrotix.fileencryptgg.view.centerselectiontablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.databinding.LayoutCenterSelectionTabBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal tab strip whose selected tab always sits in the middle, over
 * view_selection_background. Tabs are chosen by tapping them or by swiping the strip; the tab that
 * comes to rest in the middle becomes the selection.
 * <p>
 * Set up in a chain: setData(..).setSelectedPosition(..).setOnItemSelectListener(..).create().
 */
public class CenterSelectionTabLayout extends FrameLayout {

    /**
     * Told when the user picks a tab, by tap or by swipe. selectPostion does not call it.
     */
    public interface onItemSelectListener {
        void onItemSelect(int position);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#e7b800");
    private static final int COLOR_NORMAL = Color.WHITE;

    private final LayoutCenterSelectionTabBinding binding;
    private final LinearLayoutManager mLayoutManager;
    private final List<BaseItemEntity> mData = new ArrayList<>();
    private TabAdapter mAdapter;
    private onItemSelectListener mListener;
    private int mSelectedPosition = 0;
    // true from the moment the user drags the strip until it comes to rest
    private boolean mUserScrolling = false;

    public CenterSelectionTabLayout(Context context) {
        this(context, null);
    }

    public CenterSelectionTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterSelectionTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout is attached to this view; its recyclerView holds the tabs.
        binding = LayoutCenterSelectionTabBinding.inflate(LayoutInflater.from(context), this, true);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.recyclerView.addItemDecoration(new CenterEdgeDecoration());
        // The snap helper makes a fling stop with a tab centred, and findCenterPosition later
        // reads that tab.
        new LinearSnapHelper().attachToRecyclerView(binding.recyclerView);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a drag sets the flag, so smooth scrolls started by scrollToCenter, which
                // never pass through dragging, are not taken for a swipe. After a drag and a fling
                // the flag survives the settling phase, so the selection happens once, at rest.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mUserScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && mUserScrolling) {
                    mUserScrolling = false;
                    int center = findCenterPosition();
                    if (center != RecyclerView.NO_POSITION) {
                        select(center, true);
                    }
                }
            }
        });
    }

    public CenterSelectionTabLayout setData(List<BaseItemEntity> data) {
        // A copy is kept, so later changes to the caller's list are not seen; null leaves the
        // strip empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        return this;
    }

    public CenterSelectionTabLayout setSelectedPosition(int position) {
        // Not range-checked here; an index out of range makes scrollToCenter do nothing.
        mSelectedPosition = position;
        return this;
    }

    public CenterSelectionTabLayout setOnItemSelectListener(onItemSelectListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Shows the data set so far and brings the selected tab to the middle.
     */
    public void create() {
        mAdapter = new TabAdapter();
        binding.recyclerView.setAdapter(mAdapter);
        // Posted so the scroll starts after the RecyclerView has had a chance to lay out the new
        // adapter's items.
        binding.recyclerView.post(() -> scrollToCenter(mSelectedPosition));
    }

    /**
     * Moves the selection to position from code, without telling the listener.
     */
    public void selectPostion(int position) {
        select(position, false);
    }

    private void select(int position, boolean notify) {
        // Out-of-range positions are ignored, and so is any position while mData is empty.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        // Compared before storing, so tapping the already selected tab re-centres it without
        // notifying.
        boolean changed = position != mSelectedPosition;
        mSelectedPosition = position;
        if (mAdapter != null) {
            // Rebinding every tab is what removes the highlight from the old selection.
            mAdapter.notifyDataSetChanged();
        }
        scrollToCenter(position);
        if (notify && changed && mListener != null) {
            mListener.onItemSelect(position);
        }
    }

    private void scrollToCenter(int position) {
        if (position < 0 || position >= mData.size() || binding.recyclerView.getAdapter() == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that puts the item's centre on the box's centre. Example: a
                // box from 0 to 1080 (centre 540) and an item from 600 to 800 (centre 700) give
                // -160, moving the item 160 px left.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(scroller);
    }

    private int findCenterPosition() {
        RecyclerView recyclerView = binding.recyclerView;
        int center = recyclerView.getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        // Only tabs currently laid out are compared; on equal distances the earlier child wins.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenter = (child.getLeft() + child.getRight()) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = recyclerView.getChildAdapterPosition(child);
            }
        }
        return best;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The edge space of the first and last tab depends on the width.
        binding.recyclerView.post(() -> {
            // The RecyclerView keeps item offsets until they are invalidated, so the first and
            // last tab's edges are recomputed for the new width before the selection is
            // re-centred.
            binding.recyclerView.invalidateItemDecorations();
            scrollToCenter(mSelectedPosition);
        });
    }

    /**
     * Gives the first and last tab enough space on their outer side to reach the middle.
     */
    private static class CenterEdgeDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            // Before the strip has a width, no offsets are given; onSizeChanged invalidates them
            // once it has one.
            if (position == RecyclerView.NO_POSITION || parent.getWidth() == 0) {
                return;
            }
            int width = view.getMeasuredWidth();
            // A tab not measured yet is measured at its natural size, so its edge can be worked
            // out on the first layout.
            if (width == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = view.getMeasuredWidth();
            }
            // Half of the space left around the tab: with a 1080 px strip and a 200 px tab the
            // edge is 440, so the tab's centre lands at 440 + 100 = 540, the middle.
            int edge = Math.max(0, (parent.getWidth() - width) / 2);
            if (position == 0) {
                outRect.left = edge;
            }
            // With a single tab, both sides get the edge.
            if (position == count - 1) {
                outRect.right = edge;
            }
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

        @NonNull
        @Override
        public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // The tab takes the full height of the strip; its width follows the title.
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            int horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            textView.setPadding(horizontal, 0, horizontal, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSingleLine(true);
            return new TabHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull TabHolder holder, int position) {
            holder.textView.setText(mData.get(position).getTitle());
            // Bold and the highlight colour mark the selected tab. Every other tab is reset to
            // normal, so recycled views lose the highlight.
            boolean selected = position == mSelectedPosition;
            holder.textView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            holder.textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class TabHolder extends RecyclerView.ViewHolder {
            final TextView textView;

            TabHolder(TextView itemView) {
                super(itemView);
                textView = itemView;
                itemView.setOnClickListener(v -> {
                    // The position is read at click time because holders are reused for other
                    // items; it can be NO_POSITION while the data is being rebound.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        select(position, true);
                    }
                });
            }
        }
    }
}
