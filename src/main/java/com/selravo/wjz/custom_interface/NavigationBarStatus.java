/*
 * Adds to the base navigation-bar contract a way to restyle a NavigationBar for a position, two
 * boolean refresh queries and a position-selection callback.
 */
package com.selravo.wjz.custom_interface;

import com.selravo.wjz.basicres.view.NavigationBar;

public interface NavigationBarStatus extends com.selravo.wjz.basicres.base.face.NavigationBarStatus {

    void updateNavigationBarStyle(NavigationBar nav, int position);

    boolean needUpdateNavigationBarOnResume();

    boolean needUpdateNavigationBarOnCreate();

    boolean onItemSelectListener(int position);
}
