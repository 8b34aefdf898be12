/*
 * Fills a month's budget summary: bindExpenseList takes a UserCatelogExpenseList and sets the
 * rounded totals, the display texts, the remaining per-mille, the row view models and a status
 * code reported to the window. bindSheetExpense builds the chart view model and a forecast
 * sentence from the days left and the money left, and bindDbState decides whether the
 * open-new-month button shows. The IBudgetDetailDisplayWindow given to the constructor supplies
 * the Context and receives clicks, status changes and requests to reload the current month. Which
 * branches run depends on comparing the current time with the end of the list's budget month.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.shoplist.vm.ToolBarVM;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 * Description: 预算支出数据封装 <br/>
 */
public class BudgetExpenseListVM extends BaseViewModel implements MenuItemVM.IMenuVMAttach {

    private static final String        TAG     = BudgetExpenseListVM.class.getSimpleName();
    /**
     * Taken from the window in the constructor and used for string resources and for building
     * rows.
     */
    private              Context       context = null;
    /**
     * 总预算
     */
    public               ObservableDouble totalBudget   = new ObservableDouble();
    /**
     * 总支出
     */
    public               ObservableDouble totalExpense  = new ObservableDouble();
    public               ObservableString expenseText  = new ObservableString();
    public               ObservableString budgetText   = new ObservableString();
    public               ObservableString leftText     = new ObservableString();
    public               ObservableString hintText     = new ObservableString();

    /**
     * 剩余比例，千分比
     */
    public ObservableInt                         leftPerMille   = new ObservableInt();
    public ObservableArrayList<ExpenseItemVM>    expenseItems   = new ObservableArrayList<>();
    /**
     * 本月没有支出
     */
    public ObservableBoolean                     noExpense      = new ObservableBoolean();
    /**
     * 是否显示 提交预算公式 按钮
     */
    public ObservableBoolean                     showSubmitButton       = new ObservableBoolean(false);
    /**
     * 预算预测text
     */
    public ObservableString forecastText                = new ObservableString();
    /**
     * 预算明细是否为空
     */
    public ObservableBoolean                     showEmptyList = new ObservableBoolean(true);
    /**
     * 开启新预算可见性
     */
    public ObservableBoolean                     openNewMonthVisible = new ObservableBoolean(false);
    /**
     * 开启新预算文本
     */
    public ObservableString  openNewMonthText   = new ObservableString();
    public ObservableField<SuitLineVM> suitLine = new ObservableField<>();
    public BudgetResultVM              budgetResult = new BudgetResultVM();
    /**
     * bindExpenseList switches this between two colours depending on whether the expense stays
     * within the budget.
     */
    public ObservableInt leftTextColor = new ObservableInt(Color.parseColor("#999999"));
    /**
     * Becomes false once the budget month has ended and true again for a month still running.
     */
    public ObservableBoolean modifyEnabled = new ObservableBoolean(true);
    public ToolBarVM                             toolBarVM = new ToolBarVM();

    /**
     * The window must be non-null here because getContext is called at once.
     */
    public BudgetExpenseListVM(IBudgetDetailDisplayWindow window) {
        this.window = window;
        this.context = window.getContext();
    }

    @Override
    public Object getModel() {
        return getExpenseList();
    }

    @Override
    public void setData(Object data) {
        bindExpenseList((UserCatelogExpenseList) data);
    }

    /**
     * attachViewModel does nothing, so rows depend only on the binding variable and layout.
     */
    public ItemBinder<ExpenseItemVM, ViewDataBinding> expenseItemBinder = new ItemBinder<ExpenseItemVM, ViewDataBinding>() {

        @Override
        public int getBindingVariable(ExpenseItemVM item) {
            // binding variable id of the item view model
            return 10;
        }

        @Override
        public int getLayoutRes(ExpenseItemVM item) {
            return R.layout.view_expense_rv_item;
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, final ExpenseItemVM item) {

        }

    };

    public ClickHandler<ExpenseItemVM> itemClickHandler = new ClickHandler<ExpenseItemVM>() {

        @Override
        public void onClick(ExpenseItemVM item) {
            onItemClick(item);
        }

        // Passes the row's UserBudgetBase to the window; nothing happens without a window.
        public void onItemClick(ExpenseItemVM item) {
            LogUtil.tag(TAG).i("==> onItem click");
            if (window != null) {
                window.onCatelogItemClick(item.getBudgetBase());
            }
        }

    };

