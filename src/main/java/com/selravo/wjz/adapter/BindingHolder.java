/*
 * Keeps a row's ViewDataBinding next to its view, so a bind callback can set the row's variables
 * through getBinding. The list and the listener go unchanged to MyViewHolder.
 */
package com.selravo.wjz.adapter;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.selravo.wjz.adapter.base.OnItemClickListener;

import java.util.List;

/**
 * A row with its data binding; clicks report the row's item from the list.
 */
public class BindingHolder<T> extends MyViewHolder<T> {

    private final ViewDataBinding binding;

    @SuppressWarnings("unchecked")
    public BindingHolder(View itemView, ViewDataBinding binding, List<?> items, OnItemClickListener listener) {
        // The cast is unchecked. Nothing is tested here, so a list holding something other than T
        // fails only where an element is read as T. The list is the caller's own object, not a
        // copy.
        super(itemView, (List<T>) items, listener);
        this.binding = binding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public View getItemView() {
        return itemView;
    }
}
