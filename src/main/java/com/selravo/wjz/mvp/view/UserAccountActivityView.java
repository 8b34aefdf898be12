/*
 * Hides the input and sets text on a view chosen by id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface UserAccountActivityView extends IView {

    public void  hideInput();
    public void setText(int tip_layout, String text);
}
