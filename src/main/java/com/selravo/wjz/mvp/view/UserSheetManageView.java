/*
 * Single call that shows an items dialog from a title and a string array.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface UserSheetManageView extends IView{
    public void showItemsDialog(String title, String[] strings);
}
