/*
 * Data-binding view model for the bill page header: three observable spans hold the expense,
 * income and balance texts, and flags set by the view decide what taps do. searchBills and
 * queryIncomeOrBudget refill one shared parameter map and start either the bill search result
 * screen or budget settings. setLatestBillTime stores the time and forwards it to the registered
 * listener.
 */
package com.selravo.wjz.newbillpage.vm;

import android.databinding.ObservableField;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.activity.setting.BudgetSettingActivity;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;

public class NewPageHeadVM extends BaseViewModel {
    public ObservableField<SpannableStringBuilder> incomeText = new ObservableField<>();
    public ObservableField<SpannableStringBuilder> expenseText = new ObservableField<>();
    public ObservableField<SpannableStringBuilder> balanceText = new ObservableField<>();
    private NewBillHeadEntity headEntity;
    private long latestBillTime;
    private IGetLatestBillTime latestBillTimeListener;
    /**
     * Month key in yyyyMM form, as the view formats it; an empty value makes queries fall back to
     * the current month.
     */
    public String currentMonth;

    /**
     * Created on first use and cleared before each launch by resetQueryParams.
     */
    private HashMap<String, Object> queryParams;
    private boolean currentMonthOnly;
    private boolean budgetMode;
    /**
     * One request object is shared by both query methods; each sets its income flag and type
     * before putting it in the map.
     */
    BillQueryReq billQueryReq = new BillQueryReq();

    @Override
    public Object getModel() {
        return getHeadEntity();
    }

    @Override
    public void setModel(Object object) {
        setHeadEntity((NewBillHeadEntity) object);
    }

    public void searchBills() {
        // Income 0 here against 1 in queryIncomeOrBudget. A month-only header with key "201905"
        // queries custom month 201905, an empty key queries this month, and a budget header
        // queries all.
        resetQueryParams();
        billQueryReq.setIncome(0);
        if (currentMonthOnly) {
            if (StringUtil.isNotEmpty(currentMonth)) {
                billQueryReq.setType("自定义月份");
                billQueryReq.setCurrentScrllMonth(currentMonth);
            } else {
                billQueryReq.setType("本月");
            }
            queryParams.put("billQueryReq", billQueryReq);
        } else {
            billQueryReq.setType("所有");
            queryParams.put("billQueryReq", billQueryReq);
        }
        openSearchResult();
    }

    /**
     * 查询预算账本和收入数据
     */
    public void queryIncomeOrBudget() {
        resetQueryParams();
        if (budgetMode) {
            // Budget settings open only when the current sheet's owner uid equals the logged-in
            // uid; a null sheet gives uid 0, and on a mismatch nothing opens.
            UserSheetDb sheet = PresenterController.getInstance().getCurrentSheet();
            long uid = sheet == null ? 0 : sheet.getUid();
            if (UserInfoUtil.getInstance().getUid() == uid) {
                queryParams.put("User_sheet_child_id", 0);
                queryParams.put("budget_only_show", true);
                IntentUtil.startActivityWithExtras(MyApplication.getInstance().getAppContext(), BudgetSettingActivity.class, queryParams);
            }
        } else {
            billQueryReq.setIncome(1);
            if (currentMonthOnly) {
                if (StringUtil.isNotEmpty(currentMonth)) {
                    billQueryReq.setType("自定义月份");
                    billQueryReq.setCurrentScrllMonth(currentMonth);
                } else {
                    billQueryReq.setType("本月");
                }
            } else {
                billQueryReq.setType("所有");
            }
            queryParams.put("billQueryReq", billQueryReq);
            openSearchResult();
        }
    }

    private void openSearchResult() {
        // Starts from the application context, so the extras map is all the target screen
        // receives.
        IntentUtil.startActivityWithExtras(MyApplication.getInstance().getAppContext(), BillSearchResultActivity.class, queryParams);
    }

    private void resetQueryParams() {
        if (queryParams == null) {
            queryParams = new HashMap<>();
        } else {
            // Clearing drops keys from the previous launch, e.g. budget keys that would otherwise
            // ride along with a bill search.
            queryParams.clear();
        }
    }

    public void setLatestBillTime(long latestBillTime) {
        this.latestBillTime = latestBillTime;
        // The listener runs synchronously; with no listener the time is only stored.
        if (latestBillTimeListener != null) {
            latestBillTimeListener.onGetLatestBillTime(latestBillTime);
        }
    }


    public void setHeadEntity(NewBillHeadEntity headEntity) {
        this.headEntity = headEntity;
    }

    public NewBillHeadEntity getHeadEntity() {
        return headEntity;
    }

    public void setCurrentMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }

    public void setBudgetMode(boolean budgetMode) {
        this.budgetMode = budgetMode;
    }

    public void setCurrentMonthOnly(boolean currentMonthOnly) {
        this.currentMonthOnly = currentMonthOnly;
    }

    public void setLatestBillTimeListener(IGetLatestBillTime latestBillTimeListener) {
        this.latestBillTimeListener = latestBillTimeListener;
    }

    public interface IGetLatestBillTime {
        void onGetLatestBillTime(long longTime);
    }
}
