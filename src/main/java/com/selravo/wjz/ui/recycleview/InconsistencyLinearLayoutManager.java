/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and only prints its
 * stack trace, so the app does not crash; the rows stay as that aborted pass left them.
 */
package com.selravo.wjz.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Skips a layout pass that RecyclerView aborts with "Inconsistency detected" when the data
 * changed under it without a notify; the next pass lays the list out.
 */
public class InconsistencyLinearLayoutManager extends LinearLayoutManager {

    public InconsistencyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
