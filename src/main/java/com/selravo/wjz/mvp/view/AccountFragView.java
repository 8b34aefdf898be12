/*
 * A presenter drives a fragment through this contract. It inherits getThisActivity through
 * TravelSheetView and adds toolbar title, loading, dialog and scroll-listener hooks. It also adds
 * getters the presenter reads for the current sheet, the travel and investment models, the bundle
 * and the bill query request, plus a year-screen value with a matching getter and setter. The
 * default no-op release() lets implementers skip cleanup entirely.
 */
package com.selravo.wjz.mvp.view;

import android.os.Bundle;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

public interface AccountFragView extends TravelSheetView {

    void  	  initPresenter(Bundle savedInstanceState);
    void  	  reNameToolBarTitle(String name);
    /**
     * showLoading and hideLoading take the same boolean, so one pair of calls covers both the
     * member-edit case and the normal case.
     */
    void 	  showLoading(boolean isFromMemberEdit);
    void 	  hideLoading(boolean isFromMemberEdit);
    boolean  isDialogShowing();
    AccountFragment.OnScrollViewDynamicShowHeadResetListener  getScrollViewDynamicShowHeadResetListener();
    void onchangeSheet(long id);
    LayoutCostIncome getLayoutCostIncomeView();

    boolean isInterCeptKeyback();

    void showDialog(int flag, int context, int positive, int navtive);

    /**
     * Redeclares getThisActivity, which is already inherited from TravelSheetView; Java merges the
     * two into one method with the same Base return type.
     */
    Base getThisActivity();

    Bundle getBundle();

    int getCurrentYearScreen();

     /**
      * Setter paired with getCurrentYearScreen, so a presenter can both store and read back this
      * int on the view.
      */
     void setCurrentYearScreen(int currentYearScreen);

    boolean  getExpendState();
    TravelSheetChildModel getTravelmodel();
    InvestmentCostIncomeClass getInvestmentmodel();
    boolean getIsFromNewBillPage();



    boolean showExample(boolean forceFresh);
    public boolean  needShowExpenseWhenLongClick();
    public long getUserSheetChildId();

    public BillQueryReq getBillQueryReq();

    /** Called when a presenter driving this view is destroyed; the view stays for the next one, so it keeps its state. */
    default void release() {
    }

}
