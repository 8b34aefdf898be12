/*
 * Holds the sheet-wide budget: its name, amount and total spending, built through the nested
 * Builder. As with the catalog budget, the builder saves the starting amount as pre_budget.
 * convert2Entity uses pre_budget to tell whether the amount was edited before it fills the
 * persisted UserBudgetEntity. There is no view model, and every comparison returns 0, so this
 * budget takes no sort position among the others.
 */
package com.selravo.wjz.budget.entity;

import android.support.annotation.NonNull;

import com.selravo.wjz.budget.base.enumerate.BudgetType;
import com.selravo.wjz.utils.DateHelper;

public class UserSheetBudgetEntity extends UserBudgetBase {
    private String name;
    private double budget;                                 // 预算
    private double total_cash;                             // 总支出
    private double pre_budget;                             // 最后同步的预算
    private long   budget_id;
    private UserBudgetEntity entity;

    @Override
    public BudgetType getType() {
        return BudgetType.Sheet;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double getBudget() {
        return budget;
    }

    @Override
    public double getTotalCash() {
        return total_cash;
    }

    @Override
    public long getBudgetId() {
        return budget_id;
    }

    @Override
    public UserBudgetEntity convert2Entity() {
        if(entity == null){
            entity = new UserBudgetEntity();
            // The entity is created once and then cached; its id comes from budget_id, and an id
            // of zero or less gets a created time.
            entity.id = budget_id;
        }
        entity.amount = budget;
        if(entity.id <= 0)
            entity.created = DateHelper.getAdjustedTimeMillis(true);
        if(pre_budget != budget || entity.id <= 0)
            entity.updated = DateHelper.getAdjustedTimeMillis(true);

        // Sheet records carry type 1 and catalog id 0, whereas catalog records carry type 2 and
        // their catalog_id.
        entity.type_id = 0L;
        entity.type = 1;
        entity.status = 1;
        // An edited amount sets syncstatus to 0 for a record with no stored id and 1 otherwise; an
        // unchanged amount leaves the cached entity's syncstatus as it was.
        if(pre_budget != budget){
            if(entity.id <= 0)
                entity.syncstatus = 0;
            else
                entity.syncstatus = 1;
        }else if(budget != 0 && entity.status < 1)
            entity.status = 1;
        return entity;
    }

    @Override
    public void setBudget(double value) {
        this.budget = value;
    }

    @Override
    public void attachViewModel(Object viewModel) {

    }

    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public int compareTo(@NonNull Object other) {
        return 0;
    }

    public static class Builder{
        private Double budget;
        private double totalCash;
        private long   budget_id;
        private String name;

        public Builder setName(String name){
            this.name = name;
            return this;
        }
        public Builder setTotalCash(double cash){
            this.totalCash = cash;
            return this;
        }
        public Builder setBudget(Double budget){
            this.budget = budget;
            return this;
        }
        public Builder setBudgetId(long budget_id){
            this.budget_id = budget_id;
            return this;
        }

        public UserSheetBudgetEntity build(){
            UserSheetBudgetEntity sheetBudgetEntity = new UserSheetBudgetEntity();
            // A null budget is stored as 0, and that 0 also becomes pre_budget, so the new entity
            // counts as unedited.
            sheetBudgetEntity.budget = (budget == null)?0:budget;
            sheetBudgetEntity.name = name;
            sheetBudgetEntity.total_cash = totalCash;
            sheetBudgetEntity.budget_id = budget_id;
            sheetBudgetEntity.pre_budget = sheetBudgetEntity.budget;
            return sheetBudgetEntity;
        }
    }
}
