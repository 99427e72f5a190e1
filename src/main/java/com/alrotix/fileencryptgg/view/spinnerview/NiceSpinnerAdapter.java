/*
 * Spinner adapter backed by a plain List, passing the base class's text color, background selector
 * and formatter up at construction. Positions index the list directly; the class keeps no state of
 * its own beyond the list reference.
 */
package com.alrotix.fileencryptgg.view.spinnerview;

import android.content.Context;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    private final List<T> items;

    NiceSpinnerAdapter(Context context,
                              List<T> objects,
                              int textColor,
                              int backgroundSelector,
                              SpinnerTextFormatter spinnerTextFormatter) {

        super(context, textColor, backgroundSelector, spinnerTextFormatter);
        this.items = objects;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Both branches read the same index, so the inherited selectedIndex has no effect here:
        // position 3 returns items.get(3).
        return (position >= selectedIndex)
                ? items.get(position)
                : items.get(position);

    }

    @Override
    public T getItemInDataset(int position) {
        return items.get(position);
    }
}
