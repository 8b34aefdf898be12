/*
 * Callback a binding RecyclerView adapter uses to create holders, bind positions and pick view
 * types.
 */
package com.selravo.wjz.adapter;

import android.view.ViewGroup;

/**
 * 数据绑定用的recycler view回调
 */

public interface BindingRecycleCallBack {

    BindingHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(BindingHolder holder, int position);

    int getViewType(int position);
}
