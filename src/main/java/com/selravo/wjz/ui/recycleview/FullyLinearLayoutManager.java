/*
 * A LinearLayoutManager that reports it cannot scroll vertically, leaving vertical scrolling to
 * whatever view contains the list.
 */
package com.selravo.wjz.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays out every item at full height, for a list inside a scroll view.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
