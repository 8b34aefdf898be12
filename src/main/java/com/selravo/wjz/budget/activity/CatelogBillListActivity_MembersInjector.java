/*
 * Fills the two @Inject fields of CatelogBillListActivity as a dagger MembersInjector:
 * injectMembers delegates to injectFields, which takes one value from each Provider and writes it
 * through the static setters, presenter first, then view.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CatelogBillListActivity_MembersInjector
    implements MembersInjector<CatelogBillListActivity> {
  private Provider<BudgetDisplayConstract.BudgetDisplayPresenter> presenterProvider;
  private Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider;

  public CatelogBillListActivity_MembersInjector(
      Provider<BudgetDisplayConstract.BudgetDisplayPresenter> presenterProvider,
      Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider) {
    this.presenterProvider = presenterProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public void injectMembers(CatelogBillListActivity instance) {
    injectFields(instance);
  }

  /**
   * Calls get() once per field per injection. Whether the activity gets a new or shared instance
   * is up to each provider.
   */
  public void injectFields(CatelogBillListActivity instance) {
    setPresenter(instance, presenterProvider.get());
    setView(instance, viewProvider.get());
  }

  public static void setPresenter(
      CatelogBillListActivity instance, BudgetDisplayConstract.BudgetDisplayPresenter mPresenter) {
    // Writes the package-private field directly, which works only because this class is in the
    // activity's package.
    instance.mPresenter = mPresenter;
  }

  public static void setView(
      CatelogBillListActivity instance, BudgetDisplayConstract.BudgetDisplayView mView) {
    instance.mView = mView;
  }
}
