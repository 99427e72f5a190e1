/*
 * Shows one item of a list as this view's text and, when tapped, opens a modal ListPopupWindow
 * under itself listing every item through a NiceSpinnerAdapter. Nothing opens until
 * attachDataSource has run, because it builds the adapter, hands it to the popup and selects
 * position 0. A pick in the popup goes through setSelectedIndex, which keeps selectedIndex, the
 * adapter's copy and the shown text in step. The popup then closes, and only after that is the
 * listener from addOnItemClickListener called.
 */
package com.alrotix.fileencryptgg.view.spinnerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view that shows the chosen item of a list and, when tapped, drops the whole list down
 * below itself to choose another. Positions given to the item click listener are dataset
 * positions.
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * Row text color handed to every adapter that attachDataSource builds.
     */
    private static final int ROW_TEXT_COLOR = Color.parseColor("#333333");

    /**
     * One formatter serves both the view's own text and the popup rows, so the shown item reads
     * the same in both places.
     */
    private final SpinnerTextFormatter spinnerTextFormatter = new SimpleSpinnerTextFormatter();
    private NiceSpinnerBaseAdapter adapter;
    private ListPopupWindow popupWindow;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Stays 0 until a selection succeeds; the popup scrolls to this position each time it opens.
     */
    private int selectedIndex;

    public NiceSpinner(Context context) {
        super(context);
        init(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setModal(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The text is updated and the popup dismissed before the outside listener runs, so a
        // listener that reads this view already finds the new text.
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing with no adapter, an empty list or a popup already showing, so
                // a second tap never calls show again.
                if (adapter == null || adapter.getCount() == 0 || popupWindow.isShowing()) {
                    return;
                }
                popupWindow.setAnchorView(NiceSpinner.this);
                // The width is read at tap time, so the popup matches the view as it is currently
                // laid out; setSelection follows show because the popup's list only exists once it
                // is showing.
                popupWindow.setWidth(getWidth());
                popupWindow.show();
                popupWindow.setSelection(selectedIndex);
            }
        });
    }

    /**
     * Shows these items in the list and the first one in the view. A null list shows nothing.
     */
    public <T> void attachDataSource(List<T> list) {
        // A null list becomes an empty one, so the adapter never holds null.
        List<T> items = list != null ? list : new ArrayList<T>();
        adapter = new NiceSpinnerAdapter<>(getContext(), items, ROW_TEXT_COLOR, 0, spinnerTextFormatter);
        popupWindow.setAdapter(adapter);
        // With no items, setSelectedIndex(0) below returns early, so the old index and text are
        // cleared here instead; with items, position 0 is shown.
        if (items.isEmpty()) {
            selectedIndex = 0;
            setText("");
        }
        setSelectedIndex(0);
    }

    /**
     * Shows the item at this dataset position in the view.
     */
    public void setSelectedIndex(int position) {
        // Out-of-range positions, and any call before a data source is attached, leave the
        // selection unchanged; with 3 items, both -1 and 3 are ignored.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectedIndex = position;
        adapter.setSelectedIndex(position);
        setText(spinnerTextFormatter.format(String.valueOf(adapter.getItemInDataset(position))));
    }

    /**
     * Holds a single listener: a second call replaces the first, and null removes it.
     */
    public void addOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
