/*
 * Tab view model exposing only a ToolBarVM; setModel ignores its argument and getModel returns
 * null.
 */
package com.selravo.wjz.shoplist.vm;

import com.selravo.wjz.budget.vm.BaseViewModel;

public class WishListTabVM extends BaseViewModel {

    public ToolBarVM toolBar = new ToolBarVM();

    @Override
    public void setModel(Object model) {
    }

    @Override
    public Object getModel() {
        return null;
    }
}
