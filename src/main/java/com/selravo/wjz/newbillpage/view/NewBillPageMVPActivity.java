/*
 * Shows the account bill list with a month or budget summary header above it, driven by an
 * injected presenter and view that share one NewPageHeadVM. onCreate injects the presenter and
 * view, wires them to the view model, adds or reuses the AccountFragment, builds the record
 * control, then asks the presenter for the latest bill time. That time comes back through
 * NewPageHeadVM.setLatestBillTime to onGetLatestBillTime, which loads either budget or month
 * header data. Fragment scroll resets and certain SheetCardInvalidateEvent types trigger the load
 * again, and mMilCashTime holds the time the header currently reflects.
 */
package com.selravo.wjz.newbillpage.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.budget.activity.BaseBindingActivity;
import com.selravo.wjz.databinding.ActivityNewBillPageMvpBinding;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.home.event.SheetCardInvalidateEvent;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.logic.RecordLayoutManager1;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.vm.NewPageHeadVM;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the fragment's scroll-reset listener and as the view model's
 * latest-bill-time callback.
 */
public class NewBillPageMVPActivity extends BaseBindingActivity<ActivityNewBillPageMvpBinding, NewPageHeadVM> implements AccountFragment.OnScrollViewDynamicShowHeadResetListener
        , NewPageHeadVM.IGetLatestBillTime {
    /**
     * Filled by the injection call at the start of onCreate; initData and every header load
     * dereference both fields.
     */
    @Inject
    NewBillPageContract.NewBillPagePresenter presenter;
    @Inject
    NewBillPageContract.NewBillPageView view;

    private ActivityNewBillPageMvpBinding mBinding;
    private AccountFragment accountFragment;
    private RecordViewAction recordViewAction;
    /**
     * Time whose month the non-budget header shows; starts at the adjusted current time and is
     * overwritten by scroll resets and latest-bill-time callbacks.
     */
    private long mMilCashTime;
    /**
     * Set only in initViewModel, so initData hands the view a null model unless that has already
     * run.
     */
    private NewPageHeadVM newPageHeadVM;


    public NewBillPageMVPActivity() {
        mMilCashTime = DateHelper.getAdjustedTimeMillis(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate and the init steps so presenter and view are set
        // before initData attaches them.
        MyApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        initData();
        initFragment();
        initRecord();
        // Runs after initData because the load goes through the presenter the view was just given;
        // the EventBus registration is undone in onDestroy.
        loadHeadData();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillDataChanged(SheetCardInvalidateEvent event) {
        // Only event types 1000, 1001, 1002, 2000 and 2004 reload the header; every other type is
        // ignored.
        switch (event.getEvent_type()) {
            case 1000:
            case 1001:
            case 1002:
            case 2000:
            case 2004:
                loadHeadData();
                break;
            default:
                break;

        }
    }

    private void initData() {
        mBinding = getDataBinding();
        view.attachPresenter(presenter);
        view.attachNewPageHeadSetVM(newPageHeadVM);
    }

    private void loadHeadData() {
        presenter.getLastestBillTime(0L);
    }

    private void initRecord() {
        // The layout manager and the action hold references to each other, so both must be created
        // before either is used.
        RecordLayoutManager1 recordLayoutManager1 = new RecordLayoutManager1(getContext());
        recordViewAction = new RecordViewAction(getContext(), recordLayoutManager1);
        recordLayoutManager1.setViewAction(recordViewAction);
        recordViewAction.setExampleMode(false);
        //新天际线记录收支流水页面
        SkyLineManager.create().put("wjz_jzentrance_page_title", 1).send("wjz_jzentrance_gatherpage_page", "收支流水页");
        recordViewAction.setPressDrawable(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor());
    }

    private void initFragment() {
        // After recreation the fragment manager restores the previous fragment, so it is reused
        // with its flags reapplied rather than a second one being added on top.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.content_fragment_id);
        if (existing instanceof AccountFragment) {
            accountFragment = (AccountFragment) existing;
            accountFragment.setSheetHomeEnabled(false);
            accountFragment.setUserVisibleHint(true);
            return;
        }
        accountFragment = new AccountFragment();
        accountFragment.setSheetHomeEnabled(false);
        accountFragment.setArguments(getBundleByHomeShow());
        accountFragment.setUserVisibleHint(true);
        // commitAllowingStateLoss keeps the add from throwing if state has already been saved; the
        // fragment is added only when none was restored.
        getSupportFragmentManager().beginTransaction().add(R.id.content_fragment_id, accountFragment)
                .commitAllowingStateLoss();
    }


    private boolean isDecoratonSheet() {
        // True only when the current sheet's template id is 5; this picks the budget header over
        // the month header.
        return PresenterController.getInstance().getSheetTempleteId() == 5L;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof AccountFragment) {
            ((AccountFragment) fragment).setScrollViewListener(this);
        }
    }

    @Override
    public void onScrollViewDynamicShowHeadReset(long defData, String calCountSumSqlWhereStatement) {
        if (!isDecoratonSheet()) {
            mMilCashTime = defData == 0 ? DateHelper.getAdjustedTimeMillis(true) : defData;
            String monthKey = DateHelper.getMonthKey(mMilCashTime);
            presenter.loadMothHeadData(this, 0, mMilCashTime, monthKey);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fragment's own cost/income header is hidden on every resume; a null view leaves
        // nothing to hide.
        LayoutCostIncome mTitle = accountFragment.getLayoutCostIncomeView();

        if (mTitle != null && mTitle.getVisibility() == View.VISIBLE) {
            mTitle.setVisibility(View.GONE);
        }
    }

    @NonNull
    private Bundle getBundleByHomeShow() {
        Bundle bd = new Bundle();
        // Passes the home-show setting from PresenterController and marks the fragment as hosted
        // by this page.
        bd.putInt("sheet_temp_home_show", PresenterController.getInstance().getHomeShow());
        bd.putBoolean("is_from_new_bill_page", true);
        return bd;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int visibility) {
        navigationBar.setTitle(getString(R.string.income_expend_bill));
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenuItems(new int[]{R.menu.menu_newbill_search});

    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        switch (itemId) {
            case R.id.action_newbill_search:
                PointSdkWrapper.logEvent("QueryBillEntrance_Click");
                IntentUtil.startActivity(this, BillSearchActivity.class);
                break;
        }
        return super.onItemSelectListener(itemId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_bill_page_mvp;
    }


    @Override
    protected NewPageHeadVM initViewModel() {
        newPageHeadVM = new NewPageHeadVM();
        newPageHeadVM.setLatestBillTimeListener(this);
        return newPageHeadVM;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handleKeyDown = false;
        // Back with the record panel's center visible collapses it and consumes the key; with no
        // break, Back falls into default, so it reaches super only when nothing collapsed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (recordViewAction.isCenterVisible()) {
                    handleKeyDown = true;
                    recordViewAction.collapse();
                }
            }
            default:
                if (!handleKeyDown) {
                    handleKeyDown = super.onKeyDown(keyCode, event);
                }
        }
        return handleKeyDown;
    }

    @Override
    protected void onDestroy() {
        // The fragment's presenter is destroyed before super.onDestroy; the EventBus
        // unregistration pairs with the register in onCreate.
        if (accountFragment != null) {
            accountFragment.destroyPresenter();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetLatestBillTime(long latestBillTime) {
        mMilCashTime = latestBillTime;
        if (isDecoratonSheet()) {
            long monthKey = DateHelper.getAdjustedTimeMillis(true);
            presenter.loadBudgetData(this, 0, 0, DateHelper.getMonthKey(monthKey), DateHelper.getBudgetStartTime(), DateHelper.getBudgetEndTime());
        } else {
            presenter.loadMothHeadData(this, 0, mMilCashTime, DateHelper.getMonthKey(mMilCashTime));

        }
    }
}
