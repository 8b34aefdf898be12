/*
 * Shows the budget introduction and status for the current sheet, and opens the detail editing
 * screen when the set button is tapped. Injection runs in onCreate. readArguments then attaches
 * the view model to the injected view, passes the query params to the presenter, requests the
 * user's budget status for the current month, and records whether the budget month has already
 * ended. The title follows that month flag. Intro tracking points are sent when the page becomes
 * visible and when the set button is shown.
 */
package com.selravo.wjz.shoplist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.base.BudgetPointManager;
import com.selravo.wjz.budget.base.BudgetSetContrast;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.budget.vm.BudgetSetVM;
import com.selravo.wjz.databinding.ActivityBudgetSetV2Binding;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.base.BaseAttachFragment;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class BudgetSetFragment extends BaseAttachFragment
        implements BudgetSetVM.IBudgetSetWindow, BudgetSetVM.OnBudgetOnChangeListener {

    @Inject
    BudgetSetContrast.BudgetSetView budgetSetView;

    @Inject
    BudgetSetContrast.BudgetSetPresenter budgetSetPresenter;

    /**
     * Created in createViewModel4 and attached to the injected view from readArguments until
     * onDestroy.
     */
    private BudgetSetVM budgetSetVM;

    private Context context;
    private ActivityBudgetSetV2Binding binding;
    private NavigationBar navigationBar;

    private BudgetQueryParams queryParams;

    /**
     * Set by onBudgetSetButtonShow. trackIntroPage sends the intro point only while this is true.
     */
    private boolean budgetButtonShown = false;
    /**
     * Read from "User_sheet_child_id" with 0 as the default. The presenter's sheet id and the
     * status request use this value rather than anything in queryParams.
     */
    private long userSheetChildId;

    @Override
    protected BaseViewModel createViewModel() {
        return createViewModel4();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set when
        // base-class setup runs.
        MyApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        trackIntroPage();
    }

    private void trackIntroPage() {
        // Called both on becoming visible and when the button is shown, and it sends the point on
        // each call while the flag is true.
        if (budgetButtonShown) {
            BudgetPointManager.sendSheetPoint("Budget_Introduce_Page", PresenterController.getInstance().getSheetTempleteId());
        }
    }

    private void initBudgetStatus() {
        // Without queryParams nothing changes. Otherwise newMonth is true only when the current
        // time is past the end of the budget_time month, read as yyyyMM. An empty budget_time
        // gives false.
        if (queryParams == null) {
            return;
        }
        String budgetTime = queryParams.budget_time;

        if (!TextUtils.isEmpty(budgetTime)) {
            long currentMonthEndMillis = DateHelper.getCurrentMonthEndMillis(budgetTime,
                    "yyyyMM");
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis > currentMonthEndMillis) {
                budgetSetVM.setNewMonth(true);
            } else {
                budgetSetVM.setNewMonth(false);
            }
        } else {
            budgetSetVM.setNewMonth(false);
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int position) {
        this.navigationBar = navigationBar;
        updateTitleBar();
    }

    @Override
    public void onTabHidden() {
        updateTitleBar();
    }

    private void updateTitleBar() {
        // An ended month gets the format_month_budget title built from budget_time, and otherwise
        // the blank setting string is used. Right views are only cleared, because this screen adds
        // no save button.
        if (budgetSetVM != null && budgetSetVM.isNewMonth()) {
            if (this.context != null)
                showTabTitle(this.context.getResources().getString(R.string.format_month_budget,
                        DateHelper.normalizeDateParts(DateHelper.reformatDate(queryParams.budget_time, "yyyyMM",
                                "MM\u6708"))));
        } else {
            if (this.context != null)
                showTabTitle(this.context.getResources().getString(R.string.month_budget_setting_blanck));
        }
        if (navigationBar != null) navigationBar.clearRightViews();
    }

    private void bindBudgetParams() {
        // Does nothing without params, so the presenter keeps whatever values it already had.
        if (queryParams == null) {
            return;
        }
        budgetSetPresenter.setBudgetTime(queryParams.budget_time);
        budgetSetPresenter.setSheetBudgetType(DateHelper.detectDateFormatType(queryParams.budget_time));
        budgetSetPresenter.setUserId(queryParams.uid);
        budgetSetPresenter.setUserSheetId(PresenterController.getInstance().getSheetId(), userSheetChildId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (budgetSetView != null) budgetSetView.detachBudgetSetVM(budgetSetVM);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        userSheetChildId = bundle.getLong("User_sheet_child_id", 0);
        queryParams = (BudgetQueryParams) bundle.getSerializable("budget_query_params");
        binding = (ActivityBudgetSetV2Binding) this.getBinding();
        applyThemeTint(binding.tvSave);

        // budgetSetVM must already exist here, so createViewModel4 has to have run before
        // readArguments.
        budgetSetView.attachBudgetSetVM(budgetSetVM);
        budgetSetVM.toolBar.setVisible(false);

        bindBudgetParams();
        // The status is requested for the current month key, not budget_time, after the
        // presenter's params are set.
        String monthKey = DateHelper.getMonthKey(System.currentTimeMillis());
        budgetSetPresenter.getUserBudgetStatus(userSheetChildId, monthKey);

        // Runs last and uses the queryParams read above.
        initBudgetStatus();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_budget_set_v2;
    }

    protected BudgetSetVM createViewModel4() {
        budgetSetVM = new BudgetSetVM(this);
        budgetSetVM.setBudgetChangeListener(this);
        return budgetSetVM;
    }

    @Override
    public void onBudgetSetClick() {
        HashMap<String, Object> data = new HashMap<>();
        // Works on a copy so this fragment's own queryParams keep their budget_time. The copy gets
        // the current month key and code 1003, which makes the detail screen replace itself with
        // the display screen when it closes.
        BudgetQueryParams queryParams = new BudgetQueryParams();
        queryParams.applyBudgetQueryParams(this.queryParams);
        queryParams.budget_time = DateHelper.getMonthKey(System.currentTimeMillis());
        data.put("budget_query_params", queryParams);
        data.put("request_code", 1003);
        showChildFragment(BudgetDetailSetFragment.getFragmentTag(), toBundle(data), true);
        BudgetPointManager.sendSheetPoint("Budget_Introduce_Setup", PresenterController.getInstance().getSheetTempleteId());
    }

    @Override
    public void onBudgetSetMenuClick() {

    }

    @Override
    public void onWindowClosed() {
        popItem(getFragmentTag());
    }

    @Override
    public void onBudgetSetButtonShow(boolean isShow) {
        // Stores the flag and sends the intro point right away if the button is shown.
        this.budgetButtonShown = isShow;
        trackIntroPage();
    }

    @Override
    public boolean onItemSelectListener(int position) {
        // Position -1 posts event 322 and is reported as handled. Every other position is passed
        // to the base class.
        if (position == -1)
            EventBus.getDefault().post(new EventCenter(322));
        else
            return super.onItemSelectListener(position);
        return true;
    }

    @Override
    public void onBudgetOnChanged(boolean isOn) {
    }

    public static String getFragmentTag() {
        return BudgetSetFragment.class.getCanonicalName();
    }
}