    public void bindExpenseList(UserCatelogExpenseList expenseList) {
        // A null list leaves every field unchanged.
        if (expenseList != null) {
            double budget       = expenseList.getSheet_total_budget();
            double expense      = expenseList.getSheet_total_expense();
            // The totals must be set before the three text getters below, because those read these
            // observables rather than the local values.
            totalBudget.set(NumberUtil.round(budget, 2));
            totalExpense.set(NumberUtil.round(expense, 2));

            // 1. set view status
            expenseText.setValue(getExpenseText());
            budgetText.setValue(getBudgetText());
            leftText.setValue(getLeftText());
            if (expense <= budget) {
                // For example, budget 1000 and expense 250 give 750; budget 100000 and expense
                // 99999.5 give 0.005, which becomes 1. With budget and expense both 0 the division
                // gives NaN, and the int cast turns it into 0.
                double dif = (budget - expense) / (float) budget * 1000;
                int perMille = 0;
                if (dif > 0 && dif < 1) {
                    perMille = 1;
                } else {
                    perMille = (int) dif;
                }
                leftPerMille.set(perMille);
                hintText.setValue(context.getResources().getString(R.string.hint_budget_left));
                leftTextColor.set(Color.parseColor("#999999"));
            } else {
                hintText.setValue(context.getResources().getString(R.string.hint_budget_over_step));
                leftTextColor.set(Color.parseColor("#FF5A5B"));
                leftPerMille.set(0);
            }

            // 2. set item data
            expenseItems.clear();
            // Rows are rebuilt from scratch on every bind, and showEmptyList records whether any
            // came back.
            List<UserBudgetBase> catelogList = expenseList.getBudgetList();
            if (catelogList != null && catelogList.size() > 0) {
                showEmptyList.set(false);
                for (UserBudgetBase expenseItem : catelogList) {
                    ExpenseItemVM item = new ExpenseItemVM(context);
                    item.setBudgetBase(expenseItem);
                    expenseItems.add(item);
                }
            } else {
                showEmptyList.set(true);
            }
            // True when the expense is zero or negative.
            noExpense.set(expense <= 0);
            if (window != null) {
                window.onRecyclerViewDataSetChanged();
            }

            // 3. set summary
            long monthEnd    = DateHelper.getCurrentMonthEndMillis(expenseList.getBudget_time(), "yyyyMM");
            long currentTime = DateHelper.getCurrentTimeMillis();
            if (currentTime > monthEnd) {
                budgetResult.setLoading(true);
            } else {
                budgetResult.setLoading(false);
            }
            // Success includes spending exactly the budget.
            boolean success = (budget >= expense);
            budgetResult.setResultShown(success);
            // Status codes: 0 is a current month with rows, 2 a current month with no rows, 3 an
            // ended month with no rows, and 1 an ended month with rows.
            int windowStatus = 1;
            // For an ended month the menu divider is hidden, editing is turned off and the window
            // is asked to query the current month's budget.
            if (System.currentTimeMillis() > monthEnd) {
                if (window != null) {
                    MenuItemVM menuItemVM = window.getMenuItemVM();
                    if (menuItemVM != null) {
                        menuItemVM.setShowDivider(false);
                    }
                    modifyEnabled.set(false);
                    window.onQueryCurrentMonthBudget();
                }
                if (showEmptyList.get()) {
                    windowStatus = 3;
                }
            } else {
                // For a running month the divider is shown only when the menu item is not
                // highlighted.
                MenuItemVM menuItemVM = window.getMenuItemVM();
                if (menuItemVM != null) {
                    if (!menuItemVM.highlighted.get()) {
                        menuItemVM.setShowDivider(true);
                    }
                }
                modifyEnabled.set(true);
                if (showEmptyList.get()) {
                    windowStatus = 2;
                } else {
                    windowStatus = 0;
                }
            }
            if (window != null) {
                window.onWindowStatusNotify(windowStatus);
            }
        }
    }

    /**
     * The button shows when there is no record or its status is -1. Its text uses the month key of
     * the current time, reformatted from yyyyMM to the month pattern.
     */
    public void bindDbState(UserBudgetDb b) {
        long   time      = System.currentTimeMillis();
        String lastMonth = DateHelper.getMonthKey(time);
        if (b == null) {
            openNewMonthVisible.set(true);
        } else if (b.getStatus().intValue() == -1) {
            openNewMonthVisible.set(true);
        } else {
            openNewMonthVisible.set(false);
        }
        lastMonth = DateHelper.reformatDate(lastMonth, "yyyyMM", "MM月");
        String normalDateParts = DateHelper.normalizeDateParts(lastMonth);
        openNewMonthText.setValue(context.getResources().getString(R.string.format_open_new_month_budget, normalDateParts));
    }

