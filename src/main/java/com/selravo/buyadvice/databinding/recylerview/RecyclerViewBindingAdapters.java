package com.selravo.buyadvice.databinding.recylerview;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;

import java.util.Collection;

/**
 * The buy-advice lists' attribute setters; they share the app's BindingRecyclerViewAdapter setters.
 */
public class RecyclerViewBindingAdapters {

    public static void setItems(RecyclerView view, Collection items) {
        com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindItems(view, items);
    }

    public static <T> void setClickHandler(RecyclerView view, ClickHandler<T> clickHandler) {
        com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindClickHandler(view, clickHandler);
    }

    public static <T, V extends ViewDataBinding> void setItemBinder(RecyclerView view, ItemBinder<T, V> itemBinder) {
        com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindItemViewBinder(view, itemBinder);
    }

    public static void setEnableItemChanged(RecyclerView view, boolean enabled) {
        com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindEnableItemChanged(view, enabled);
    }

    public static void setItemChangeEnabled(RecyclerView view, boolean enabled) {
        setEnableItemChanged(view, enabled);
    }

    public static void bindVisibleCount(RecyclerView view, int visibleCount) {
        com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindVisibleCount(view, visibleCount);
    }

    /**
     * Lays the list out in a grid of the given number of columns.
     */
    public static void setColumnCount(RecyclerView view, int columnCount) {
        if (columnCount <= 0) {
            return;
        }
        if (view.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) view.getLayoutManager()).setSpanCount(columnCount);
        } else {
            view.setLayoutManager(new GridLayoutManager(view.getContext(), columnCount));
        }
    }
}
