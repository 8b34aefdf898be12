/*
 * Covers text and visibility updates by id, attaching the list adapter, showing a dialog by type,
 * and finishing the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface BillAddListView  extends IView{

    void setText(int resId, String str);
    void setVisibility(int id, int visible);
    void recycleViewSetAdapter();

    void showMaterialDialog(int type);
    void finishActivity();
}
