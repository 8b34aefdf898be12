/*
 * Called by RecyclerViewWithFooter at most once per loading state, when its footer comes into
 * view.
 */
package com.selravo.wjz.ui.recycleview;

/**
 * Told when a list has scrolled to its footer and more items can be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
