/*
 * Callbacks for drag reordering, swipe removal and paging left or right.
 */
package com.selravo.wjz.adapter;

public interface ItemTouchHelperAdapter {

    //数据交换
    void onItemMove(int fromPosition, int toPosition);

    //数据删除
    void onItemRemoved(int position);

    boolean onPageSlide(boolean isLeft, boolean isRight);
}
