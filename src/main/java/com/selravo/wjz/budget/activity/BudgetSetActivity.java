/*
 * Runs the monthly budget set-up screen. It reads a BudgetQueryParams and a sheet child id from
 * the intent and hands them to the injected presenter. It asks the presenter for the user's budget
 * status for the current month and titles the navigation bar by whether the requested month has
 * already ended. The BudgetSetVM made in initViewModel is attached to the injected view on create
 * and detached on destroy, and this activity acts as both its window and its budget-change
 * listener. A navigation-bar menu item backed by MenuItemVM is shown or hidden as the budget is
 * switched on or off. Tapping set-up opens BudgetDetailSetActivity for the current month.
 */
package com.selravo.wjz.budget.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.base.BudgetPointManager;
import com.selravo.wjz.budget.base.BudgetSetContrast;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.vm.BudgetSetVM;
import com.selravo.wjz.budget.vm.MenuItemVM;
import com.selravo.wjz.databinding.ActivityBudgetSetV2Binding;
import com.selravo.wjz.databinding.ViewOpenBudgetBinding;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.HashMap;

import javax.inject.Inject;

public class BudgetSetActivity extends BaseBindingActivity<ActivityBudgetSetV2Binding, BudgetSetVM>
        implements BudgetSetVM.IBudgetSetWindow, BudgetSetVM.OnBudgetOnChangeListener {

    /**
     * Same object as the base class's getDataBinding(), cached after super.onCreate.
     */
    private ActivityBudgetSetV2Binding mBinding;

    @Inject
    BudgetSetContrast.BudgetSetView mBudgetSetView;
    @Inject
    BudgetSetContrast.BudgetSetPresenter mBudgetSetPresenter;

    private Context mContext;
    /**
     * Defaults to 0 when the intent has no "User_sheet_child_id" extra; passed with the sheet id
     * to the presenter.
     */
    private long user_sheet_child_id;
    private BudgetSetVM mBudgetSetVM;
    private NavigationBar mNavigationBar;
    private MenuItemVM menuItemVM;

    private BudgetQueryParams mBudgetQueryParams;

    /**
     * Set by onBudgetSetButtonShow; while true, every onResume sends the "Budget_Introduce_Page"
     * point again.
     */
    private boolean budget_set_show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before anything else so mBudgetSetView and mBudgetSetPresenter are
        // non-null for every line below.
        MyApplication.getComponent().inject(this);
        mContext = this;
        super.onCreate(savedInstanceState);
        // The lines from here on read mBudgetSetVM, mBudgetQueryParams and mNavigationBar, which
        // are assigned only in initViewModel, parseIntent and updateNavigationBarStyle, so those
        // overrides must already have run.
        mBinding = getDataBinding();
        setRoundBackground(mBinding.tvSave);
        mBudgetSetView.attachBudgetSetVM(mBudgetSetVM);
        initBudgetParams();
        // The status query always uses the current month's key, whatever budget_time the intent
        // carried; the requested month only affects the presenter setup and the title.
        String budget_time = DateHelper.getMonthKey(System.currentTimeMillis());
        mBudgetSetPresenter.getUserBudgetStatus(user_sheet_child_id, budget_time);
        parseBudgetParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logCurrentPageShowEvent();
    }

    private void logCurrentPageShowEvent() {
        if (budget_set_show) {
            BudgetPointManager.sendSheetPoint("Budget_Introduce_Page",
                    PresenterController.getInstance().getSheetTempleteId());
        }
    }

    /**
     * A null mBudgetQueryParams leaves both the title and the VM's new-month flag untouched. An
     * empty budget_time gets the default title and is not a new month. A budget_time in "yyyyMM"
     * whose month end is already past gets a title naming that month, and the VM is told it is a
     * new month.
     */
    private void parseBudgetParams() {
        if (null != mBudgetQueryParams) {
            String budget_month = mBudgetQueryParams.budget_time;
            if (!TextUtils.isEmpty(budget_month)) {
                long month_millis = DateHelper.getCurrentMonthEndMillis(budget_month, "yyyyMM");
                if (System.currentTimeMillis() > month_millis) {
                    mNavigationBar.setTitle(mContext.getResources()
                            .getString(R.string.format_month_budget, DateHelper.normalizeDateParts(
                                    DateHelper.reformatDate(budget_month, "yyyyMM", "MM\u6708"))));
                    mBudgetSetVM.setNewMonth(true);
                } else {
                    mNavigationBar.setTitleResource(R.string.month_budget_setting);
                    mBudgetSetVM.setNewMonth(false);
                }
            } else {
                mNavigationBar.setTitleResource(R.string.month_budget_setting);
                mBudgetSetVM.setNewMonth(false);
            }
        }
    }

    /**
     * Reads mBudgetQueryParams without a null check, unlike parseBudgetParams. The sheet budget
     * type is not passed in but derived from the format that DateHelper detects in budget_time.
     */
    private void initBudgetParams() {
        mBudgetSetPresenter.setBudgetTime(mBudgetQueryParams.budget_time);
        mBudgetSetPresenter.setSheetBudgetType(DateHelper.detectDateFormatType(mBudgetQueryParams.budget_time));
        mBudgetSetPresenter.setUserId(mBudgetQueryParams.uid);
        mBudgetSetPresenter.setUserSheetId(PresenterController.getInstance().getSheetId(),
                user_sheet_child_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the same VM instance attached in onCreate, so the injected view stops driving
        // it once the activity is gone.
        mBudgetSetView.detachBudgetSetVM(mBudgetSetVM);
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            user_sheet_child_id = getIntent().getLongExtra("User_sheet_child_id", 0);
            // May be null when the extra is absent; the log line prints "null" in that case
            // instead of calling toString.
            mBudgetQueryParams = (BudgetQueryParams) getIntent().getSerializableExtra(
                    "budget_query_params");
            LogUtil.tag(TAG).i("==> BudgetQueryParams:"
                    + (mBudgetQueryParams == null ? null : mBudgetQueryParams.toString()));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_budget_set_v2;
    }

    @Override
    protected BudgetSetVM initViewModel() {
        // The VM gets this activity as its IBudgetSetWindow and, on the next line, as its
        // budget-change listener, so onBudgetOnChanged and the window callbacks below come from
        // this one VM.
        mBudgetSetVM = new BudgetSetVM(this);
        mBudgetSetVM.setBudgetChangeListener(this);
        return mBudgetSetVM;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int navigationType) {
        // Kept so parseBudgetParams can change the title after onCreate's later steps.
        mNavigationBar = navigationBar;
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.setMenuView(createCustomMenuView());
    }

    private View createCustomMenuView() {
        // Inflated with no parent, so the text view's layout params come from the XML alone and
        // may not carry margins.
        ViewOpenBudgetBinding menuBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_open_budget, null, false);
        // The menu item shares mBudgetSetVM, and onBudgetOnChanged and onBudgetSetMenuClick toggle
        // its visibility.
        menuItemVM = new MenuItemVM(mBudgetSetVM);
        menuItemVM.showDivider.set(false);
        menuItemVM.setTitle(mContext.getResources().getString(R.string.label_open_budget));
        menuBinding.setVm(menuItemVM);
        ViewGroup.LayoutParams layoutParams = menuBinding.textView.getLayoutParams();
        // Existing margins are copied into the params from generateLayoutParams. Otherwise only a
        // right margin of dp_20 is applied.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            menuBinding.textView.setLayoutParams(generateLayoutParams(margin.leftMargin, margin.topMargin, margin.rightMargin, margin.bottomMargin));
        } else {
            menuBinding.textView.setLayoutParams(generateLayoutParams(0, 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_20), 0));
        }
        // Only the inner text view is returned as the menu view, not the binding's root.
        return menuBinding.textView;
    }

    @Override
    public void onBudgetSetClick() {
        HashMap<String, Object> params = new HashMap<>();
        BudgetQueryParams budgetQueryParams = new BudgetQueryParams();
        // Copies the screen's params into a new object so overriding budget_time does not change
        // mBudgetQueryParams used by this screen.
        budgetQueryParams.applyBudgetQueryParams(mBudgetQueryParams);
        // The detail screen always edits the current month, even when this screen was opened for
        // another month.
        budgetQueryParams.budget_time = DateHelper.getMonthKey(System.currentTimeMillis());
        params.put("budget_query_params", budgetQueryParams);
        // 1003 is sent both as the activity-result request code and inside the extras.
        params.put("request_code", 1003);
        IntentUtil.startActivityForResult(this, BudgetDetailSetActivity.class, 1003, params);
        BudgetPointManager.sendSheetPoint("Budget_Introduce_Setup",
                PresenterController.getInstance().getSheetTempleteId());
    }

    @Override
    public void onBudgetSetMenuClick() {
        // Flips the current state: a visible item becomes hidden, and a hidden one becomes
        // visible.
        menuItemVM.setVisible(!menuItemVM.isVisible());
    }

    @Override
    public void onWindowClosed() {
        finish();
    }

    @Override
    public void onBudgetSetButtonShow(boolean budget_set) {
        budget_set_show = budget_set;
        // Logs immediately as well as on each later onResume, so the page point is not missed when
        // the flag turns true after the screen is already showing.
        logCurrentPageShowEvent();
    }

    @Override
    public boolean onItemSelectListener(int id) {
        return super.onItemSelectListener(id);
    }

    @Override
    public void onBudgetOnChanged(boolean budget_on) {
        // The guard covers calls made before createCustomMenuView has built the menu item.
        if (null != menuItemVM) {
            menuItemVM.setVisible(budget_on);
        }
    }
}
