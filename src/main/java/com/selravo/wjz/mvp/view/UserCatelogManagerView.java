/*
 * Shows an items dialog with a flag, and a tag-keyed dialog with button resources.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface UserCatelogManagerView extends IView {
    void showItemsDialog( String context,String[] str_operater_labels, int flag);
    void showDialog(int dialogtag, String context, int positive, int navtive, int buttons);
}
