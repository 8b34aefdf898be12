/*
 * A GridLayoutManager that reports it cannot scroll vertically, so the RecyclerView never scrolls
 * itself and leaves vertical scrolling to the view that contains it.
 */
package com.selravo.wjz.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out every row at full height, for a grid inside a scroll view.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
