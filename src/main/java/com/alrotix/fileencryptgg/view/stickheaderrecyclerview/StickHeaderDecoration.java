/*
 * Draws a pinned header over the top of a RecyclerView after its rows have been drawn. onDrawOver
 * walks back from the first visible row to the nearest position the adapter's isStick accepts. It
 * then gets a bound, measured and laid-out view for that position from headerView and moves it up
 * as the next header row approaches. headerView caches one ViewHolder together with its position
 * and rebuilds it only when that position changes. Nothing is drawn unless the adapter implements
 * StickHeaderInterface.
 */
package com.alrotix.fileencryptgg.view.stickheaderrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header row of the section at the top of the list pinned while the list scrolls,
 * pushed up by the next section's header. Header rows are those the adapter marks with
 * {@link StickHeaderInterface#isStick(int)}; the pinned copy is made by the adapter itself.
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface StickHeaderInterface {
        boolean isStick(int pos);
    }

    private RecyclerView.ViewHolder header;
    /**
     * Position the cached header was bound for; NO_POSITION before the first draw, so the first
     * call always builds one.
     */
    private int headerPos = RecyclerView.NO_POSITION;

    public StickHeaderDecoration(Context context) {
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof StickHeaderInterface) || parent.getChildCount() == 0) {
            return;
        }
        StickHeaderInterface sticky = (StickHeaderInterface) adapter;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int pos = first;
        // Walks back to the closest header at or above the first visible row: with the first row
        // at 7 and headers at 0 and 5, it stops at 5. A first row with no adapter position (-1)
        // skips the loop.
        while (pos >= 0 && pos < adapter.getItemCount() && !sticky.isStick(pos)) {
            pos--;
        }
        // Draws nothing when no header lies above the top row or the top row has no adapter
        // position.
        if (pos < 0 || first < 0) {
            return;
        }
        View view = headerView(parent, adapter, pos);
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPos = parent.getChildAdapterPosition(child);
            if (childPos > pos && childPos != RecyclerView.NO_POSITION && sticky.isStick(childPos)) {
                // The offset turns negative once the next header's top enters the pinned header's
                // height: height 60 and next top 40 give -20, sliding the copy up, while a top of
                // 60 or more gives 0.
                offset = Math.min(0, child.getTop() - view.getHeight());
                break;
            }
        }
        // save and restore keep the translation from affecting anything drawn on this canvas
        // afterwards.
        c.save();
        c.translate(0, offset);
        view.draw(c);
        c.restore();
    }

    @SuppressWarnings("unchecked")
    private View headerView(RecyclerView parent, RecyclerView.Adapter adapter, int pos) {
        // The cache is keyed on position only, so a data change at the same position keeps the old
        // bound copy.
        if (header == null || headerPos != pos) {
            header = adapter.createViewHolder(parent, adapter.getItemViewType(pos));
            adapter.bindViewHolder(header, pos);
            headerPos = pos;
            View view = header.itemView;
            // Measured at the list's exact width and its own natural height, then laid out at the
            // origin; a view made outside the list gets no layout pass of its own and would
            // otherwise draw with zero size.
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return header.itemView;
    }
}
