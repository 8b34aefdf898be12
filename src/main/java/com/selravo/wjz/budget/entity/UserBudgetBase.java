/*
 * Abstract budget item exposing id, type, name, spent total and budget amount, convertible to
 * UserBudgetEntity. It carries a view model and leaves ordering to subclasses.
 */
package com.selravo.wjz.budget.entity;

import com.selravo.wjz.budget.base.enumerate.BudgetType;

public abstract class UserBudgetBase<VM> implements IModelEntity<VM>,Comparable<UserBudgetBase> {
    public abstract long getBudgetId();
    public abstract BudgetType getType();
    public abstract String getName();
    public abstract double getTotalCash();
    public abstract double getBudget();
    public abstract UserBudgetEntity convert2Entity();
    public abstract void setBudget(double budget);
}
