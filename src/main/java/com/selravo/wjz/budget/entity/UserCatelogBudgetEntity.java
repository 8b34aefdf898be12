/*
 * Holds one catalog's budget amount, spending and display data, and is built through the nested
 * Builder and linked to an ExpenseItemVM. The builder records the starting amount as pre_budget.
 * convert2Entity compares the current budget with pre_budget to decide whether the persisted
 * UserBudgetEntity gets a new updated time and a sync status. compareTo orders catalog budgets by
 * budget, then total cash, then sort order.
 */
package com.selravo.wjz.budget.entity;

import android.support.annotation.NonNull;

import com.selravo.wjz.budget.base.enumerate.BudgetType;
import com.selravo.wjz.budget.vm.ExpenseItemVM;
import com.selravo.wjz.utils.DateHelper;

public class UserCatelogBudgetEntity extends UserBudgetBase<ExpenseItemVM>{
    private long   catelog_id;
    private double budget;
    /**
     * Holds the amount as built; setBudget does not change it, so after any edit budget and
     * pre_budget stay different on every later convert2Entity call.
     */
    private double pre_budget;
    private double total_cash;
    private long   budget_id;
    private String catelog_Icon;
    private String catelog_name;
    private int sort_order;
    /**
     * Created on the first convert2Entity call and reused afterwards, so later calls change the
     * same object.
     */
    private UserBudgetEntity entity;
    private ExpenseItemVM mExpenseItemVM;

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public String getCatelog_Icon()
    {
        return catelog_Icon;
    }

    public String getCatelog_name()
    {
        return catelog_name;
    }

    public long getCatelog_id() {
        return this.catelog_id;
    }


    @Override
    public BudgetType getType() {
        return BudgetType.Catelog;
    }

    @Override
    public String getName() {
        return this.catelog_name;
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
        // A new entity takes budget_id as its id; an id of zero or less gets a created time and
        // counts as not yet stored.
        if(entity == null){
            entity = new UserBudgetEntity();
            entity.id = budget_id;
        }
        entity.amount = budget;
        if(entity.id <= 0)
            entity.created = DateHelper.getAdjustedTimeMillis(true);
        // Stamps updated only when the amount differs from the built value or the record is new.
        // For example, built with 50 and set to 80 stamps it, while a stored record left at 50
        // does not.
        if(pre_budget != budget || entity.id <= 0)
            entity.updated = DateHelper.getAdjustedTimeMillis(true);

        entity.type_id = catelog_id;
        entity.type = 2;
        entity.status = 1;
        // Sync status changes only when the amount has changed: 0 for a record with no stored id,
        // 1 for one that has an id. An unchanged amount keeps the cached syncstatus.
        if(pre_budget != budget){
            entity.status = 1;
            if(entity.id <= 0)
                entity.syncstatus = 0;
            else
                entity.syncstatus = 1;
        }
        return entity;
    }

    @Override
    public void setBudget(double value) {
        this.budget=value;
    }

    @Override
    public void attachViewModel(ExpenseItemVM viewModel) {
        this.mExpenseItemVM = viewModel;
    }

    @Override
    public ExpenseItemVM getViewModel() {
        return mExpenseItemVM;
    }

    @Override
    public int compareTo(@NonNull UserBudgetBase other) {
        // Budgets that are not catalog budgets compare as equal.
        if(!(other instanceof UserCatelogBudgetEntity))
            return 0;
        UserCatelogBudgetEntity compareTo = (UserCatelogBudgetEntity)other;

        // A positive result puts this after other, so larger budgets come first: this 100 against
        // other 200 gives 100 and returns 3. Ties go to total cash, also largest first, then to
        // sort_order, smallest first.
        double cmpBudgetValue = compareTo.getBudget() - budget;
        if(cmpBudgetValue != 0)
            return cmpBudgetValue > 0 ? 3 : -1;

        double cmpExpenseValue = compareTo.getTotalCash() - total_cash;
        if(cmpExpenseValue != 0)
            return cmpExpenseValue > 0 ? 2 : -2;

        int cmpSortOrder = sort_order - compareTo.getSort_order();
        if(cmpSortOrder != 0)
            return cmpSortOrder > 0 ? 1 : -3;

        return 0;
    }


    public static class Builder{
        private long   catelog_id;
        private Double budget;
        private double totalCash;
        private long   budget_id;
        private String iconCode;
        private String name;
        private int sort_order;

        public Builder setIcon(String iconCode){
            this.iconCode = iconCode;
            return this;
        }

        public Builder setName(String name){
            this.name = name;
            return this;
        }
        public Builder setId(long catelog_id){
            this.catelog_id = catelog_id;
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

        public Builder setSortOrder(int sort_order){
            this.sort_order = sort_order;
            return this;
        }

        public UserCatelogBudgetEntity build(){
            UserCatelogBudgetEntity catelogBudgetEntity = new UserCatelogBudgetEntity();
            // A null budget becomes 0, and pre_budget copies the result so a freshly built entity
            // counts as unchanged.
            catelogBudgetEntity.budget = (budget == null)?0:budget;
            catelogBudgetEntity.catelog_Icon = iconCode;
            catelogBudgetEntity.catelog_id = catelog_id;
            catelogBudgetEntity.catelog_name = name;
            catelogBudgetEntity.total_cash = totalCash;
            catelogBudgetEntity.budget_id = budget_id;
            catelogBudgetEntity.pre_budget = catelogBudgetEntity.budget;
            catelogBudgetEntity.sort_order = sort_order;
            return catelogBudgetEntity;
        }

    }
}
