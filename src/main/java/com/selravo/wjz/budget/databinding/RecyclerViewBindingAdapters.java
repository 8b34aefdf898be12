/*
 * Data-binding adapters that hand RecyclerView attributes to a BindingRecyclerViewAdapter, first
 * unwrapping a RecyclerViewWithFooter.LoadMoreAdapter when the view holds one. When no such
 * adapter is attached yet, each setter stores its value in a view tag under a fixed negative key
 * (-123 items, -124 click, -125 long click, -126 visible count, -127 item-changed flag).
 * bindItemViewBinder reads those tags, builds the adapter, applies the values and attaches it.
 * After that, later attribute updates reach the adapter directly. So values bound before the item
 * binder still reach the adapter.
 */
package com.selravo.wjz.budget.databinding;

import android.databinding.BindingAdapter;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.budget.adapter.BindingRecyclerViewAdapter;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.LongClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.home.widget.CustomNestedRecyclerView;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;

import java.util.Collection;

public class RecyclerViewBindingAdapters {

    @SuppressWarnings("unchecked")
    @BindingAdapter("rv_items")
    public static void bindItems(RecyclerView view, Collection items) {
        // Stays null when the view has no adapter or one of another type, and the items then go to
        // a tag.
        BindingRecyclerViewAdapter adapter = null;
        RecyclerView.Adapter original = view.getAdapter();
        if (original instanceof RecyclerViewWithFooter.LoadMoreAdapter) {
            // The wrapped adapter is cast without a type check, so a LoadMoreAdapter that wraps
            // any other adapter type throws ClassCastException here.
            adapter = (BindingRecyclerViewAdapter) ((RecyclerViewWithFooter.LoadMoreAdapter) original).getWrappedAdapter();
        }
        else {
            if (original instanceof BindingRecyclerViewAdapter) {
                adapter = (BindingRecyclerViewAdapter) original;
            }
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
        else {
            // Tag -123 is picked up as the initial item collection when bindItemViewBinder creates
            // the adapter.
            view.setTag(-123, items);
        }
    }


    @SuppressWarnings("unchecked")
    @BindingAdapter("rv_clickHandler")
    public static <T> void bindClickHandler(RecyclerView view, ClickHandler<T> clickHandler) {
        BindingRecyclerViewAdapter adapter = null;
        RecyclerView.Adapter original = view.getAdapter();
        if (original instanceof RecyclerViewWithFooter.LoadMoreAdapter) {
            adapter = (BindingRecyclerViewAdapter) ((RecyclerViewWithFooter.LoadMoreAdapter) original).getWrappedAdapter();
        }
        else {
            if (original instanceof BindingRecyclerViewAdapter) {
                adapter = (BindingRecyclerViewAdapter) original;
            }
        }
        if (adapter != null) {
            adapter.setClickHandler(clickHandler);
        }
        else {
            view.setTag(-124, clickHandler);
        }
    }

    @SuppressWarnings("unchecked")
    @BindingAdapter("rv_longClickHandler")
    public static <T> void bindLongClickHandler(RecyclerView view, LongClickHandler<T> longClickHandler) {
        BindingRecyclerViewAdapter adapter = null;
        RecyclerView.Adapter original = view.getAdapter();
        if (original instanceof RecyclerViewWithFooter.LoadMoreAdapter) {
            adapter = (BindingRecyclerViewAdapter) ((RecyclerViewWithFooter.LoadMoreAdapter) original).getWrappedAdapter();
        }
        else {
            if (original instanceof BindingRecyclerViewAdapter) {
                adapter = (BindingRecyclerViewAdapter) original;
            }
        }
        if (adapter != null) {
            adapter.setLongClickHandler(longClickHandler);
        }
        else {
            // Tag key -125 is read back by bindItemViewBinder when it builds the adapter.
            view.setTag(-125, longClickHandler);
        }
    }

    @SuppressWarnings("unchecked")
    @BindingAdapter("rv_itemViewBinder")
    public static <T, V extends ViewDataBinding> void bindItemViewBinder(RecyclerView view, ItemBinder<T, V> itemBinder) {
        // values stored as tags before an adapter was attached
        Collection items = (Collection<T>) view.getTag(-123);
        ClickHandler<T> clickHandler = (ClickHandler<T>) view.getTag(-124);
        LongClickHandler<T> longClickHandler = (LongClickHandler<T>) view.getTag(-125);
        // Tag -126 holds the visible count stored by bindVisibleCount; it is unboxed with an int
        // cast, so any non-Integer stored there throws ClassCastException.
        Object object = view.getTag(-126);
        Object secondaryFlagObj = view.getTag(-128);

        BindingRecyclerViewAdapter<T, V> adapter = new BindingRecyclerViewAdapter<>(itemBinder, items);
        // Tag -127 comes from bindEnableItemChanged; a failed boolean cast is caught and printed
        // rather than stopping adapter creation.
        Object enabledItemChangedFlag = view.getTag(-127);
        if (enabledItemChangedFlag != null) {
            try {
                adapter.setEnableItemChanged((boolean) enabledItemChangedFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (object != null) {
            adapter.setIntValue((int) object);
        }
        if (clickHandler != null) {
            adapter.setClickHandler(clickHandler);
        }
        if (longClickHandler != null) {
            adapter.setLongClickHandler(longClickHandler);
        }
        // Tag -128 is applied only when it is a Boolean, and after tag -127, so it wins: -127 true
        // and -128 false leave item-changed handling disabled.
        if (secondaryFlagObj != null && (secondaryFlagObj instanceof Boolean)) {
            boolean secondaryFlag = (boolean) secondaryFlagObj;
            adapter.setEnableItemChanged(secondaryFlag);
        }
        // Handlers and flags are set before the adapter is attached, so its first layout already
        // sees them.
        view.setAdapter(adapter);
        //share RecycledViewPool
        if (view instanceof CustomNestedRecyclerView) {
            // The view's own pool is also given to the adapter. With the item view cache size at
            // 0, views that scroll off go straight to that pool instead of a per-view cache.
            RecyclerView.RecycledViewPool recycledViewPool = view.getRecycledViewPool();
            adapter.setRecycledViewPool(recycledViewPool);
            view.setItemViewCacheSize(0);
            view.setRecycledViewPool(recycledViewPool);
        }
    }

    @SuppressWarnings("unchecked")
    @BindingAdapter("rv_enable_item_changed")
    public static void bindEnableItemChanged(RecyclerView view , boolean enabledItemChanged) {
        BindingRecyclerViewAdapter adapter = null;
        RecyclerView.Adapter original = view.getAdapter();
        if(original instanceof RecyclerViewWithFooter.LoadMoreAdapter) {
            adapter = (BindingRecyclerViewAdapter) ((RecyclerViewWithFooter.LoadMoreAdapter) original).getWrappedAdapter();
        } else {
            if(original instanceof BindingRecyclerViewAdapter) {
                adapter = (BindingRecyclerViewAdapter) original;
            }
        }

        if(adapter != null) {
            adapter.setEnableItemChanged(enabledItemChanged);
        }else {
            view.setTag(-127 , enabledItemChanged);
        }
    }

    /**
     * Caps how many rows the list shows; parked under tag -126 until the adapter is built.
     */
    @BindingAdapter("rv_visible_count")
    public static void bindVisibleCount(RecyclerView view, int visibleCount) {
        RecyclerView.Adapter original = view.getAdapter();
        // Unlike the other setters, this one checks the unwrapped adapter's type before casting. A
        // LoadMoreAdapter around some other adapter therefore sends the count to the tag instead
        // of throwing.
        if (original instanceof RecyclerViewWithFooter.LoadMoreAdapter) {
            original = ((RecyclerViewWithFooter.LoadMoreAdapter) original).getWrappedAdapter();
        }
        if (original instanceof BindingRecyclerViewAdapter) {
            ((BindingRecyclerViewAdapter) original).setMaxItemCount(visibleCount);
        } else {
            view.setTag(-126, visibleCount);
        }
    }

    /**
     * Plain call-through for code that sets items without a binding expression; it behaves exactly
     * like bindItems, including the tag fallback.
     */
    public static void setItems(RecyclerView view, Collection items) {
        bindItems(view, items);
    }

    /**
     * Call-through to bindItemViewBinder, so each call builds and attaches a fresh adapter.
     */
    public static <T, V extends ViewDataBinding> void setItemBinder(RecyclerView view, ItemBinder<T, V> itemBinder) {
        bindItemViewBinder(view, itemBinder);
    }
}