    /**
     * Always returns null, so getModel yields null.
     */
    public UserCatelogExpenseList getExpenseList() {
        return null;
    }

    /**
     * Formats totalExpense to two decimals with trailing zeros removed; any exception makes it
     * return null.
     */
    public String getExpenseText() {
        String budgetText = null;
        try {
            budgetText = String.format(context.getResources().getString(R.string.format_total_expense),
                    NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(totalExpense.get())));
        } catch (Exception e) {

        }
        return budgetText;
    }

    public String getBudgetText() {
        String budgetText = null;
        try {
            budgetText = String.format(context.getResources().getString(R.string.format_total_budget),
                    NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(totalBudget.get())));
        } catch (Exception e) {

        }
        return budgetText;
    }

    /**
     * Uses the absolute difference, so an overspend also reads positive; for example, budget 800
     * and expense 950 give 150, and the hint and colour set in bindExpenseList tell the two cases
     * apart.
     */
    public String getLeftText() {
        String leftText = null;
        try {
            leftText = NumberUtil.stripTrailingZeros(
                    NumberUtil.toTwoDecimalString(Math.abs(totalBudget.get() - totalExpense.get())));
        } catch (Exception e) {

        }
        return leftText;
    }

    public void onModifyClick(View v) {
        if (window != null) {
            window.onBudgetModifyMenuClick();
        }
    }

    /**
     * Does the same as onModifyClick, so the menu and the button open the same edit flow.
     */
    @Override
    public void onMenuItemClick(View v) {
        if (window != null) {
            window.onBudgetModifyMenuClick();
        }
    }

    public void bindSheetExpense(SheetExpenseList sheetExpenseList) {
        // A null sheet changes nothing; with no window the forecast is cleared and the chart line
        // is left as it was.
        if (sheetExpenseList != null) {
            if (window != null) {
                SuitLineVM suitLineVM = new SuitLineVM(context);
                suitLineVM.buildLines(sheetExpenseList);
                suitLine.set(suitLineVM);

                String lastMonth = sheetExpenseList.getBudget_time();
                // For example, 30 total days with 20 recorded leaves 10; 500 left over those 10
                // days gives a forecast of 50 per day.
                int leftDays = (sheetExpenseList.getTotal_days() - sheetExpenseList.getJz_days());
                double budget = sheetExpenseList.getSheet_budget();
                double expense = sheetExpenseList.getCurrent_total_cash();
                double left = budget - expense;

                //current month
                if (leftDays > 0) {
                    if (left >= 0) {
                        double average = NumberUtil.round(left / leftDays, 2);
                        forecastText.setValue(String.format(context.getResources().getString(R.string.format_expense_forecast), leftDays,
                                NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(average))));
                    } else {
                        // When over budget with days remaining, the text shows the days left and
                        // the overspend rounded to two decimals.
                        left = NumberUtil.round(Math.abs(left), 2);
                        forecastText.setValue(context.getResources().getString(R.string.format_budget_over_step, leftDays,
                                NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(left))));
                    }
                } else {
                    // With no days left, a month that has not ended gets the last-day success or
                    // failure text; an ended month gets no forecast.
                    if (!DateHelper.isPastMonth(lastMonth)) {
                        if (left >= 0) {
                            forecastText.setValue(context.getResources()
                                    .getString(R.string.label_budget_will_success_last_day));
                        } else {
                            left = NumberUtil.round(Math.abs(left), 2);
                            forecastText.setValue(context.getResources()
                                    .getString(R.string.format_budget_failure_last_day,
                                            NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(left))));
                        }
                    } else {
                        forecastText.setValue(null);
                    }
                }
            } else {
                forecastText.setValue(null);
            }
        }
    }

    /**
     * Passes the month key of the current time to the window.
     */
    public void onOpenNewClick(View v) {
        if (window != null) {
            long time = System.currentTimeMillis();
            String newMonth = DateHelper.getMonthKey(time);
            window.onOpenNewButtonClick(newMonth);
        }
    }

    private IBudgetDetailDisplayWindow window;

    /**
     * Implemented by the hosting window; onWindowStatusNotify receives the 0 to 3 codes worked out
     * in bindExpenseList.
     */
    public interface IBudgetDetailDisplayWindow {
        void onWindowStatusNotify(int statusCode);

        Context getContext();

        void onRecyclerViewDataSetChanged();

        void onCatelogItemClick(UserBudgetBase budgetBase);

        void onBudgetModifyMenuClick();

        MenuItemVM getMenuItemVM();

        void onOpenNewButtonClick(String budget_time);

        void onQueryCurrentMonthBudget();
    }

}
