/*
 * Dagger factory for the budget set model: get reads a Context from its single provider and passes
 * it with the module to the static proxy, which calls provideBudgetSetModel and throws a
 * NullPointerException with the shown message on null.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.budget.base.BudgetSetContrast;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideBudgetSetModelFactory
    implements Factory<BudgetSetContrast.BudgetSetModel> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideBudgetSetModelFactory(
      CommonModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BudgetSetContrast.BudgetSetModel get() {
    return proxyProvideBudgetSetModel(module, contextProvider.get());
  }

  /**
   * Equivalent to the constructor; the providers are stored, not called, so nothing is built until
   * get().
   */
  public static CommonModule_ProvideBudgetSetModelFactory create(
      CommonModule module, Provider<Context> contextProvider) {
    return new CommonModule_ProvideBudgetSetModelFactory(module, contextProvider);
  }

  public static BudgetSetContrast.BudgetSetModel proxyProvideBudgetSetModel(
      CommonModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideBudgetSetModel(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
