/*
 * Fills the two @Inject fields of the budget setting activity from the providers given to its
 * constructor. injectMembers casts the instance and calls injectFields, which takes one value from
 * each provider per call and writes it through the static setters.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.base.BudgetSetContrast;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetDetailSetActivity_MembersInjector implements MembersInjector {
  private Provider<BudgetSetContrast.BudgetSetView> budgetSetViewProvider;
  private Provider<BudgetSetContrast.BudgetSetPresenter> budgetSetPresenterProvider;

  public BudgetDetailSetActivity_MembersInjector(
      Provider<BudgetSetContrast.BudgetSetView> budgetSetViewProvider,
      Provider<BudgetSetContrast.BudgetSetPresenter> budgetSetPresenterProvider) {
    this.budgetSetViewProvider = budgetSetViewProvider;
    this.budgetSetPresenterProvider = budgetSetPresenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // The instance has to be a BudgetDetailSetActivity; any other type fails this cast.
    injectFields((BudgetDetailSetActivity) instance);
  }
  
  public void injectFields(BudgetDetailSetActivity instance) {
    BudgetDetailSetActivity_MembersInjector.setBudgetSetView(instance, budgetSetViewProvider.get());
    BudgetDetailSetActivity_MembersInjector.setBudgetSetPresenter(instance, budgetSetPresenterProvider.get());
  }
  
  public static void setBudgetSetView(BudgetDetailSetActivity instance, BudgetSetContrast.BudgetSetView budgetSetView) {
    // Writes the field directly, so the activity's field cannot be private.
    instance.mBudgetSetView = budgetSetView;
  }
  
  public static void setBudgetSetPresenter(BudgetDetailSetActivity instance, BudgetSetContrast.BudgetSetPresenter budgetSetPresenter) {
    instance.mBudgetSetPresenter = budgetSetPresenter;
  }
}
