/*
 * Lets one adapter show rows of several layouts. getItemViewType asks the MultiItemTypeSupport for
 * each item's type, and createHolder turns that type into a layout id through the same support. It
 * then inflates the row and attaches CommonAdapter's click listeners.
 */
package com.selravo.wjz.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
  protected MultiItemTypeSupport<T> itemTypeSupport;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public MultiItemCommonAdapter(Context context, List<T> items, MultiItemTypeSupport<T> itemTypeSupport) {
    // No single layout applies, so -1 is stored and is not used for inflation here.
    super(context,-1,items);
    this.itemTypeSupport = itemTypeSupport;
    if (this.itemTypeSupport == null) {
      throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (itemTypeSupport != null) {
      return itemTypeSupport.getItemViewType(position, items.get(position));
    }
    return super.getItemViewType(position);
  }

  @Override
  public ViewHolder createHolder(final ViewGroup parent, int viewType) {
    ViewHolder holder;
    if (itemTypeSupport == null) {
      holder = super.createHolder(parent, viewType);
    } else {
      // getLayoutId receives the view type here, not an adapter position.
      int layoutId = itemTypeSupport.getLayoutId(viewType);
      holder = ViewHolder.obtain(context, null, parent, layoutId, -1);
      setItemListeners(parent, holder, viewType);
    }
    return holder;
  }


}
