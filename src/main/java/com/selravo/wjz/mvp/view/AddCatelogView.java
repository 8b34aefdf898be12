/*
 * Contract with a single dialog call taking resource ids, a text, a button count and an optional
 * extra object.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

import javax.annotation.Nullable;

public interface AddCatelogView extends IView {
    void showDialog(int flag, String context, int positive, int navtive, int buttons, @Nullable Object obj);
}
