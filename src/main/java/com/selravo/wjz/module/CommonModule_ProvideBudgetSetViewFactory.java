/*
 * Dagger factory for the budget set view: get reads one Context from its provider and forwards it
 * with the module to the static proxy, which calls provideBudgetSetView and throws a
 * NullPointerException with the shown message if that returns null.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.budget.base.BudgetSetContrast;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideBudgetSetViewFactory
    implements Factory<BudgetSetContrast.BudgetSetView> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideBudgetSetViewFactory(
      CommonModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BudgetSetContrast.BudgetSetView get() {
    return proxyProvideBudgetSetView(module, contextProvider.get());
  }

  public static CommonModule_ProvideBudgetSetViewFactory create(
      CommonModule module, Provider<Context> contextProvider) {
    return new CommonModule_ProvideBudgetSetViewFactory(module, contextProvider);
  }

  /**
   * Each call runs provideBudgetSetView, which returns a new BudgetSetViewImpl, so any caching is
   * left to whatever holds this factory.
   */
  public static BudgetSetContrast.BudgetSetView proxyProvideBudgetSetView(
      CommonModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideBudgetSetView(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
