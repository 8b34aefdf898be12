package com.selravo.buyadvice.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.buyadvice.data.viewmodel.BaseHorizontalItemVM;
import com.selravo.buyadvice.data.viewmodel.ItemVM;

/**
 * Saves a horizontal list's scroll into its row model when it comes to rest: the first fully
 * visible item and its left offset, which a rebound row restores.
 */
public class HorizontalRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final ItemVM item;

    public HorizontalRecyclerScrollListener(ItemVM item) {
        this.item = item;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(item instanceof BaseHorizontalItemVM)
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = manager.findFirstCompletelyVisibleItemPosition();
        View child = position == RecyclerView.NO_POSITION ? null : manager.findViewByPosition(position);
        if (child != null) {
            ((BaseHorizontalItemVM) item).setScrollPosition(position);
            ((BaseHorizontalItemVM) item).setScrollOffset(child.getLeft());
        }
    }
}
