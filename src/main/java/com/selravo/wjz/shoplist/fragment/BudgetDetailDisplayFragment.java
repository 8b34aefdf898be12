/*
 * Fragment that shows a budget detail page: category and whole-sheet expense lists plus the
 * overall budget. readArguments injects the presenter and view, reads BudgetQueryParams from the
 * arguments, attaches the view model, seeds the presenter and starts both list queries. Later
 * events, activity results and menu clicks reissue queries with the stored params. The view model
 * calls back through IBudgetDetailDisplayWindow, and windowStatus, set by onWindowStatusNotify,
 * decides which tracking point each click sends.
 */
package com.selravo.wjz.shoplist.fragment;

import android.app.Activity;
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
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.activity.CatelogBillListActivity;
import com.selravo.wjz.budget.base.BudgetDisplayConstract;
import com.selravo.wjz.budget.base.BudgetPointManager;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.view.BudgetSetViewImpl;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.budget.vm.BudgetExpenseListVM;
import com.selravo.wjz.budget.vm.MenuItemVM;
import com.selravo.wjz.budget.widget.CustomDividerItemDecoration;
import com.selravo.wjz.databinding.ActivityBudgetDetailDisplayBinding;
import com.selravo.wjz.databinding.ViewOpenBudgetBinding;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.base.BaseAttachFragment;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.DensityUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * The interface lets BudgetExpenseListVM, created with this as its argument, call back for clicks,
 * list refreshes and navigation updates.
 */
public class BudgetDetailDisplayFragment extends BaseAttachFragment implements BudgetExpenseListVM.IBudgetDetailDisplayWindow {

    private Context context;

    private BudgetExpenseListVM viewModel;
    private ActivityBudgetDetailDisplayBinding binding;
    private BudgetQueryParams queryParams;
    private MenuItemVM menuItemVM;
    private NavigationBar navigationBar;
    //视图状态，用于加点
    private int windowStatus = -1;

    /**
     * presenter and view are assigned by field injection inside readArguments. They are null
     * before that, which is why the event and result handlers test presenter.
     */
    @Inject
    BudgetDisplayConstract.BudgetDisplayPresenter presenter;
    @Inject
    BudgetDisplayConstract.BudgetDisplayView view;

