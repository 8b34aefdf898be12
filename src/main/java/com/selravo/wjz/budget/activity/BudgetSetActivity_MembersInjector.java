/*
 * Fills the two @Inject fields of BudgetSetActivity as a dagger MembersInjector: injectMembers
 * delegates to injectFields, which takes one value from each Provider and writes it through the
 * static setters, view first, then presenter.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.base.BudgetSetContrast;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetSetActivity_MembersInjector
    implements MembersInjector<BudgetSetActivity> {
  private Provider<BudgetSetContrast.BudgetSetView> viewProvider;
  private Provider<BudgetSetContrast.BudgetSetPresenter> presenterProvider;

  public BudgetSetActivity_MembersInjector(
      Provider<BudgetSetContrast.BudgetSetView> viewProvider,
      Provider<BudgetSetContrast.BudgetSetPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BudgetSetActivity instance) {
    injectFields(instance);
  }

  /**
   * Calls get() once per field per injection. Whether the activity gets a new or shared instance
   * is up to each provider.
   */
  public void injectFields(BudgetSetActivity instance) {
    setBudgetSetView(instance, viewProvider.get());
    setBudgetSetPresenter(instance, presenterProvider.get());
  }

  public static void setBudgetSetView(
      BudgetSetActivity instance, BudgetSetContrast.BudgetSetView mBudgetSetView) {
    // Writes the package-private field directly, which works only because this class is in the
    // activity's package.
    instance.mBudgetSetView = mBudgetSetView;
  }

  public static void setBudgetSetPresenter(
      BudgetSetActivity instance, BudgetSetContrast.BudgetSetPresenter mBudgetSetPresenter) {
    instance.mBudgetSetPresenter = mBudgetSetPresenter;
  }
}
