/*
 * Returns the Base instance and accepts a new toolbar title string.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.mvp.IView;

public interface BillSerchChooseView extends IView {
    public Base getThisActivity();
    public void reviewToolbarTitile(String title);
}
