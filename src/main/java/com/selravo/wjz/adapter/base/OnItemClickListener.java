/*
 * Receives row taps and long presses with the item and its position. The boolean result marks a
 * long press as handled.
 */
package com.selravo.wjz.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
  void onItemClick(ViewGroup parent, View view, T item, int position);

  boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
}
