/*
 * Callback that also gives RecycleAdapter the item count and per-position view types.
 */
package com.selravo.wjz.adapter;

public interface RecycleViewCallback<T> extends BaseRecycleCallBack<T> {
    /**
     * 数据的总长
     */
    int getItemCount();

    /**
     * 获取界面的类型
     */
    int getItemViewType(int position);

}
