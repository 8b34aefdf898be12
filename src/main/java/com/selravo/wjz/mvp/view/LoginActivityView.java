/*
 * Hides the input, sets visibility by resource id, and switches a finish style on a boolean.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface LoginActivityView extends IView {

    void hideInput();
    void setVisibility(int resId, int visibility);
    void setFinishStyle(boolean isDown);

}
