package com.alrotix.fileencryptgg.adapter;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that survives the "Inconsistency detected"
 * IndexOutOfBoundsException which RecyclerView throws from onLayoutChildren when the adapter data
 * changes between a notify call and the next layout. The failed pass is dropped and the next
 * layout draws the current data.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("NoBugLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
