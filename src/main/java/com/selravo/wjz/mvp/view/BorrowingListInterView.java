/*
 * Gives a presenter a toolbar title setter, the LayoutCostIncome header view, and the Base
 * instance.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

public interface BorrowingListInterView extends IView {
    public void setToolBarTitle(String title);
    public LayoutCostIncome getLayoutCostIncomeView();
    public Base getThisActivity();
}
