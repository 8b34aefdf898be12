/*
 * Shows a list of items in a RecyclerView through data-binding layouts, where an item binder picks
 * each row's layout, binding variable and view model. Items that are LightCard get a fixed
 * suggestion layout, filled by hand from the single BudgetAdviceDb, with its taps sent to an
 * ILightClickListener. A weakly held list callback turns list edits into range notifications while
 * notifyEnabled is true, and into a full refresh on a generic change. Row clicks read the item
 * back from a view tag and pass it to the click handlers. Nested lists inside two card layouts
 * share one static recycled-view pool.
 */
package com.selravo.wjz.budget.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.databinding.ViewRvItemCardBillStreamBinding;
import com.selravo.wjz.databinding.ViewRvItemCardExpenseCatelogBinding;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.home.card.template.LightCard;
import com.selravo.wjz.home.util.ViewHelper;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zzhoujay.richtext.RichText;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class BindingRecyclerViewAdapter<T, V extends ViewDataBinding> extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    private LayoutInflater inflater;
    private ObservableList<T> items;

    private final ItemBinder<T, V> itemBinder;
    /**
     * Registered on whichever list is current. It holds the adapter only weakly, so a list that
     * outlives the adapter does not keep it reachable.
     */
    private final WeakReferenceOnListChangedCallback listChangedCallback;
    private ClickHandler<T> clickHandler;
    private LongClickHandler<T> longClickHandler;
    /**
     * -1 means no cap. Any other value limits how many rows getItemCount reports.
     */
    private int maxItemCount = -1;
    /**
     * One layout for every row when set; 0 leaves the choice to the item binder.
     */
    private int itemLayoutId;
    private boolean notifyEnabled = true;
    /**
     * Static, so one pool set through any instance is shared by every adapter. Only holders
     * created after it is set pick it up.
     */
    public static RecyclerView.RecycledViewPool sharedRecycledViewPool;

    private boolean clickEnabled = true;
    ILightClickListener lightClickListener;
    /**
     * One advice record feeds every suggestion row, whatever LightCard item sits at that position.
     */
    BudgetAdviceDb budgetAdvice;

    public BindingRecyclerViewAdapter(ItemBinder<T, V> itemBinder, @Nullable Collection<T> items) {
        this.itemBinder = itemBinder;
        this.listChangedCallback = new WeakReferenceOnListChangedCallback<>(this);
        // this.items is still null here, so setItems always wraps or adopts the given collection.
        setItems(items);
    }

    public void setBudgetListener(ILightClickListener lightClickListener) {
        this.lightClickListener = lightClickListener;
    }

    public void setLightAdviceCard(ILightClickListener lightAdviceCard) {
        setBudgetListener(lightAdviceCard);
    }

    public void setBudgetAdvice(BudgetAdviceDb budgetAdvice) {
        this.budgetAdvice = budgetAdvice;
    }

    public void setRecycledViewPool2(RecyclerView.RecycledViewPool recycledViewPool) {
        sharedRecycledViewPool = recycledViewPool;

        // View types are layout ids, so each call raises the pool's limit for holders of that one
        // layout to 30.
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_expense_catelog, 30);
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_consume_trend, 30);
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_income_trend, 30);
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_bill_stream, 30);
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_bill_stream_item, 30);
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_bill_stream_section, 30);
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_expense_catelog, 30);
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.item_shoplist_layout, 30);
        sharedRecycledViewPool.setMaxRecycledViews(R.layout.item_shoplist_title, 30);
    }

    /**
     * 当数据更新时，是否把插入、删除、移动、更改等局部变化通知给列表
     */
    public void setNotifyEnabled(boolean notifyEnabled) {
        // Only gates the range callbacks; a generic onChanged still refreshes everything.
        this.notifyEnabled = notifyEnabled;
    }

    public void setEnableItemChanged(boolean enableItemChanged) {
        setNotifyEnabled(enableItemChanged);
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setIntValue(int maxItemCount) {
        setMaxItemCount(maxItemCount);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        setRecycledViewPool2(recycledViewPool);
    }

    public void setItems(@Nullable Collection<T> items) {
        // Passing the current list again returns early, which avoids a second callback
        // registration and duplicate notifications.
        if (this.items == items) {
            return;
        }
        if (this.items != null) {
            this.items.removeOnListChangedCallback(listChangedCallback);
            // The old rows are announced as removed before the list is swapped, while their count
            // is still known.
            notifyItemRangeRemoved(0, this.items.size());
        }
        if (items instanceof ObservableList) {
            this.items = (ObservableList<T>) items;
            // An observable list is adopted as is, so the caller's later edits reach the adapter
            // through the callback.
            notifyItemRangeInserted(0, this.items.size());
            ((ObservableList<T>) items).addOnListChangedCallback(listChangedCallback);
        } else if (items != null) {
            // Any other collection is copied, so later edits to the original are not seen. The
            // callback is added before addAll, so a three-element list fires
            // onItemRangeInserted(0, 3), which becomes notifyItemRangeInserted(0, 3) when
            // notifyEnabled is true.
            this.items = new ObservableArrayList<>();
            this.items.addOnListChangedCallback(listChangedCallback);
            this.items.addAll(items);
        } else {
            // A null list makes getItemCount return 0.
            this.items = null;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (items != null) {
            // Paired with onDetachedFromRecyclerView, so list changes are followed only while the
            // adapter is attached.
            items.addOnListChangedCallback(listChangedCallback);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (items != null) {
            items.removeOnListChangedCallback(listChangedCallback);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This check comes first, so itemLayoutId and the binder never decide the layout for
        // LightCard items.
        if(items.get(position) instanceof LightCard){
            return R.layout.item_suggest;
        }
        // The view type is a layout resource id, which createItemViewHolder then inflates
        // directly.
        return itemLayoutId != 0 ? itemLayoutId : itemBinder.getLayoutRes(items.get(position));
    }

    @Override
    public int getItemCount() {
        // With 10 items, a cap of -1 gives 10, a cap of 3 gives 3 and a cap of 20 gives 10. Rows
        // past the cap are never bound.
        return items == null ? 0 : maxItemCount == -1 ? items.size() : maxItemCount >= items.size() ? items.size() : maxItemCount;
    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int layoutId) {
        // The inflater is created from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }

        if (layoutId == R.layout.item_suggest) {
            // The suggestion row skips data binding. Its holder records the view type so
            // bindViewHolder fills it by hand.
            View inflate = inflater.inflate(R.layout.item_suggest, null);
           return new ViewHolder(inflate, layoutId);
        }else {
            V holderBinding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(holderBinding);
            // Lets the binder set up each fresh binding once per holder, keyed by its layout.
            itemBinder.onCreateViewHolder(layoutId, holderBinding);

            // Only bill-stream and expense-catalog card bindings expose a nested RecyclerView. A
            // cache size of 0 sends its scrapped rows straight to the shared pool.
            if (viewHolder.getRecyclerView() != null && sharedRecycledViewPool != null) {
                viewHolder.getRecyclerView().setRecycledViewPool(sharedRecycledViewPool);
                viewHolder.getRecyclerView().setItemViewCacheSize(0);
            }

            return viewHolder;
        }

    }

    public void bindViewHolder(ViewHolder viewHolder, int position) {
        // Data-bound holders keep viewType 0, because their constructor never sets it, so this
        // test separates them from suggestion rows.
        if (viewHolder.viewType != R.layout.item_suggest) {
            T item = items.get(position);
            viewHolder.binding.setVariable(itemBinder.getBindingVariable(item), item);
            // The item is stored under tag key -124 so onClick and onLongClick can recover it from
            // the clicked root view.
            viewHolder.binding.getRoot().setTag(-124, item);
            if (clickEnabled) {
                viewHolder.binding.getRoot().setOnClickListener(this);
            } else {
                viewHolder.binding.getRoot().setClickable(false);
            }
            // The long-click listener is set on every row. onLongClick returns false when no
            // handler is set.
            viewHolder.binding.getRoot().setOnLongClickListener(this);
            // A failure in attachViewModel is printed and swallowed, so the pending bindings below
            // still run.
            try {
                ((ItemBinder) itemBinder).attachViewModel(viewHolder.binding, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Applies the new values at once instead of on the next frame, so a recycled row never
            // shows its previous item.
            viewHolder.binding.executePendingBindings();

        }else {
            TextView tvRich = (TextView) viewHolder.itemView.findViewById(R.id.tv_rich);
            ImageView ivClear = (ImageView) viewHolder.itemView.findViewById(R.id.iv_clear);
            ImageView iv_advice_logo = (ImageView) viewHolder.itemView.findViewById(R.id.iv_advice_logo);


            // Without the text view or an advice record, the suggestion row is left as inflated.
            if (tvRich != null && budgetAdvice != null) {
                // Posted to the view's queue, so the rich text renders after the current bind
                // pass.
                tvRich.post(new Runnable() {
                    @Override
                    public void run() {
                        RichText.from(budgetAdvice.getAdvice_content()).into(tvRich);
                    }
                });

                // The logo and both click listeners are set only when a listener exists. Both
                // callbacks get the same advice record.
                if ( lightClickListener != null) {
                    ImageLoader.getInstance().displayImage(ViewHelper.toFullUrl(budgetAdvice.getImg_url()), iv_advice_logo, ImageUtil.getDisplayImageOptions(R.drawable.ic_light_card_holder));
                    tvRich.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lightClickListener.onRichTxtClick(budgetAdvice);
                        }
                    });

                    ivClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lightClickListener.onCloseClick(budgetAdvice);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so the cast to this ViewHolder holds.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public boolean selected = false;
        final ViewDataBinding binding;
        /**
         * Set only by the View-based constructor. It stays 0 for data-bound holders.
         */
        int viewType;
        private RecyclerView recyclerView;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Other binding types leave recyclerView null, which makes createItemViewHolder skip
            // the pool setup.
            if (binding instanceof ViewRvItemCardBillStreamBinding) {
                recyclerView = ((ViewRvItemCardBillStreamBinding) binding).recyclerView;
            } else if (binding instanceof ViewRvItemCardExpenseCatelogBinding) {
                recyclerView = ((ViewRvItemCardExpenseCatelogBinding) binding).rvItems;
            }
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Suggestion holders have no binding. bindViewHolder never reads it for them.
            binding = null;
            this.viewType = viewType;
        }
    }

    @Override
    public void onClick(View view) {
        if (clickHandler != null) {
            // The item comes from the tag that bindViewHolder set on the root view.
            T item = (T) view.getTag(-124);
            clickHandler.onClick(item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickHandler != null) {
            T item = (T) v.getTag(-124);
            longClickHandler.onLongClick(item);
            // True consumes the long press. Without a handler, false lets the view handle it as
            // usual.
            return true;
        }
        return false;
    }

    public void setClickHandler(ClickHandler<T> clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setLongClickHandler(LongClickHandler<T> longClickHandler) {
        this.longClickHandler = longClickHandler;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        // Changing the cap can add or drop rows anywhere past the cap, so the whole list is
        // refreshed.
        this.notifyDataSetChanged();
    }

    /**
     * A OnListChangedCallback that has a WeakReference to BindingRecyclerViewAdapter.
     *
     * @param <T> The type of the items in the list.
     * @param <V> The type of the {@link ViewDataBinding}.
     */
    private static class WeakReferenceOnListChangedCallback<T, V extends ViewDataBinding>
            extends ObservableList.OnListChangedCallback {
        private final WeakReference<BindingRecyclerViewAdapter<T, V>> adapterRef;

        public WeakReferenceOnListChangedCallback(BindingRecyclerViewAdapter<T, V> bindingRecyclerViewAdapter) {
            this.adapterRef = new WeakReference<>(bindingRecyclerViewAdapter);
        }

        @Override
        public void onChanged(ObservableList sender) {
            // The adapter may already have been collected. The event is then dropped.
            BindingRecyclerViewAdapter<T, V> adapter = adapterRef.get();
            if (adapter != null) {
                // Ignores notifyEnabled and always refreshes everything.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T, V> adapter = adapterRef.get();
            if (adapter != null && adapter.notifyEnabled) {
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T, V> adapter = adapterRef.get();
            if (adapter != null && adapter.notifyEnabled) {

                adapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            BindingRecyclerViewAdapter<T, V> adapter = adapterRef.get();
            if (adapter != null && adapter.notifyEnabled) {

                // Reported to the RecyclerView as one move from fromPosition to toPosition.
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T, V> adapter = adapterRef.get();
            if (adapter != null && adapter.notifyEnabled) {
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }
}
