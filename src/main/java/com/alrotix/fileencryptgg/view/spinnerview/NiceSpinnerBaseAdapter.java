/*
 * Base adapter for the spinner's drop-down, where subclasses supply the items and this class
 * builds each row view. getView reuses a recycled TextView and only sets its text; padding, size,
 * color, layout params and background are applied once, when a row is first created. This class
 * writes selectedIndex only in setSelectedIndex, which NiceSpinner calls whenever its shown item
 * changes.
 */
package com.alrotix.fileencryptgg.view.spinnerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Drop-down list adapter of NiceSpinner. Each row is a single TextView showing the item's
 * toString(), passed through the SpinnerTextFormatter. selectedIndex is the dataset index of the
 * item the spinner currently shows.
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

    private final SpinnerTextFormatter spinnerTextFormatter;
    private final int textColor;
    /**
     * Drawable resource id for the row background; 0 leaves rows with the default background.
     */
    private final int backgroundSelector;

    protected int selectedIndex;

    NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundSelector,
                           SpinnerTextFormatter spinnerTextFormatter) {
        this.spinnerTextFormatter = spinnerTextFormatter;
        this.backgroundSelector = backgroundSelector;
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled TextView already carries the styling from its creation, so only its text is
        // set again.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            Context context = parent.getContext();
            textView = new TextView(context);
            // 12 dp converted to pixels for the screen density, for example 36 px at density 3.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(textColor);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (backgroundSelector != 0) {
                textView.setBackgroundResource(backgroundSelector);
            }
        }
        // String.valueOf turns a null item into the text "null" instead of throwing.
        textView.setText(spinnerTextFormatter.format(String.valueOf(getItem(position))));
        return textView;
    }

    void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * NiceSpinner reads its shown text through this method with a dataset position, while rows are
     * drawn through getItem with a list position.
     */
    public abstract T getItemInDataset(int position);

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public abstract T getItem(int position);
}
