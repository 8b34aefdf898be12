/*
 * Initialises the view, shows a dialog by tag with button resources, and sets visibility by
 * resource id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface HomePageView  extends IView {
    void initView();
    void showDialog(int dialogtag, int positive, int navtive, int buttons);
    void setVisiblity(int resId, int visiblity);
}
