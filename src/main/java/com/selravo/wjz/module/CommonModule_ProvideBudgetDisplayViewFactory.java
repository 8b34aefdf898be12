/*
 * Dagger factory for the budget display view: get reads one Context from its provider and passes
 * it with the module to the static proxy, which calls provideBudgetDisplayView and throws a
 * NullPointerException with the shown message if that returns null.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideBudgetDisplayViewFactory
    implements Factory<BudgetDisplayConstract.BudgetDisplayView> {
  private final CommonModule module;

  /**
   * Read on each get(), so each call uses whatever Context the provider yields at that moment.
   */
  private final Provider<Context> contextProvider;

  public CommonModule_ProvideBudgetDisplayViewFactory(
      CommonModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BudgetDisplayConstract.BudgetDisplayView get() {
    return proxyProvideBudgetDisplayView(module, contextProvider.get());
  }

  public static CommonModule_ProvideBudgetDisplayViewFactory create(
      CommonModule module, Provider<Context> contextProvider) {
    return new CommonModule_ProvideBudgetDisplayViewFactory(module, contextProvider);
  }

  public static BudgetDisplayConstract.BudgetDisplayView proxyProvideBudgetDisplayView(
      CommonModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideBudgetDisplayView(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
