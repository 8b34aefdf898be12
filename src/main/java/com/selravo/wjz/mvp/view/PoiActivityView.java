/*
 * Covers loading states that take a clearMap flag, finishing the activity, and setting visibility
 * by resource id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface PoiActivityView extends IView{

    void hideLoading(boolean clearMap);

    void showLoading(boolean clearMap);

    void finishActivity();
    void setVisibility(int resId, int visibility);
}
