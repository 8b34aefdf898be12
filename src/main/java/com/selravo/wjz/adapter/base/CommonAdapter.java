/*
 * Base RecyclerView adapter that holds a list of items and one layout id, and creates ViewHolder
 * instances from that layout. Each bind goes to convert and then bindItem, which subclasses
 * override. Taps and long presses on a row are matched to a list item by the holder's current
 * adapter position and passed to an optional OnItemClickListener. The list and the context are
 * mirrored in two pairs of fields (items and mDatas, context and mContext), which the constructor
 * and setItems assign together.
 */
package com.selravo.wjz.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter {

  /**
   * createHolder inflates this layout for every row. It is -1 when a subclass supplies layouts per
   * view type.
   */
  protected int layoutId;
  protected List<T> items;
  public Context context;
  protected LayoutInflater inflater;

  private OnItemClickListener onItemClickListener;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast relies on every holder coming from createHolder as this package's ViewHolder.
    bindViewHolder((ViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public CommonAdapter(Context context, int layoutId, List<T> items) {
    this.context = context;
    this.mContext = context;
    inflater = LayoutInflater.from(context);
    this.layoutId = layoutId;
    this.items = items;
    this.mDatas = items;
  }

  // The names the subclasses use for the context and the list.
  protected Context mContext;
  protected List<T> mDatas;

  /**
   * Requires context to be an Activity. The notification is posted to its UI thread so the list
   * can be replaced from another thread.
   */
  public void setItems(List<T> items) {
    if (context!=null){
      final List<T> newItems = items;
      ((Activity)context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          CommonAdapter.this.items = newItems;
          CommonAdapter.this.mDatas = newItems;
          notifyDataSetChanged();
        }
      });
    } else {
      // Without a context the list is swapped in place and no change notification is sent.
      this.items = items;
      this.mDatas = items;
    }

  }

  public List<T> getItems() {
    return items;
  }

  public ViewHolder createHolder(final ViewGroup parent, int viewType) {
    // A null convertView makes obtain inflate a new row from layoutId on each call.
    ViewHolder holder = ViewHolder.obtain(context, null, parent, layoutId, -1);
    setItemListeners(parent, holder, viewType);
    return holder;
  }

  protected int getHolderPosition(RecyclerView.ViewHolder holder) {
    // The adapter position reflects the item's current place even after inserts or removals that
    // are not yet laid out.
    return holder.getAdapterPosition();
  }

  /**
   * Subclasses return false for view types whose rows should get no click or long-click listeners.
   */
  protected boolean isItemClickable(int viewType) {
    return true;
  }

  protected void setItemListeners(final ViewGroup parent, final ViewHolder holder, int viewType) {
    if (isItemClickable(viewType)) {
      holder.getItemView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (onItemClickListener != null) {
            int position = getHolderPosition(holder);
            // NO_POSITION is returned while the holder is removed or awaiting layout. Clicks on an
            // empty list are ignored.
            if (position != RecyclerView.NO_POSITION && items != null && items.size() != 0) {
              onItemClickListener.onItemClick(parent, view, items.get(position), position);
            }
          }
        }
      });
      holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          boolean ret = false;
          if (onItemClickListener != null) {
            int position = getHolderPosition(holder);
            if (position != RecyclerView.NO_POSITION) {
              // Returning true tells Android the long press was consumed, so no click follows it.
              ret = onItemClickListener.onItemLongClick(parent, v, items.get(position), position);
            }
          }
          return ret;
        }
      });
    }

  }

  public void bindViewHolder(final ViewHolder holder, int position) {
    holder.setPosition(position);
    // The item is read by position with no bounds check, so the list must not shrink without a
    // notification.
    convert(holder, items.get(position), position);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return items == null ? 0 : items.size();
  }

  public void convert(ViewHolder holder, T item, int position) {
    bindItem(holder, item, position);
  }

  /** Fills one row; the subclasses override it. */
  public void bindItem(ViewHolder holder, T item, int position) {
  }

  public List<T> getDataList() {
    return getItems();
  }
}
