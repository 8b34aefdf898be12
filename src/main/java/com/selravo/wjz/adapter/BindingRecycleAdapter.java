/*
 * Every adapter step except the row count is forwarded to the BindingRecycleCallBack: creating
 * holders, binding them and choosing view types. The callback therefore decides what each position
 * shows, and this class only owns the list.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows are data-bound; the callback makes and binds
 * the rows and gives their view types.
 */
public class BindingRecycleAdapter<T> extends RecyclerView.Adapter<BindingHolder> {

    /**
     * This field is protected and not final, so a subclass may swap the list. getItems and
     * getItemCount always read whatever list is here now.
     */
    protected List<T> items;
    private final BindingRecycleCallBack callBack;

    public BindingRecycleAdapter(List<T> items, BindingRecycleCallBack callBack) {
        this.items = items;
        this.callBack = callBack;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return callBack.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        callBack.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return callBack.getViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built and attached before any
        // data exists.
        return items == null ? 0 : items.size();
    }
}
