/*
 * Covers loading, visibility by id, a network boolean, and a plain Context rather than a Base.
 */
package com.selravo.wjz.mvp.view;

import android.content.Context;

import com.selravo.wjz.mvp.IView;

public interface TwoTabsActivitytView  extends IView {
    void hideLoading(boolean b);
    void showLoading(boolean b);
    void setVisibility(int resId, int flag);
    boolean getNetWork();
    Context getThisActivity();
}
