/*
 * Maps an item and its position to a view type, and a view type to the layout to inflate.
 */
package com.selravo.wjz.adapter.base;

public interface MultiItemTypeSupport<T> {
  int getLayoutId(int itemType);

  int getItemViewType(int position, T item);
}
