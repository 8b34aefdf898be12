package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.shoplist.contract.ShopListDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the ShopListDetailContract presenter by passing three values to
 * CommonModule.provideShopListDetailPresenter: a Context, the contract's view and its model, each
 * read from its own provider. This package's ShopListDetailContract view and model factories
 * return exactly the types these two providers expect, so they can fill those slots. The class
 * stores only references. Every get() asks all three providers again, calls the module again and
 * throws a NullPointerException if the presenter is null.
 */
public final class CommonModule_ProvideShopListDetailPresenterFactory implements Factory<ShopListDetailContract.ShopListDetailPresenter> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ShopListDetailContract.ShopListDetailView> viewProvider;

  private final Provider<ShopListDetailContract.ShopListDetailModel> modelProvider;

  public CommonModule_ProvideShopListDetailPresenterFactory(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<ShopListDetailContract.ShopListDetailView> viewProvider,
      Provider<ShopListDetailContract.ShopListDetailModel> modelProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ShopListDetailContract.ShopListDetailPresenter get() {
    // The arguments are evaluated from left to right, so the Context is fetched first, then the
    // view, then the model. An exception from one provider stops the lookups after it.
    return Preconditions.checkNotNull(
        module.provideShopListDetailPresenter(contextProvider.get(), viewProvider.get(), modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideShopListDetailPresenterFactory create(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<ShopListDetailContract.ShopListDetailView> viewProvider,
      Provider<ShopListDetailContract.ShopListDetailModel> modelProvider) {
    return new CommonModule_ProvideShopListDetailPresenterFactory(
        module, contextProvider, viewProvider, modelProvider);
  }

  /**
   * Proxies {@link CommonModule#provideShopListDetailPresenter(Context, ShopListDetailContract.ShopListDetailView,
   * ShopListDetailContract.ShopListDetailModel)}.
   */
  public static ShopListDetailContract.ShopListDetailPresenter proxyProvideShopListDetailPresenter(
      CommonModule instance,
      Context context,
      ShopListDetailContract.ShopListDetailView view,
      ShopListDetailContract.ShopListDetailModel model) {
    // All three inputs come from the caller, so no provider is asked and only the null check
    // remains.
    return Preconditions.checkNotNull(
        instance.provideShopListDetailPresenter(context, view, model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
