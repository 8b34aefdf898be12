/*
 * Contract for screens hosting a bottom NavigationBar: whether it is restyled on create or on
 * resume, how to style it for a given bar height, and a boolean-returning selection callback.
 */
package com.selravo.wjz.basicres.base.face;

import com.selravo.wjz.basicres.view.NavigationBar;

public interface NavigationBarStatus {
    boolean needUpdateNavigationBarOnCreate();

    boolean needUpdateNavigationBarOnResume();

    void updateNavigationBarStyle(NavigationBar bottomNav, int barHeight);

    boolean onItemSelectListener(int position);
}
