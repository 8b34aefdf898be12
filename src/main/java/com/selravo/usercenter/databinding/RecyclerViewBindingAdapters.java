/*
 * Sets items, a click handler and an item-changed flag on a RecyclerView from data binding, all in
 * one pattern. If the view already holds a BindingRecyclerViewAdapter, the value goes straight to
 * it; otherwise it is stored under a negative tag key. setItemViewBinder is the only method that
 * creates an adapter: it gathers those tags, plus keys -1126 and -1128 when present, and installs
 * a new adapter. Callers must therefore call the setters whose values should be parked before
 * setItemViewBinder.
 */
package com.selravo.usercenter.databinding;

import android.databinding.BindingAdapter;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.budget.adapter.BindingRecyclerViewAdapter;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;

import java.util.Collection;

/**
 * Binding adapters for the user center RecyclerView. Values bound before the adapter
 * exists are kept as view tags and applied once the item binder creates the adapter.
 */
public class RecyclerViewBindingAdapters {

    /**
     * Any other adapter type, or no adapter, counts as absent, so the collection (possibly null)
     * is parked under -1123.
     */
    @BindingAdapter(value = {"rv_usercenter_items"})
    public static void setUsercenterItems(RecyclerView recyclerView, Collection data) {

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        BindingRecyclerViewAdapter bindingrecyclerViewAdapter = null;

        if (adapter instanceof BindingRecyclerViewAdapter) {

            bindingrecyclerViewAdapter = (BindingRecyclerViewAdapter) adapter;
        }
        if (bindingrecyclerViewAdapter != null) {

            bindingrecyclerViewAdapter.setItems(data);

        } else {

            recyclerView.setTag(-1123, data);
        }
    }

    /**
     * Same rule as setUsercenterItems, but the handler is parked under -1124.
     */
    @BindingAdapter(value = {"rv_usercenter_clickHandler"})
    public static <T> void setClickHandler(RecyclerView recyclerView, ClickHandler<T> clickHandler) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        BindingRecyclerViewAdapter bindingrecyclerViewAdapter = null;
        if (adapter instanceof BindingRecyclerViewAdapter) {
            bindingrecyclerViewAdapter = (BindingRecyclerViewAdapter) adapter;
        }
        if (bindingrecyclerViewAdapter != null) {
            bindingrecyclerViewAdapter.setClickHandler(clickHandler);
        } else {
            recyclerView.setTag(-1124, clickHandler);
        }
    }

    /**
     * Runs fully on every call, so a second call replaces the installed adapter. Tags are read but
     * never cleared, and items stay null when nothing was parked under -1123.
     */
    @BindingAdapter(value = {"rv_usercenter_itemViewBinder"})
    public static <T, V extends ViewDataBinding> void setItemViewBinder(RecyclerView recyclerView, ItemBinder<T, V> itemViewBinder) {
        Collection items = (Collection) recyclerView.getTag(-1123);
        ClickHandler<T> clickHandler = null;
        // The instanceof check also covers a missing tag, which leaves the handler null.
        if (recyclerView.getTag(-1124) instanceof ClickHandler) {
            clickHandler = (ClickHandler) recyclerView.getTag(-1124);
        }
        Object closeHeaderAndFooter = recyclerView.getTag(-1128);
        Object itemLayoutId = recyclerView.getTag(-1126);
        Object letCanScroll = recyclerView.getTag(-1127);
        BindingRecyclerViewAdapter adapter = new BindingRecyclerViewAdapter(itemViewBinder, items);

        if (letCanScroll != null) {
            // A non-Boolean value under -1127 makes the cast throw; it is caught and printed so
            // the adapter is still installed.
            try {
                adapter.setEnableItemChanged((boolean) (letCanScroll));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The value must be an Integer; a wrong type here is not caught.
        if (itemLayoutId != null) {
            adapter.setItemLayoutId((Integer) itemLayoutId);
        }
        if (clickHandler != null) {
            adapter.setClickHandler(clickHandler);
        }
        // This value also feeds setEnableItemChanged and is applied after the -1127 one, so it
        // wins when both tags are set.
        if (closeHeaderAndFooter != null && closeHeaderAndFooter instanceof Boolean) {
            adapter.setEnableItemChanged((boolean) closeHeaderAndFooter);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same pattern, parking the flag under -1127, which setItemViewBinder later applies to the
     * adapter it builds.
     */
    @BindingAdapter(value = {"rv_usercenter_enable_item_changed"})
    public static void setEnableItemChanged(RecyclerView recyclerView, boolean enableItemChanged) {

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        BindingRecyclerViewAdapter bindingrecyclerViewAdapter = null;

        if (adapter instanceof BindingRecyclerViewAdapter) {

            bindingrecyclerViewAdapter = (BindingRecyclerViewAdapter) adapter;
        }
        if (bindingrecyclerViewAdapter != null) {

            bindingrecyclerViewAdapter.setEnableItemChanged(enableItemChanged);

        } else {

            recyclerView.setTag(-1127, enableItemChanged);
        }
    }
}
