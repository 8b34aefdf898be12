/*
 * Single method that reads an edit field's text by id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface ChangePasswordView  extends IView {
    String getEditText(int editOldText);
}
