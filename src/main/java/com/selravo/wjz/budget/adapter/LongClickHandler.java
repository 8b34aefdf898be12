/*
 * Callback that receives the bound item when a list row is long-pressed.
 */
package com.selravo.wjz.budget.adapter;

public interface LongClickHandler<T> {
    void onLongClick(T item);
}
