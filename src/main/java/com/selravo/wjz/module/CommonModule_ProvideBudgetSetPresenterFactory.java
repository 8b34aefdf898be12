/*
 * Dagger factory for the budget set presenter: get resolves the context, view and model from its
 * three providers and hands them with the module to the static proxy, which calls
 * provideBudgetSetPresenter and throws a NullPointerException on a null result. Java evaluates the
 * arguments first, so all three providers run inside get() before the presenter is built.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.budget.base.BudgetSetContrast;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideBudgetSetPresenterFactory
    implements Factory<BudgetSetContrast.BudgetSetPresenter> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BudgetSetContrast.BudgetSetView> viewProvider;

  /**
   * Supplies the model passed as the presenter's third argument, after the context and the view.
   */
  private final Provider<BudgetSetContrast.BudgetSetModel> modelProvider;

  public CommonModule_ProvideBudgetSetPresenterFactory(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<BudgetSetContrast.BudgetSetView> viewProvider,
      Provider<BudgetSetContrast.BudgetSetModel> modelProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public BudgetSetContrast.BudgetSetPresenter get() {
    return proxyProvideBudgetSetPresenter(
        module, contextProvider.get(), viewProvider.get(), modelProvider.get());
  }

  public static CommonModule_ProvideBudgetSetPresenterFactory create(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<BudgetSetContrast.BudgetSetView> viewProvider,
      Provider<BudgetSetContrast.BudgetSetModel> modelProvider) {
    return new CommonModule_ProvideBudgetSetPresenterFactory(
        module, contextProvider, viewProvider, modelProvider);
  }

  /**
   * Static, so the proxy can be called with already resolved arguments and no factory instance.
   */
  public static BudgetSetContrast.BudgetSetPresenter proxyProvideBudgetSetPresenter(
      CommonModule instance,
      Context mContext,
      BudgetSetContrast.BudgetSetView view,
      BudgetSetContrast.BudgetSetModel model) {
    return Preconditions.checkNotNull(
        instance.provideBudgetSetPresenter(mContext, view, model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
