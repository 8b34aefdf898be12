/*
 * Hides the input and exposes the LimitEditText being edited.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.ui.view.LimitEditText;

public interface EditCommonView extends IView {

    void hideInput();
    LimitEditText getEditText();
}
