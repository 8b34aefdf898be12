/*
 * Forwards each scroll-state change from the footer recycler view to the presenter's static
 * handler, which loads month stats when the state is 0.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;

final class ScrollStateListener implements RecyclerViewWithFooter.ViewScrollListener {
    private BillPresenter presenter;

    ScrollStateListener(BillPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void scrollState(int state) {
        BillPresenter.onScrollStateChanged(presenter, state);
    }
}
