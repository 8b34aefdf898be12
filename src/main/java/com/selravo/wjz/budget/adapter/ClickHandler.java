/*
 * Callback that receives the bound item when a list row is clicked.
 */
package com.selravo.wjz.budget.adapter;

public interface ClickHandler<T> {
    void onClick(T item);
}
