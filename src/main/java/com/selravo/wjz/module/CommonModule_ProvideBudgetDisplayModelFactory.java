/*
 * Dagger factory for the budget display model, which needs nothing besides the module: get
 * forwards to the static proxy, which calls provideBudgetDisplayModel and throws a
 * NullPointerException with the shown message on a null result.
 */
package com.selravo.wjz.module;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideBudgetDisplayModelFactory
    implements Factory<BudgetDisplayConstract.BudgetDisplayModel> {
  private final CommonModule module;

  public CommonModule_ProvideBudgetDisplayModelFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public BudgetDisplayConstract.BudgetDisplayModel get() {
    return proxyProvideBudgetDisplayModel(module);
  }

  public static CommonModule_ProvideBudgetDisplayModelFactory create(CommonModule module) {
    return new CommonModule_ProvideBudgetDisplayModelFactory(module);
  }

  /**
   * Static, so a caller holding a CommonModule can get a checked instance without building the
   * factory; each call creates a new model.
   */
  public static BudgetDisplayConstract.BudgetDisplayModel proxyProvideBudgetDisplayModel(
      CommonModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBudgetDisplayModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
