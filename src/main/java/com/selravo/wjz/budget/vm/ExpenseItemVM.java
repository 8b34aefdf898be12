/*
 * Holds the bindable display state of one budget row and fills it from a UserBudgetBase model.
 * setBudgetBase, also reached through setModel, links the model back to this view model. When the
 * model is a catelog budget entity, it copies the name, icon, budget and spent cash, and derives
 * percent as the unspent share of the budget. setTotalCash later replaces the spent cash and
 * recomputes percent against the budget cached at that time. The text getters format the remaining
 * or over amount and the budget, using the Context passed to the constructor.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.databinding.ObservableDouble;
import android.databinding.ObservableInt;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.databinding.ObservableString;

public class ExpenseItemVM extends BaseViewModel {

    private UserBudgetBase budgetBase;
    private Context context;

    public ObservableString name = new ObservableString();
    public ObservableInt icon = new ObservableInt();
    public ObservableDouble budget = new ObservableDouble();
    public ObservableInt percent = new ObservableInt();
    public ObservableDouble totalCash = new ObservableDouble();

    /**
     * Budget cached by setBudgetBase for setTotalCash. It stays 0 until a catelog budget entity is
     * set, so until then setTotalCash yields percent 0 for any non-negative cash.
     */
    private double budgetValue;

    public ExpenseItemVM() {

    }

    public ExpenseItemVM(Context ctx) {
        this.context = ctx;
    }

    @Override
    public Object getModel() {
        return getBudgetBase();
    }

    @Override
    public void setModel(Object model) {
        setBudgetBase((UserBudgetBase) model);
    }

    public void setBudgetBase(UserBudgetBase budgetBase) {
        // Links the model back to this view model before its values are copied; a null model only
        // clears the reference.
        if (budgetBase != null)
            budgetBase.attachViewModel(this);
        this.budgetBase = budgetBase;
        if (budgetBase instanceof UserCatelogBudgetEntity) {
            UserCatelogBudgetEntity catelogBudget = (UserCatelogBudgetEntity) budgetBase;
            this.name.setValue(catelogBudget.getName());
            this.icon.set(BillHelper.getCategoryIconRes(catelogBudget.getCatelog_Icon()));
            this.budget.set(catelogBudget.getBudget());
            this.totalCash.set(catelogBudget.getTotalCash());

            budgetValue = budgetBase.getBudget();
            double cash = budgetBase.getTotalCash();
            int percentVal = 0;
            // Percent is the unspent share of the budget, truncated: budget 200 and cash 50 give
            // (150 / 200) * 100 = 75, and cash at or over budget gives 0.
            if (cash < budgetValue) {
                percentVal = (int) (100 * ((budgetValue - cash) / budgetValue));
            } else {
                percentVal = 0;
            }
            this.percent.set(percentVal);
        }
    }

    public UserBudgetBase getBudgetBase() {
        return budgetBase;
    }

    public interface IExpenseItemView {

    }

    /**
     * Subtracts spent cash from the budget. A negative difference is shown as its absolute value
     * with the over-budget format, e.g. budget 100 and spent 130.5 give 30.5 over; otherwise the
     * amount left is shown. Amounts are rounded to two decimals with trailing zeros stripped.
     */
    public String getRemainingText() {
        String remaining = null;
        // Despite its name, this local holds the spent cash, not the budget.
        double budgetValue = totalCash.get();
        try {
            double budget = this.budget.get();
            double remainingVal = budget - budgetValue;
            if (remainingVal < 0) {
                remainingVal = Math.abs(remainingVal);
                remaining = String.format(context.getResources()
                                .getString(R.string.format_budget_over_step_simple),
                        NumberUtil
                                .stripTrailingZeros(NumberUtil
                                        .toTwoDecimalString(NumberUtil
                                                .round(remainingVal, 2))));
            } else {
                remaining = String.format(context.getResources()
                                .getString(R.string.format_budget_left_simple),
                        NumberUtil
                                .stripTrailingZeros(NumberUtil
                                        .toTwoDecimalString(NumberUtil
                                                .round(remainingVal, 2))));
            }
        } catch (Exception e) {
            // Any failure, including a null Context from the no-argument constructor, leaves the
            // result null.
            e.printStackTrace();
        }
        return remaining;
    }

    /**
     * Formats the budget with the same rounding as getRemainingText; any exception is swallowed
     * and null is returned.
     */
    public String getBudgetText() {
        String budgetText = null;
        try {
            budgetText = String.format(context.getResources()
                            .getString(R.string.format_budget),
                    NumberUtil
                            .stripTrailingZeros(NumberUtil
                                    .toTwoDecimalString(NumberUtil
                                            .round(budget.get(), 2))));
        } catch (Exception e) {
        }
        return budgetText;
    }

    public double getTotalCash() {
        return totalCash.get();
    }

    /**
     * Recomputes percent with the same rule as setBudgetBase, but against the cached budgetValue
     * rather than the budget observable.
     */
    public void setTotalCash(double cash) {
        this.totalCash.set(cash);
        this.percent.set(cash >= budgetValue ? 0 : (int) (100 * ((budgetValue - cash) / budgetValue)));
    }
}
