/*
 * Runs the bill home page. A host HomePagePresenter, unless it is itself a BillPresenter, builds
 * one child presenter chosen by the "sheet_temp_home_show" extra. It puts the child's layout into
 * the cleared content area and forwards sync, fuse, theme and navigation-bar events to that child.
 * Sheet-change callbacks from PresenterController retitle the bar and rebuild the child for the
 * new sheet's template, or, for edits to the current sheet, call the currency and month-start
 * hooks. The protected update methods fill cost, income and budget header views, looked up by
 * string key in a lazily built LayoutCostIncome.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.HomePageModel;
import com.selravo.wjz.mvp.view.HomePageView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

import java.util.List;

public abstract class HomePagePresenter<T extends HomePageModel> extends BasePresenter<HomePageView, T>
        implements View.OnClickListener, PresenterController.FuseUserSheetListener, PresenterController.SheetChangeListener, PresenterController.SynStateListener {

    /**
     * Active child that receives forwarded events. The constructor never sets it on a
     * BillPresenter, so it stays null there.
     */
    private HomePagePresenter childPresenter;
    /**
     * Created on first use by getLayoutCostIncome. Each presenter instance holds its own header
     * layout.
     */
    private LayoutCostIncome costIncomeLayout;

    public HomePagePresenter(HomePageView viewInterface) {
        super(viewInterface);
        // createModel runs inside this constructor, before any subclass field initializers, so an
        // override must not read subclass fields.
        setViewModel(createModel());
        initBillQueryReq();
        // createPresenter itself builds BillPresenter instances. Skipping child creation for them
        // stops each new child from building another child in turn.
        if (!(this instanceof BillPresenter)) {
            setChildPresenter(createPresenter(getExtra("sheet_temp_home_show", 0)));
        }
    }
    /**
     * 同步完成
     */
    @Override
    public void synCompleted(RespTBase<RespSyncData> resp, int percent, int changeType) {
        // Only a response that carries data is forwarded, so the child's onSyncData never receives
        // null from here.
        if (resp != null&&resp.getData()!=null) {
            childPresenter.onSyncData(resp.getData());
        }
    }

    /**
     * 当账本改变时调用
     */
    @Override
    public void userSheetsChange(UserSheetDb sheetDb, int changeType) {
        // Types 6, 0 and 1 apply to any sheet. Type 2 applies only when the changed sheet is the
        // one currently shown.
        if (changeType == 6
                || changeType == 0
                || changeType == 1
                || (changeType == 2 && sheetDb.getId() == getSheetId())) {
            // With a sheet, the title shows its name and the child is rebuilt from its template's
            // home-show value. Without one, the app name is shown.
            if (sheetDb != null) {
                setNavigationTitle(sheetDb.getName());
                //当前账本改变要刷新首页
                setChildPresenter(createPresenter(getViewModel().getHomeShow(sheetDb.getSheet_templete_id())));
            } else {
                setTitleRes(R.string.app_name);
            }
        } else if (changeType == 5
                && sheetDb.getId() == getSheetId()
                && getCurrentSheet() != null) {
            if (!sheetDb.getCurrency().equals(getCurrentSheet().getCurrency())) {
                Log.debug("userSheetsChange", "homepagebillpresenter 本币变化了");
                onCurrencyChanged();
            }
            if (sheetDb.getBegin_of_month() != getCurrentSheet().getBegin_of_month()) {
                Log.debug("userSheetsChange", "homepagebillpresenter 月起始日变化了");
                // The month-start hook runs only when the cost ("1") or income ("21") header
                // exists, since those are the views whose month text depends on it.
                if (getLayoutCostIncome().getMapView().get("1") != null
                        || getLayoutCostIncome().getMapView().get("21") != null) {
                    onBeginOfMonthChanged(sheetDb.getBegin_of_month());
                }
            }
        }
    }

    /**
     * The list form of the sheet-change callback is accepted but does nothing.
     */
    @Override
    public void userSheetsChange(List<UserSheetDb> sheetDbs, int changeType) {

    }

    @Override
    public void fuseFinish(boolean isSuccess, long sheetServerId) {
        // Forwards only a successful fuse for the sheet on screen. The positive-id check keeps a
        // zero or negative server id from matching.
        if (isSuccess && sheetServerId > 0 && sheetServerId == getSheetId()) {
            childPresenter.onFuseFinished();
        }
    }

    /**
     * 当皮肤改变
     */
    @Override
    public void onThemeChanged(long newThemeId, @ColorInt int primaryColor, @ColorInt int darkColor) {
        childPresenter.onThemeChanged(newThemeId, primaryColor, darkColor);
    }

    public final HomePagePresenter createPresenter(int homeShow) {
        HomePagePresenter homePagePresenter = null;
        // Only home-show value 0 has a presenter. Any other value returns null.
        switch (homeShow) {
            case 0:
                homePagePresenter = new BillPresenter(getView());
                break;
        }
        return homePagePresenter;
    }

    protected abstract int getLayoutId();

    protected abstract T createModel();

    protected abstract void onSyncData(RespSyncData data);

    protected abstract void onBeginOfMonthChanged(int day);

    protected abstract void onFuseFinished();

    protected abstract void onCurrencyChanged();

    protected abstract View getHeaderView();

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int changeType) {
        navigationBar.resetCenter();
        // With no header views registered, the bar falls back to its default center view.
        if (getLayoutCostIncome().getMapView().size() == 0) {
            navigationBar.setCenterView(navigationBar.getDefaultCenterView(), navigationBar.getDefaultCenterParams());
        } else {
            int h = getActivity2().getResources().getDimensionPixelSize(R.dimen.sixty_dp);
            // Change type 3 switches the header layout to its flat form. The height comes from the
            // R.dimen.sixty_dp resource.
            boolean isFlat = changeType == 3;
            navigationBar.setCenterLayout(getLayoutCostIncome(), h, isFlat);
            // A list type of 0 is skipped, so the bar keeps its current list type.
            int dw = PresenterController.getInstance().getListType();
            if (dw != 0)
                navigationBar.setListType(dw);
        }

        // The title is read from PresenterController's current sheet, not from this presenter, and
        // falls back to the app name.
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        if (userSheetDb != null) {
            navigationBar.setTitle(userSheetDb.getName());
        }else{
            navigationBar.setTitleResource(R.string.app_name);
        }
        // The child adjusts the bar after the host has set the center and title, so the child's
        // changes win.
        childPresenter.onNavigationBarChanged(navigationBar, changeType);
    }

    protected LayoutCostIncome getLayoutCostIncome() {
        if (costIncomeLayout == null) {
            costIncomeLayout = new LayoutCostIncome(getActivity2());
        }
        return costIncomeLayout;
    }

    protected void updateMonthCost(String sYYYYMM) {
        if (getLayoutCostIncome().getMapView().get("1") != null) {
            double cost = getViewModel().getRespMonthStatClass(sYYYYMM).getCost();
            // The yyyyMM key is reformatted to its month number without a leading zero, so a key
            // ending in 07 gives "7月支出".
            String text = DateHelper.formatTimeString(sYYYYMM, "yyyyMM", "M") + "月支出";
            CostIncomeHeadLayout costIncomeHeadLayout = getLayoutCostIncome().getMapView().get("1");
            costIncomeHeadLayout.setCostTxt(text, cost);
            costIncomeHeadLayout.setCurrentScrllmonth(sYYYYMM);
        }
    }

    protected void updateMonthIncome(String sYYYYMM) {
        if (getLayoutCostIncome().getMapView().get("21") != null) {
            double income = getViewModel().getRespMonthStatClass(sYYYYMM).getIncome();
            String text = DateHelper.formatTimeString(sYYYYMM, "yyyyMM", "M") + "月收入";
            CostIncomeHeadLayout costIncomeHeadLayout = getLayoutCostIncome().getMapView().get("21");
            costIncomeHeadLayout.setIncomeTxt(text, income);
            costIncomeHeadLayout.setCurrentScrllmonth(sYYYYMM);
        }
    }

    protected void updateBudgetLayout(String sYYYYMMbudget) {
        if (getLayoutCostIncome().getMapView().get("11") != null) {
            // The budget, its flags and the income always come from the current month. Only the
            // cost comes from the requested month.
            RespMonthStatClass rmcThismonth =
                    getViewModel().getRespMonthStatClass(getViewModel().getThisMonth());
            if (rmcThismonth == null) return;
            Double budget = rmcThismonth.getBudget();
            double cost = getViewModel().getRespMonthStatClass(sYYYYMMbudget).getCost();
            CostIncomeHeadLayout costIncomeHeadLayout = getLayoutCostIncome().getMapView().get("11");
            boolean isBudgetSet = rmcThismonth.isBudgetSet();
            boolean isBudgetCheck = rmcThismonth.isBudgetCheck();
            if (isBudgetSet) {
                if (isBudgetCheck) {
                    // Example: a budget of 1000 and a cost of 1200 give a diff of -200, so the
                    // label is "预算超支" and the amount is formatted from 200.
                    Double diff = budget - cost;
                    costIncomeHeadLayout.setBudgetTxt(diff < 0 ? "预算超支" : "预算余额", NumberUtil.formatWanAmount(Math.abs(diff)));
                } else {
                    // When the budget is not checked, the signed income-minus-cost difference is
                    // shown, which can be negative.
                    Double diff = rmcThismonth.getIncome() - cost;
                    costIncomeHeadLayout.setBudgetTxt("收支差额", NumberUtil.formatWanAmount(diff));
                }
            } else {
                costIncomeHeadLayout.setBudgetTxt("预算\n未设置");
            }
            costIncomeHeadLayout.setBudgetCurrentMonth(getViewModel().getRespMonthStatClass(sYYYYMMbudget));
            costIncomeHeadLayout.setUserSheetChildId(getViewModel().getUserSheetChildId());
        }
    }

    protected void updateBudgetWithCost(String sYYYYMM) {
        if (getLayoutCostIncome().getMapView().get("13") != null) {
            RespMonthStatClass rmcThismonth = getViewModel().getRespMonthStatClass(getViewModel().getThisMonth());
            if (rmcThismonth == null) return;
            Double budget = rmcThismonth.getBudget();
            // Unlike updateBudgetLayout, the cost is also taken from the current month. The
            // sYYYYMM argument only selects which month's stats are passed to the header.
            double cost = rmcThismonth.getCost();
            CostIncomeHeadLayout costIncomeHeadLayout = getLayoutCostIncome().getMapView().get("13");
            boolean isBudgetSet = rmcThismonth.isBudgetSet();
            boolean isBudgetCheck = rmcThismonth.isBudgetCheck();
            if (isBudgetSet) {
                if (isBudgetCheck) {
                    Double diff = budget - cost;
                    costIncomeHeadLayout.setBudgetTxt(diff < 0 ? "预算超支" : "预算余额", NumberUtil.formatWanAmount(Math.abs(diff)));
                } else {
                    Double diff = rmcThismonth.getIncome() - cost;
                    costIncomeHeadLayout.setBudgetTxt("收支差额", NumberUtil.formatWanAmount(diff));
                }
            } else {
                costIncomeHeadLayout.setBudgetTxt("预算\n未设置");
            }
            costIncomeHeadLayout.setBudgetCurrentMonth(getViewModel().getRespMonthStatClass(sYYYYMM));
            costIncomeHeadLayout.setUserSheetChildId(getViewModel().getUserSheetChildId());
        }
    }

    protected void setTitleRes(int resId) {
        setNavigationTitle(getActivity2().getString(resId));
    }

    protected void setNavigationTitle(String title) {
        getActivity2().getNavigationBar().setTitle(title);
    }

    protected void initBillQueryReq() {
        getViewModel().setBillQueryReq(getExtra("billQueryReq", null));
    }

    private void setChildPresenter(HomePagePresenter childPresenter) {
        // The old child is destroyed before it is replaced, so only one child stays active.
        if (this.childPresenter != null) {
            this.childPresenter.onDestory();
        }
        this.childPresenter = childPresenter;
        attachChildView();
    }

    private void attachChildView() {
        // The layout is inflated with no parent. getContentLayout has already emptied the
        // container, so the new layout replaces the old one.
        getContentLayout().addView(LayoutInflater.from(getActivity2()).inflate(childPresenter.getLayoutId(), null));
    }

    private RelativeLayout getContentLayout() {
        RelativeLayout contentLayout = (RelativeLayout) getView().getView(R.id.relay_center_homepage_content);
        // Clearing the container on every lookup is what makes each attach a replacement rather
        // than an addition.
        contentLayout.removeAllViews();
        return contentLayout;
    }
}
