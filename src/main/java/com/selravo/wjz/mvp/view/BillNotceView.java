/*
 * The only addition to IView here returns the Base instance behind the view.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.mvp.IView;

public interface BillNotceView extends IView {
    public Base getThisActivity();
}
