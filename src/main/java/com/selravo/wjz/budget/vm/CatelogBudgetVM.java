/*
 * Turns a category budget into a one-line status: the amount left, in grey, while spending stays
 * within budget, and the amount overspent, in red, otherwise. A null entity or a negative budget
 * gives the empty state instead.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.Color;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.databinding.ObservableString;

public class CatelogBudgetVM extends BaseViewModel {

    private Context context;
    private UserCatelogBudgetEntity entity;

    public ObservableBoolean empty = new ObservableBoolean(true);

    public ObservableString budgetText = new ObservableString();

    /**
     * Grey at start; reset and the empty branches leave the colour as it was last set.
     */
    public ObservableInt textColor = new ObservableInt(Color.parseColor("#999999"));

    @Override
    public Object getModel() {
        return getEntity();
    }

    @Override
    public void setModel(Object model) {
        bindEntity((UserCatelogBudgetEntity)model);
    }

    public CatelogBudgetVM(Context context) {
        this.context = context;
    }

    public void reset() {
        this.empty.set(true);
        this.budgetText.setValue(null);
    }

    public void bindEntity(UserCatelogBudgetEntity entity) {
        this.entity = entity;
        if (entity == null) {
            this.empty.set(true);
            this.budgetText.setValue(null);
        } else {
            double totalCash = entity.getTotalCash();
            double budget = entity.getBudget();
            // A negative budget means none is shown, while zero counts as a real budget, so any
            // spending against it reads as overspent. For example, budget 500 with spending
            // 320.456 rounds 179.544 to 179.54 left, and budget 200 with spending 250.5 shows 50.5
            // overspent.
            if (budget >= 0) {
                this.empty.set(false);
                if (budget >= totalCash) {
                    budgetText.setValue(context.getResources().getString(R.string.format_budget_left, NumberUtil.toTwoDecimalString(NumberUtil.round(budget - totalCash, 2))));
                    textColor.set(Color.parseColor("#999999"));
                } else {
                    budgetText.setValue(context.getResources().getString(R.string.format_over_spend_cash, NumberUtil.toTwoDecimalString(NumberUtil.round(Math.abs(budget - totalCash), 2))));
                    textColor.set(Color.parseColor("#FF5A5B"));
                }
            } else {
                this.empty.set(true);
            }
        }
    }

    public UserCatelogBudgetEntity getEntity() {
        return entity;
    }
}
