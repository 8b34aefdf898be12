/*
 * Assembles the NewBillPageContract presenter from three inputs: a Context, the contract's view
 * and its model. Each input comes from its own provider and is passed to
 * CommonModule.provideNewBillPagePresenter. The view and model types match what this package's
 * view and model factories for the same contract return, so those factories can be supplied as the
 * two providers. Each get() requests new values from all three providers and calls the module
 * again, and a null presenter ends in a NullPointerException.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.newbillpage.NewBillPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideNewBillPagePresenterFactory implements Factory<NewBillPageContract.NewBillPagePresenter> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NewBillPageContract.NewBillPageView> viewProvider;

  private final Provider<NewBillPageContract.NewBillPageModel> modelProvider;

  public CommonModule_ProvideNewBillPagePresenterFactory(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<NewBillPageContract.NewBillPageView> viewProvider,
      Provider<NewBillPageContract.NewBillPageModel> modelProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public NewBillPageContract.NewBillPagePresenter get() {
    // Java evaluates these arguments from left to right, so the Context is obtained first, then
    // the view, then the model. If one provider throws, the providers after it are not asked.
    return Preconditions.checkNotNull(
        module.provideNewBillPagePresenter(contextProvider.get(), viewProvider.get(), modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideNewBillPagePresenterFactory create(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<NewBillPageContract.NewBillPageView> viewProvider,
      Provider<NewBillPageContract.NewBillPageModel> modelProvider) {
    return new CommonModule_ProvideNewBillPagePresenterFactory(
        module, contextProvider, viewProvider, modelProvider);
  }

  /**
   * Proxies {@link CommonModule#provideNewBillPagePresenter(Context, NewBillPageContract.NewBillPageView,
   * NewBillPageContract.NewBillPageModel)}.
   */
  public static NewBillPageContract.NewBillPagePresenter proxyProvideNewBillPagePresenter(
      CommonModule instance,
      Context context,
      NewBillPageContract.NewBillPageView view,
      NewBillPageContract.NewBillPageModel model) {
    // The caller provides all three inputs here, so no provider is involved and only the null
    // check remains.
    return Preconditions.checkNotNull(
        instance.provideNewBillPagePresenter(context, view, model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
