/*
 * Dagger members injector for BillDetailsActivity. It holds one provider for the budget display
 * presenter and one for the budget view. injectMembers takes a value from each provider and writes
 * it into the activity's mBudgetPresenter and mBudgetView fields, presenter first. The static
 * inject methods perform the same assignments without needing an injector instance.
 */
package com.selravo.wjz.activity.bill;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillDetailsActivity_MembersInjector implements MembersInjector<BillDetailsActivity> {
  private Provider<BudgetDisplayConstract.BudgetDisplayPresenter> budgetPresenterProvider;

  private Provider<BudgetDisplayConstract.BudgetDisplayView> budgetViewProvider;

  public BillDetailsActivity_MembersInjector(Provider<BudgetDisplayConstract.BudgetDisplayPresenter> budgetPresenterProvider,
      Provider<BudgetDisplayConstract.BudgetDisplayView> budgetViewProvider) {
    this.budgetPresenterProvider = budgetPresenterProvider;
    this.budgetViewProvider = budgetViewProvider;
  }

  @Override
  public void injectMembers(BillDetailsActivity instance) {
    injectBudgetPresenter(instance, budgetPresenterProvider.get());
    injectBudgetView(instance, budgetViewProvider.get());
  }

  public static void injectBudgetPresenter(BillDetailsActivity instance, BudgetDisplayConstract.BudgetDisplayPresenter mBudgetPresenter) {
    instance.mBudgetPresenter = mBudgetPresenter;
  }

  public static void injectBudgetView(BillDetailsActivity instance, BudgetDisplayConstract.BudgetDisplayView mBudgetView) {
    instance.mBudgetView = mBudgetView;
  }
}
