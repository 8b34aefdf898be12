/*
 * Scroll listener that drives the LightCardTimeController timer once a linear-layout list comes to
 * rest. It takes the data item at the first visible position from one of two adapter types. The
 * timer is paused while the list is scrolled away from the top and restarted at the top. It is
 * also restarted when that item is a SuggestionEmpterModel, and cancelled when the item is
 * anything else.
 */
package com.selravo.wjz.mvp;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.adapter.base.CommonAdapter;
import com.selravo.wjz.adapter.expandadapter.SectionedExpandableUserBillAdapter;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.model.view.SuggestionEmpterModel;

/**
 * 闪卡布局监听
 */

public class LightCardTimeRecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        // Only the idle state is handled, so the timer is not touched while the list is moving or
        // flinging.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int lastPostion = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (lastPostion == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) {
                return;
            }
            Object object = null;
            // object stays null for other adapter types and for empty or null data lists.
            if (adapter instanceof CommonAdapter) {
                if (((CommonAdapter) adapter).getDataList() != null && ((CommonAdapter) adapter).getDataList().size() > 0) {
                    object = ((CommonAdapter) adapter).getDataList().get(lastPostion);
                }
            } else if (adapter instanceof SectionedExpandableUserBillAdapter) {
                if (((SectionedExpandableUserBillAdapter) adapter).getItems() != null && ((SectionedExpandableUserBillAdapter) adapter).getItems().size() > 0) {
                    object = ((SectionedExpandableUserBillAdapter) adapter).getItems().get(lastPostion);
                }
            }
            // canScrollVertically(-1) is true while there is content above, meaning the list is
            // not at its top; at the top the timer is unpaused and restarted.
            boolean canScrollVertically = recyclerView.canScrollVertically(-1);
            LightCardTimeController.getInstance().setPaused(canScrollVertically);
            if (!canScrollVertically){
                LightCardTimeController.getInstance().restartTimer();
            }

            // Example: with the first visible item a SuggestionEmpterModel the timer is restarted;
            // with a null or other item it is cancelled if showing, whatever the scroll position.
            if (object == null || !(object instanceof SuggestionEmpterModel)) {
                LightCardTimeController.getInstance().cancelTimerIfShowing();
            } else {
                LightCardTimeController.getInstance().restartTimer();
            }
        }
    }

}
