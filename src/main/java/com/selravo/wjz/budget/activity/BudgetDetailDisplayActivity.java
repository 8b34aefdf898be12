/*
 * Shows budget usage for the sheet and month given by a BudgetQueryParams intent extra. The
 * presenter and view are injected, the view model is bound to the layout, and both the
 * per-category and the sheet-wide expense lists are requested. The view model calls back into this
 * activity through IBudgetDetailDisplayWindow for menu clicks, item clicks, opening a new budget
 * and list refreshes, and these start child screens for a result. A successful budget-set result
 * closes this page; a category-list result reloads both lists. mWindowStatus, reported by the view
 * model, selects which analytics events are sent.
 */
package com.selravo.wjz.budget.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.base.ActivityStackManager;
import com.selravo.wjz.budget.base.BudgetDisplayConstract;
import com.selravo.wjz.budget.base.BudgetPointManager;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.vm.BudgetExpenseListVM;
import com.selravo.wjz.budget.vm.MenuItemVM;
import com.selravo.wjz.budget.widget.CustomDividerItemDecoration;
import com.selravo.wjz.databinding.ActivityBudgetDetailDisplayBinding;
import com.selravo.wjz.databinding.ViewOpenBudgetBinding;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 预算分类统计的实现类
 */

public class BudgetDetailDisplayActivity extends BaseBindingActivity<ActivityBudgetDetailDisplayBinding,
        BudgetExpenseListVM> implements BudgetExpenseListVM.IBudgetDetailDisplayWindow {

    /**Open budget set to modify the current budget*/
    protected static final int REQUEST_CODE_OPEN_INIT_BUDGET_SET= 1000;
    /**Turn to show catelog costs list*/
    protected static final int REQUEST_CODE_CATELOG_COST_LIST= 1001;
    /**Turn to open new budget set*/
    protected static final int REQUEST_CODE_OPEN_NEW_BUDGET_SET = 1002;

    /**
     * Read in parseIntent from "budget_query_params". onCreate reads its fields, so the extra must
     * be present.
     */
    private BudgetQueryParams mBudgetQueryParams;

    @Inject
    BudgetDisplayConstract.BudgetDisplayPresenter mPresenter;

    @Inject BudgetDisplayConstract.BudgetDisplayView mView;

    private BudgetExpenseListVM mBudgetExpenseListVM;

    private ActivityBudgetDetailDisplayBinding mBinding;

    private Context mContext;

    private MenuItemVM mMenuItemVM;

    // -1: unknown, 0: catelog detail, 1: catelog review, 2: general detail, 3: general review
    private int mWindowStatus = -1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The stack manager's finish call for this class runs before this instance is registered,
        // so it does not act on the new page.
        ActivityStackManager.getInstance().finishActivitiesOf(BudgetDetailDisplayActivity.class);
        ActivityStackManager.getInstance().addActivity(this);
        //初始化注入
        MyApplication.getComponent().inject(this);
        mContext = this;
        //列表页面从右侧滑处
        overridePendingTransition(R.anim.right_in, R.anim.anim_empty);
        // BaseBindingActivity.onCreate calls parseIntent first, so mBudgetQueryParams is set after
        // this. The view model is created in initViewModel while the layout is inflated.
        super.onCreate(savedInstanceState);
        mBinding = getDataBinding();
        //绑定观察者
        mView.attachBudgetExpenseListVM(mBudgetExpenseListVM);
        //初始化参数
        initPresenterParams();
        //获取列表数据
        mPresenter.getCatelogExpenseList(mBudgetQueryParams);

        mPresenter.getSheetExpenseList(mBudgetQueryParams);
        initRecyclerView();
        mBinding.amountFitText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf"));
    }

    private void initPresenterParams() {
        // The presenter keeps its own copy of the month, user and sheet ids; later requests, such
        // as category clicks, read them back from the presenter. The sheet budget type is worked
        // out from the format of the budget time string.
        mPresenter.setBudgetTime(mBudgetQueryParams.budget_time);
        mPresenter.setUserId(mBudgetQueryParams.uid);
        mPresenter.setSheetBudgetType(DateHelper.detectDateFormatType(mBudgetQueryParams.budget_time));
        mPresenter.setUserSheetId(mBudgetQueryParams.user_sheet_id, mBudgetQueryParams.user_sheet_child_id);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mBinding.recyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off so the list scrolls together with the enclosing layout
        // instead of on its own.
        mBinding.recyclerView.setNestedScrollingEnabled(false);
        //分割线
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,
                mContext.getResources().getDrawable(R.drawable.bg_line_rv_item_divider));
        mBinding.recyclerView.addItemDecoration(decoration);
    }

    @Override protected void parseIntent() {
        if(getIntent() != null) {
            // If the extra is missing, the value is null and the log line prints "null".
            mBudgetQueryParams = (BudgetQueryParams) getIntent().getSerializableExtra(
                    "budget_query_params");
            LogUtil.tag(TAG).i("==> BudgetQueryParams:" +
                    (mBudgetQueryParams == null ? null : mBudgetQueryParams.toString()));
        }
    }

    @Override public void updateNavigationBarStyle(NavigationBar navigationBar, int iconMode) {
        if(mBudgetQueryParams != null) {
            // The budget time is formatted as "yyyyMM" before going into the title. If formatting
            // gives an empty string, or there are no params, the generic budget-detail label is
            // used instead.
            String budget_time = DateHelper.formatMonthOnly(mBudgetQueryParams.budget_time, "yyyyMM");
            if (!TextUtils.isEmpty(budget_time)) {
                navigationBar.setTitleText(String.format(mContext.getResources().getString(R.string.format_date_budget),
                        DateHelper.normalizeDateParts(budget_time)));
            }else {
                navigationBar.setTitleText(mContext.getResources().getString(R.string.label_budget_detail));
            }
        }else {
            navigationBar.setTitleText(mContext.getResources().getString(R.string.label_budget_detail));
        }
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        // The right side of the bar is the "modify budget" menu view built below.
        navigationBar.setRightView(createCustomMenuView());
    }

    private View createCustomMenuView() {
        ViewOpenBudgetBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.view_open_budget, null,false);
        // The menu view model wraps the list view model, and getMenuItemVM hands it out. It is
        // created again each time the navigation bar style is updated.
        mMenuItemVM = new MenuItemVM(mBudgetExpenseListVM);
        mMenuItemVM.setVisible(true);
        mMenuItemVM.setTitle(mContext.getResources().getString(
                R.string.menu_name_budget_modify));
        binding.setVm(mMenuItemVM);
        ViewGroup.LayoutParams layoutParams = binding.textView.getLayoutParams();
        // The existing margins are kept but moved into LinearLayout params. If the view has no
        // margin params, it gets only a right margin of dp_20 in pixels.
        if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            binding.textView.setLayoutParams(generateLayoutParams(
                    margin.leftMargin,
                    margin.topMargin,
                    margin.rightMargin,
                    margin.bottomMargin
            ));
        }else {
            binding.textView.setLayoutParams(generateLayoutParams(
                    0, 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_20),
                    0 ));
        }
        return binding.textView;
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_budget_detail_display;
    }

    @Override protected BudgetExpenseListVM initViewModel() {
        // The view model is stored in the field here because onCreate attaches this same instance
        // to mView after super.onCreate returns.
        mBudgetExpenseListVM = new BudgetExpenseListVM(this);
        return mBudgetExpenseListVM;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy stops the injected view from keeping this page's view
        // model.
        mView.detachBudgetExpenseListVM(mBudgetExpenseListVM);
        ActivityStackManager.getInstance().removeActivity(this);
        ActivityStackManager.getInstance().removeActivity(this);
    }

    @Override public void onBudgetModifyMenuClick() {
        HashMap<String, Object> mBudget = new HashMap<>();
        mBudget.put("budget_query_params", mBudgetQueryParams);
        // The request code is sent both as an extra and as the result request code, so the set
        // screen can tell an edit of the current budget from a new one. The adjust event is sent
        // only in the detail states, 0 for category and 2 for general.
        mBudget.put("request_code", REQUEST_CODE_OPEN_INIT_BUDGET_SET);
        IntentUtil.startActivityForResult(this, BudgetDetailSetActivity.class, REQUEST_CODE_OPEN_INIT_BUDGET_SET,
                mBudget);
        overridePendingTransition(R.anim.right_in, 0);
        if(mWindowStatus == 0)
            BudgetPointManager.sendSheetPoint("Budget_DetailCatelog_Adjust",
                    PresenterController.getInstance().getSheetTempleteId());
        else if(mWindowStatus == 2)
            BudgetPointManager.sendSheetPoint("Budget_DetailGeneral_Adjust",
                    PresenterController.getInstance().getSheetTempleteId());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新获取数据
        if(requestCode == REQUEST_CODE_OPEN_INIT_BUDGET_SET && resultCode == RESULT_OK) {
            // After a successful edit or a new budget, this page closes with no animation.
            finish(false);
            overridePendingTransition(0, 0);
        }else if(requestCode == REQUEST_CODE_CATELOG_COST_LIST && resultCode == RESULT_OK) {
            // Returning from the category bill list reloads both lists with the same params.
            mPresenter.getCatelogExpenseList(mBudgetQueryParams);

            mPresenter.getSheetExpenseList(mBudgetQueryParams);
        }else if(requestCode == REQUEST_CODE_OPEN_NEW_BUDGET_SET && resultCode == RESULT_OK) {
            finish(false);
            overridePendingTransition(0, 0);
        }
    }

    @Override public void onCatelogItemClick(UserBudgetBase userBudgetBase) {
        if(userBudgetBase != null) {
            // The cast assumes every clicked item is a UserCatelogBudgetEntity; any other
            // UserBudgetBase subtype throws ClassCastException here.
            UserCatelogBudgetEntity userCatelogBudgetEntity = (UserCatelogBudgetEntity) userBudgetBase;
            CatelogQueryParams catelog_query_params = new CatelogQueryParams();
            catelog_query_params.catelog_id = userCatelogBudgetEntity.getCatelog_id();
            catelog_query_params.catelog_name = userCatelogBudgetEntity.getCatelog_name();
            // The sheet ids, month and user come from the presenter's current state rather than
            // from mBudgetQueryParams.
            catelog_query_params.user_sheet_id = mPresenter.getUserSheetId();
            catelog_query_params.user_sheet_child_id = mPresenter.getUserSheetChildId();
            catelog_query_params.budget_time = mPresenter.getBudgetTime();
            catelog_query_params.uid = mPresenter.getUserId();
            HashMap<String, Object> mCatelog = new HashMap<>();
            mCatelog.put("catelog_query_params", catelog_query_params);
            IntentUtil.startActivityForResult(this, CatelogBillListActivity.class, REQUEST_CODE_CATELOG_COST_LIST,
                    mCatelog);
            // The look event is sent only for the review category state (1) and the detail
            // category state (0).
            if(mWindowStatus == 1) {
                BudgetPointManager.sendSheetCatelogPoint("Budget_ReviewCatelog_Look",
                        PresenterController.getInstance().getSheetTempleteId(),
                        userCatelogBudgetEntity.getCatelog_id());
            }else if(mWindowStatus == 0) {
                BudgetPointManager.sendSheetCatelogPoint("Budget_DetailCatelog_Look",
                        PresenterController.getInstance().getSheetTempleteId(),
                        userCatelogBudgetEntity.getCatelog_id());
            }
        }
    }

    @Override public void onRecyclerViewDataSetChanged() {
        RecyclerView.Adapter adapter = mBinding.recyclerView.getAdapter();
        // The adapter is set elsewhere, so before that this call does nothing.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onOpenNewButtonClick(String budget_time) {
        LogUtil.tag(TAG).i("==> open new budget set with:" + budget_time);
        HashMap<String, Object> mBudget = new HashMap<>();
        BudgetQueryParams queryParams = new BudgetQueryParams();
        // The current params are copied first so that user and sheet ids carry over, and then only
        // the month is replaced with the one the view model passed in.
        queryParams.applyBudgetQueryParams(mBudgetQueryParams);
        queryParams.budget_time = budget_time;
        mBudget.put("budget_query_params", queryParams);
        mBudget.put("request_code", REQUEST_CODE_OPEN_NEW_BUDGET_SET);
        IntentUtil.startActivityForResult(this, BudgetDetailSetActivity.class, REQUEST_CODE_OPEN_NEW_BUDGET_SET,
                mBudget);
        overridePendingTransition(R.anim.right_in, 0);
        // The setup event is sent only in the review states, 1 for category and 3 for general.
        if(mWindowStatus == 1)
            BudgetPointManager.sendSheetPoint("Budget_ReviewCatelog_Setup",
                    PresenterController.getInstance().getSheetTempleteId());
        else if(mWindowStatus == 3)
            BudgetPointManager.sendSheetPoint("Budget_ReviewGeneral_Setup",
                    PresenterController.getInstance().getSheetTempleteId());

    }

    @Override public void onQueryCurrentMonthBudget() {
        // The month key comes from the current clock, and the other fields are copied from the
        // intent params, so only the month differs from this page's query.
        String currentMonth = DateHelper.getMonthKey(System.currentTimeMillis());
        LogUtil.tag(TAG).i("==> current month:" + currentMonth);
        BudgetQueryParams queryParams = new BudgetQueryParams();
        queryParams.applyBudgetQueryParams(mBudgetQueryParams);
        queryParams.budget_time = currentMonth;
        mPresenter.getUserSheetBudget(queryParams);
    }

    @Override public MenuItemVM getMenuItemVM() {
        return mMenuItemVM;
    }

    @Override public void onWindowStatusNotify(int windowStatus) {
        mWindowStatus = windowStatus;
        // Each status change sends the page event at once, and onResume sends it again.
        logCurrentPageShowEvent();
    }

    private void logCurrentPageShowEvent() {
        String actionPage = null;
        // Only statuses 0 to 3 map to a page name; -1 or any other value leaves it null, and
        // nothing is sent.
        switch (mWindowStatus) {
            case 0 : {
                actionPage = "Budget_DetailCatelog_Page";
                break;
            }
            case 1 : {
                actionPage = "Budget_ReviewCatelog_Page";
                break;
            }
            case 2 : {
                actionPage = "Budget_DetailGeneral_Page";
                break;
            }
            case 3 : {
                actionPage = "Budget_ReviewGeneral_Page";
                break;
            }
        }
        if(!TextUtils.isEmpty(actionPage)) {
            BudgetPointManager.sendSheetPoint(actionPage,
                    PresenterController.getInstance().getSheetTempleteId());
        }
    }

    @Override protected void onResume() {
        super.onResume();
        logCurrentPageShowEvent();
    }

    @Override protected Base.TransitionMode getOverridePendingTransitionMode() {
        // Returns null; this class sets its own animations with overridePendingTransition in
        // onCreate, in finish and after results.
        return null;
    }

    @Override public void finish() {
        super.finish();
        // Every finish, including the one after a result, first sets this slide-out. In
        // onActivityResult the overridePendingTransition(0, 0) call that comes after it then
        // replaces it.
        overridePendingTransition(0, R.anim.right_out);
    }
}
