/*
 * Adapter that stores a data list and hands holder creation and binding to a BaseRecycleCallBack.
 * When the callback is also a RecycleViewCallback, the item count and view type come from it
 * instead of from the list.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class RecycleAdapter<T> extends RecyclerView.Adapter {
    /**
     * recyclerview的数据类
     */
    private List<T> data;
    /**
     * recyclerview的回调类
     */
    private BaseRecycleCallBack callBack;

    public RecycleAdapter(List<T> data, BaseRecycleCallBack callBack) {
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires the callback's onCreateViewHolder to return MyViewHolder instances.
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public void bindHolder(MyViewHolder holder, int position) {
        callBack.onBindViewHolder(holder, position);
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        return callBack.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (callBack instanceof RecycleViewCallback) {
            return ((RecycleViewCallback) callBack).getItemViewType(position);
        } else {
            // Without a RecycleViewCallback, every position gets the default type 0.
            return super.getItemViewType(position);
        }

    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        if (callBack instanceof RecycleViewCallback) {
            return ((RecycleViewCallback) callBack).getItemCount();
        }
        // The data list must be non-null here. With a RecycleViewCallback, the list is not used
        // for the count.
        return data.size();
    }

}
