/*
 * View contract extending IView that adds only a getter for the Base instance presenters work
 * against.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.mvp.IView;

public interface AccountDetailView extends IView {

    Base getThisActivity();
}
