package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetDetailDisplayActivity_MembersInjector implements MembersInjector {
  private Provider<BudgetDisplayConstract.BudgetDisplayPresenter> presenterProvider;

  private Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider;

  /**
   * The instance must be a BudgetDetailDisplayActivity; any other type throws ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectFields((BudgetDetailDisplayActivity) instance);
  }

  /**
   * The providers are never assigned in this class, so calling this before they are set throws
   * NullPointerException.
   */
  public void injectFields(BudgetDetailDisplayActivity instance) {
    setPresenter(instance, presenterProvider.get());
    setView(instance, viewProvider.get());
  }

  public static void setPresenter(BudgetDetailDisplayActivity instance, BudgetDisplayConstract.BudgetDisplayPresenter presenter) {
    instance.mPresenter = presenter;
  }

  public static void setView(BudgetDetailDisplayActivity instance, BudgetDisplayConstract.BudgetDisplayView view) {
    instance.mView = view;
  }
}
