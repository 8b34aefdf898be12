/*
 * Callback pair for a RecyclerView adapter: one method builds a MyViewHolder for a view type, the
 * other fills it for a position.
 */
package com.selravo.wjz.adapter;

import android.view.ViewGroup;

/**
 * Makes and fills the rows of a RecycleAdapter.
 */
public interface BaseRecycleCallBack<T> {
    MyViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(MyViewHolder<T> holder, int position);
}
