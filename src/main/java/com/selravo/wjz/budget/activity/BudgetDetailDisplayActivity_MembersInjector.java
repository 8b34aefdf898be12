/*
 * A Dagger members injector that fills BudgetDetailDisplayActivity's presenter and view fields
 * from two providers. injectMembers casts the instance and calls injectFields, which sets the
 * presenter first and then the view. The static setters write the package-private fields directly,
 * so they can also be called on their own.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetDetailDisplayActivity_MembersInjector implements MembersInjector {
  private Provider<BudgetDisplayConstract.BudgetDisplayPresenter> presenterProvider;

  private Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider;

  public BudgetDetailDisplayActivity_MembersInjector(
      Provider<BudgetDisplayConstract.BudgetDisplayPresenter> presenterProvider,
      Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider) {
    this.presenterProvider = presenterProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // Any object that is not a BudgetDetailDisplayActivity throws ClassCastException here.
    injectFields((BudgetDetailDisplayActivity) instance);
  }

  public void injectFields(BudgetDetailDisplayActivity instance) {
    // Each call takes a new get() from both providers, so whether instances are shared depends on
    // how they are bound.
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
