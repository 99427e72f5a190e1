/*
 * Spinner adapter that wraps another ListAdapter and presents its items minus the currently
 * selected one. getCount and getItem shift positions past the inherited selectedIndex, while
 * getItemInDataset reads the wrapped adapter unshifted.
 */
package com.alrotix.fileencryptgg.view.spinnerview;

import android.content.Context;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    private final ListAdapter baseAdapter;

    NiceSpinnerAdapterWrapper(Context context,
                              ListAdapter toWrap,
                              int textColor,
                              int backgroundSelector,
                              SpinnerTextFormatter spinnerTextFormatter) {

        super(context, textColor, backgroundSelector, spinnerTextFormatter);
        this.baseAdapter = toWrap;

    }

    @Override
    public int getCount() {
        // One fewer than the wrapped adapter because the selected entry is left out of the shown
        // list.
        return baseAdapter.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or after the selection skip one slot: with selectedIndex 2, position 2 maps
        // to wrapped item 3 and position 1 stays at item 1.
        return (position >= selectedIndex)
                ? baseAdapter.getItem(position + 1)
                : baseAdapter.getItem(position);

    }

    @Override
    public Object getItemInDataset(int position) {
        return baseAdapter.getItem(position);
    }
}