    @Override
    protected BaseViewModel createViewModel() {
        // Delegates to createViewModelInner, which also stores the model in the viewModel field
        // that readArguments later hands to the view.
        return createViewModelInner();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        // Codes 1 and 404 both reload the category list, the sheet list and the overall budget.
        // With code 1, a BudgetResult payload first overwrites budget_time, so the reload covers
        // the newly chosen period.
        switch (event.getEventCode()) {
            case 1:
                Object obj = event.getData();
                if (presenter != null) {
                    if (obj != null && obj instanceof BudgetSetViewImpl.BudgetResult) {
                        BudgetSetViewImpl.BudgetResult result = (BudgetSetViewImpl.BudgetResult) obj;
                        queryParams.budget_time = result.getBudgetTime();
                        presenter.getCatelogExpenseList(queryParams);
                        presenter.getSheetExpenseList(queryParams);
                        presenter.getUserSheetBudget(queryParams);
                    } else {
                        presenter.getCatelogExpenseList(queryParams);
                        presenter.getSheetExpenseList(queryParams);
                        presenter.getUserSheetBudget(queryParams);
                    }
                }
                break;
            case 404:
                // Needs both presenter and queryParams, so an event that arrives before
                // readArguments has run is ignored.
                if (presenter != null && queryParams != null) {
                    presenter.getCatelogExpenseList(queryParams);
                    presenter.getSheetExpenseList(queryParams);
                    presenter.getUserSheetBudget(queryParams);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void readArguments(Bundle args) {
        // Injection must come first, because presenter and view are used a few lines below.
        MyApplication.getComponent().inject(this);
        // args must hold a BudgetQueryParams under this key. A missing entry leaves queryParams
        // null, and initBudgetParams then throws on its first field access.
        queryParams = (BudgetQueryParams) args.getSerializable("budget_query_params");
        context = getActivity();
        binding = (ActivityBudgetDetailDisplayBinding) getBinding();
        //将VM注入给MVPView，执行其中一些绑定操作
        view.attachBudgetExpenseListVM(viewModel);
        //初始化并设置Presenter参数
        initBudgetParams();

        //查询分类支出列表
        presenter.getCatelogExpenseList(queryParams);
        // 查询账本支出列表
        presenter.getSheetExpenseList(queryParams);

        // 初始化RecyclerView参数
        initRecyclerView();
        // Typeface.createFromAsset throws if fonts/font.otf is absent from the assets.
        binding.amountFitText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf"));


    }

    /**
     * 设置Presenter的查询参数
     */
    private void initBudgetParams() {
        // The presenter now holds these values, and onCatelogItemClick reads them back from the
        // presenter rather than from queryParams.
        presenter.setBudgetTime(queryParams.budget_time);
        presenter.setUserId(queryParams.uid);
        // The sheet budget type is derived from the form of budget_time.
        presenter.setSheetBudgetType(DateHelper.detectDateFormatType(queryParams.budget_time));
        presenter.setUserSheetId(queryParams.user_sheet_id, queryParams.user_sheet_child_id);
    }

    /**
     * 初始化recyclerView效果
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);

        //设置滚动行为
        binding.recyclerView.setNestedScrollingEnabled(false);
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context, 1, context.getResources().getDrawable(R.drawable.bg_line_rv_item_divider));
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
    }


    protected BudgetExpenseListVM createViewModelInner() {
        viewModel = new BudgetExpenseListVM(this);
        // The view model's own toolbar is hidden; the title and menu go to the navigation bar
        // through refreshNavigationBar. The empty-list view starts hidden.
        viewModel.toolBarVM.setVisible(false);
        viewModel.showEmptyList.set(false);

        return viewModel;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_budget_detail_display;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the same view model that readArguments attached.
        if (view != null) {
            view.detachBudgetExpenseListVM(viewModel);
        }
    }

    @Override
    public void onBudgetModifyMenuClick() {
        HashMap<String, Object> paramMaps = new HashMap<>();
        // The child gets the current params unchanged with request code 1000. onOpenNewButtonClick
        // instead passes a copy with a new budget_time and code 1002.
        paramMaps.put("budget_query_params", queryParams);
        paramMaps.put("request_code", 1000);
        //以子Fragment方式打开预算调整页
        showChildFragment(BudgetDetailSetFragment.getFragmentTag(), toBundle(paramMaps), true);
        // Adjust clicks are tracked only for states 0 and 2, the two Detail page states in
        // reportPageView.
        if (windowStatus == 0) {
            BudgetPointManager.sendSheetPoint("Budget_DetailCatelog_Adjust", PresenterController.getInstance().getSheetTempleteId());
        } else if (windowStatus == 2) {
            BudgetPointManager.sendSheetPoint("Budget_DetailGeneral_Adjust", PresenterController.getInstance().getSheetTempleteId());
        }
    }

    @Override
    public void onCatelogItemClick(UserBudgetBase catelogBudgetEntity) {
        if (catelogBudgetEntity != null) {
            // Assumes every category item is a UserCatelogBudgetEntity; any other UserBudgetBase
            // subtype throws ClassCastException here.
            UserCatelogBudgetEntity budgetEntity = (UserCatelogBudgetEntity) catelogBudgetEntity;
            CatelogQueryParams params = new CatelogQueryParams();
            params.catelog_id = budgetEntity.getCatelog_id();
            params.catelog_name = budgetEntity.getCatelog_name();
            // Sheet ids, budget time and user come from the presenter, so they follow what
            // initBudgetParams set.
            params.user_sheet_id = presenter.getUserSheetId();
            params.user_sheet_child_id = presenter.getUserSheetChildId();
            params.budget_time = presenter.getBudgetTime();
            params.uid = presenter.getUserId();

            if (getActivity() != null) {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("catelog_query_params", params);
                // Request code 1001 is the one handled in onActivityResult.
                IntentUtil.startActivityForResult(getActivity(), CatelogBillListActivity.class, 1001, paramsMap);
            }

            //记录点
            if (windowStatus == 1) {
                // Look clicks are tracked only for states 1 and 0.
                BudgetPointManager.sendSheetCatelogPoint("Budget_ReviewCatelog_Look", PresenterController.getInstance().getSheetTempleteId(), budgetEntity.getCatelog_id());
            } else if (windowStatus == 0) {
                BudgetPointManager.sendSheetCatelogPoint("Budget_DetailCatelog_Look", PresenterController.getInstance().getSheetTempleteId(), budgetEntity.getCatelog_id());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Only a successful return from the bill list triggers a reload, and the overall
            // budget is not queried again.
            if (resultCode == Activity.RESULT_OK && presenter != null) {
                presenter.getCatelogExpenseList(queryParams);
                presenter.getSheetExpenseList(queryParams);
            }
        }
    }

    @Override
    public void onRecyclerViewDataSetChanged() {
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        // The adapter may not be set yet when the view model reports a change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOpenNewButtonClick(String budgetTime) {
        //newbudget按钮点击
        LogUtil.tag(className).i("==> open new budget set with:" + budgetTime);
        HashMap<String, Object> paramsMap = new HashMap<>();
        BudgetQueryParams newQueryParams = new BudgetQueryParams();
        // Copies the current params and then replaces budget_time, so queryParams keeps the period
        // on display.
        newQueryParams.applyBudgetQueryParams(queryParams);
        newQueryParams.budget_time = budgetTime;
        paramsMap.put("budget_query_params", newQueryParams);
        paramsMap.put("request_code", 1002);
        showChildFragment(BudgetDetailSetFragment.getFragmentTag(), toBundle(paramsMap), true);
        // Setup clicks are tracked only in the Review states 1 and 3.
        if (windowStatus == 1) {
            BudgetPointManager.sendSheetPoint("Budget_ReviewCatelog_Setup", PresenterController.getInstance().getSheetTempleteId());
        } else if (windowStatus == 3) {
            BudgetPointManager.sendSheetPoint("Budget_ReviewGeneral_Setup", PresenterController.getInstance().getSheetTempleteId());
        }
    }

    @Override
    public void onQueryCurrentMonthBudget() {
        //查询本月预算
        String currentMonth = DateHelper.getMonthKey(System.currentTimeMillis());
        LogUtil.tag(className).i("==> current month:" + currentMonth);
        // Works on a copy so queryParams stays on its own month, and only the overall budget is
        // queried for the current month key.
        BudgetQueryParams params = new BudgetQueryParams();
        params.applyBudgetQueryParams(queryParams);
        params.budget_time = currentMonth;
        //查询总预算情况
        presenter.getUserSheetBudget(params);
    }

    @Override
    public MenuItemVM getMenuItemVM() {
        // Null until createMenuItemView has run; each rebuild of the navigation bar replaces it.
        return menuItemVM;
    }

    @Override
    public void onWindowStatusNotify(int windowStatus) {
        // Stored before reporting, because reportPageView reads the field.
        this.windowStatus = windowStatus;
        reportPageView();
    }

    /**
     * 根据当前页的状态上报页面浏览点
     */
    private void reportPageView() {
        String packageKey = null;
        // Maps states 0 to 3 to page-view keys. Any other value, including the initial -1, leaves
        // the key null, so nothing is sent.
        switch (windowStatus) {
            case 0:
                packageKey = "Budget_DetailCatelog_Page";
                break;
            case 1:
                packageKey = "Budget_ReviewCatelog_Page";
                break;
            case 2:
                packageKey = "Budget_DetailGeneral_Page";
                break;
            case 3:
                packageKey = "Budget_ReviewGeneral_Page";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(packageKey)) {
            BudgetPointManager.sendSheetPoint(packageKey, PresenterController.getInstance().getSheetTempleteId());
        }
    }

    public static String getFragmentName() {
        return BudgetDetailDisplayFragment.class.getCanonicalName();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int styleType) {
        // styleType is not used. The bar is kept so that onTabHidden can redraw it later.
        this.navigationBar = navigationBar;
        refreshNavigationBar();
    }

    private void refreshNavigationBar() {
        if (queryParams == null || queryParams == null) {
            if (context != null) {
                showTabTitle(context.getResources().getString(R.string.month_budget_setting_blanck));
            }
        } else {
            if (context != null) {
                //防止预算时间不存在的情况
                if (TextUtils.isEmpty(DateHelper.formatMonthOnly(queryParams.budget_time, "yyyyMM"))) {
                    showTabTitle(context.getResources().getString(R.string.month_budget_setting_blanck));
                } else {
                    showTabTitle(context.getResources().getString(R.string.format_month_budget, DateHelper.normalizeDateParts(DateHelper.reformatDate(queryParams.budget_time, "yyyyMM", "MM月"))));
                }
            }
        }

        if (navigationBar != null) {
            // Clearing first means repeated calls, for example from onTabHidden, never stack
            // several menu views.
            navigationBar.clearMenuViews();
            navigationBar.addMenuView(createMenuItemView());
        }
    }


    @Override
    public void onTabHidden() {
        refreshNavigationBar();
    }

    private View createMenuItemView() {
        ViewOpenBudgetBinding binding1 = (ViewOpenBudgetBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_open_budget, null, false);
        // Each call builds a new MenuItemVM over the shared view model and replaces the field
        // returned by getMenuItemVM.
        menuItemVM = new MenuItemVM(viewModel);
        menuItemVM.setVisible(true);
        menuItemVM.setTitle(context == null ? "调整预算" : context.getResources().getString(R.string.menu_name_budget_modify));
        menuItemVM.highlighted.set(true);
        menuItemVM.showDivider.set(false);
        binding1.setVm(menuItemVM);
        ViewGroup.LayoutParams params = binding1.textView.getLayoutParams();
        // Keeps the inflated margins when the params already carry them. Otherwise it sets a 20dp
        // right margin, taken from resources, or from DensityUtil when context is null.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            binding1.textView.setLayoutParams(createMarginParams(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin));
        }else{
            binding1.textView.setLayoutParams(createMarginParams(0,0,context == null ? DensityUtil.dpToPx(20.0F) : context.getResources().getDimensionPixelSize(R.dimen.dp_20),0));
        }

        return binding1.textView;
    }

    @Override
    public boolean onItemSelectListener(int index) {
        // Index -1 posts EventCenter code 322 on the default EventBus; every index returns true.
        if (index == -1) {
            EventBus.getDefault().post(new EventCenter(322));
        }
        return true;
    }
}
