/*
 * Applies touch-helper events to the inherited items list and posts the matching move or removal
 * notice. Page slides step the ViewPager by one page, bounded by its first and last page.
 */
package com.selravo.wjz.adapter;

import android.support.v4.view.ViewPager;

import java.util.Collections;

/**
 * Reorders and removes entries in the shown items and pages an optional ViewPager.
 */
public class ItemTouchRecyclerAdapter<T> extends BindingRecycleAdapter<T> implements ItemTouchHelperAdapter {
    public static final String TAG2 = ItemTouchRecyclerAdapter.class.getSimpleName();//设置日志TAG
    private ViewPager viewPager;

    protected ItemTouchRecyclerAdapter() {
        super(null, null);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries, which matches a move only for adjacent positions.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    //实现移动时的删除功能
    @Override
    public void onItemRemoved(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onPageSlide(boolean isLeft, boolean isRight) {
        if (viewPager != null) {
            int cur = viewPager.getCurrentItem();
            // Returns true only when the page changed: with three pages at index 2, a right slide
            // returns false.
            if (isLeft && cur >= 1) {
                viewPager.setCurrentItem(cur - 1, true);
                return true;
            } else if (isRight && cur < (viewPager.getAdapter().getCount() - 1)) {
                viewPager.setCurrentItem(cur + 1, true);
                return true;
            }
        }
        return false;
    }
}
