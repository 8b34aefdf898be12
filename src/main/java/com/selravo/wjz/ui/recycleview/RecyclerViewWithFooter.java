/*
 * setAdapter wraps any adapter in LoadMoreAdapter, which adds one footer row whenever the state is
 * not STATE_NONE and passes everything else to the inner adapter. The state is set through
 * setLoading, setEnd and setEmpty, each of which clears the load-more flag and refreshes the
 * adapter. checkLoadMore runs on every scroll and after each footer bind, and calls onLoadMore
 * once per STATE_LOADING when the last visible row reaches the footer. The caller must set the
 * state again before another load can be requested.
 */
package com.selravo.wjz.ui.recycleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView whose adapter gets a footer row: "loading" (scrolling to it asks the
 * OnLoadMoreListener for more), "no more" at the end, or the empty item when the list is empty.
 */
public class RecyclerViewWithFooter extends RecyclerView {

    /**
     * STATE_NONE hides the footer; each of the other three shows a footer row.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_EMPTY = 3;

    public interface ViewScrollListener {
        void scrollState(int state);
    }

    private int state = STATE_NONE;
    private CharSequence emptyMessage;
    private DefaultFootItem footItem = new DefaultFootItem();
    private DefaultFootItem emptyItem = new DefaultEmptyItem();
    private OnLoadMoreListener onLoadMoreListener;
    private ViewScrollListener viewScrollListener;
    /**
     * Set once onLoadMore has fired for the current loading state; blocks repeat calls while
     * scrolling until setState clears it.
     */
    private boolean loadMoreRequested;

    public RecyclerViewWithFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A linear manager is set by default because checkLoadMore only works with
        // LinearLayoutManager; any other manager disables load-more.
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (viewScrollListener != null) {
                    viewScrollListener.scrollState(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    void checkLoadMore() {
        if (state != STATE_LOADING || loadMoreRequested || onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // Fires when the last visible position reaches the last row, e.g. 20 items plus the footer
        // make 21 rows, so position 20 triggers it.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadMoreRequested = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null and already-wrapped adapters pass through unchanged, so setting the wrapper again
        // does not wrap it twice.
        super.setAdapter(adapter == null || adapter instanceof LoadMoreAdapter ? adapter : new LoadMoreAdapter(adapter));
    }

    public void setFootItem(DefaultFootItem footItem) {
        this.footItem = footItem;
        refreshFooter();
    }

    public void setEmptyItem(DefaultFootItem emptyItem) {
        this.emptyItem = emptyItem;
        refreshFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setViewScrollListener(ViewScrollListener viewScrollListener) {
        this.viewScrollListener = viewScrollListener;
    }

    /** More items can come: the footer shows loading. */
    public void setLoading() {
        setState(STATE_LOADING, null);
    }

    /** All items are there. */
    public void setEnd() {
        setState(STATE_END, null);
    }

    /**
     * Null or empty makes DefaultEmptyItem fall back to its no-data text.
     */
    public void setEmpty(CharSequence message) {
        setState(STATE_EMPTY, message);
    }

    public int getState() {
        return state;
    }

    private void setState(int state, CharSequence message) {
        this.state = state;
        // The message is replaced on every state change, so setLoading or setEnd drops an earlier
        // empty message.
        this.emptyMessage = message;
        // Clearing the flag lets the next STATE_LOADING ask for more once the footer is reached
        // again.
        loadMoreRequested = false;
        refreshFooter();
    }

    private void refreshFooter() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Wraps the list's own adapter and adds the footer as the last row.
     */
    public class LoadMoreAdapter extends Adapter<ViewHolder> {
        /**
         * A value near Integer.MIN_VALUE, kept apart from the inner adapter's view types unless
         * that adapter uses the same value.
         */
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 17;
        private final Adapter inner;

        LoadMoreAdapter(Adapter inner) {
            this.inner = inner;
            // Repeats each inner change at the same positions, which still match because the
            // footer is always last; moves become a full refresh.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        public Adapter getWrappedAdapter() {
            return inner;
        }

        public Adapter getInnerAdapter() {
            return inner;
        }

        private boolean hasFooter() {
            return state != STATE_NONE;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The row at inner.getItemCount() is the footer; it exists only while hasFooter(), so
            // at STATE_NONE no position reaches it.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // The footer has NO_ID, so stable ids come only from inner rows.
            return position == inner.getItemCount() ? NO_ID : inner.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footItem.onCreateView(parent)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                // The empty item is used for STATE_EMPTY and also for STATE_END with no inner
                // rows, e.g. a first page that returned nothing and ended.
                boolean empty = state == STATE_EMPTY || inner.getItemCount() == 0 && state == STATE_END;
                (empty ? emptyItem : footItem).onBindData((TextView) holder.itemView, state, emptyMessage);
                // Posted rather than called, so it runs after this layout pass and a footer
                // already visible without any scrolling can still trigger a load.
                post(new Runnable() {
                    @Override
                    public void run() {
                        checkLoadMore();
                    }
                });
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Footer holders were not created by the inner adapter, so they are not passed to its
            // onViewRecycled.
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
