/*
 * Single method that lets a presenter finish the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface ChooseCurrencyView  extends IView {
        void 	  finishActivity();
}
