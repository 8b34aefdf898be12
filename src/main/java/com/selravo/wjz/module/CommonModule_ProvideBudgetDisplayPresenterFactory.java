/*
 * Dagger factory for the budget display presenter: get resolves the context, view and model from
 * three providers, in that order, and hands them with the module to the static proxy. The proxy
 * calls provideBudgetDisplayPresenter and rejects a null result with a NullPointerException. The
 * factory keeps no instance, so repeated get() calls reach the module each time.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideBudgetDisplayPresenterFactory
    implements Factory<BudgetDisplayConstract.BudgetDisplayPresenter> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the view the presenter is built with; the view and model providers are read on every
   * get(), not once at construction.
   */
  private final Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider;

  private final Provider<BudgetDisplayConstract.BudgetDisplayModel> modelProvider;

  public CommonModule_ProvideBudgetDisplayPresenterFactory(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider,
      Provider<BudgetDisplayConstract.BudgetDisplayModel> modelProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public BudgetDisplayConstract.BudgetDisplayPresenter get() {
    return proxyProvideBudgetDisplayPresenter(
        module, contextProvider.get(), viewProvider.get(), modelProvider.get());
  }

  public static CommonModule_ProvideBudgetDisplayPresenterFactory create(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider,
      Provider<BudgetDisplayConstract.BudgetDisplayModel> modelProvider) {
    return new CommonModule_ProvideBudgetDisplayPresenterFactory(
        module, contextProvider, viewProvider, modelProvider);
  }

  /**
   * The argument order here matches the module method, context then view then model; keep both in
   * step if either signature changes.
   */
  public static BudgetDisplayConstract.BudgetDisplayPresenter proxyProvideBudgetDisplayPresenter(
      CommonModule instance,
      Context mContext,
      BudgetDisplayConstract.BudgetDisplayView view,
      BudgetDisplayConstract.BudgetDisplayModel model) {
    return Preconditions.checkNotNull(
        instance.provideBudgetDisplayPresenter(mContext, view, model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
