/*
 * Creates the ShopListDetailContract view by passing the Context from its provider to
 * CommonModule.provideShopListDetailView. The provider is stored at construction and called only
 * inside get(), which also runs the module method again each time. Values of this type are what
 * the ShopListDetailContract presenter factory receives through its view provider.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.shoplist.contract.ShopListDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideShopListDetailViewFactory implements Factory<ShopListDetailContract.ShopListDetailView> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideShopListDetailViewFactory(
      CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShopListDetailContract.ShopListDetailView get() {
    // A null view from the module stops here with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        module.provideShopListDetailView(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideShopListDetailViewFactory create(
      CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvideShopListDetailViewFactory(module, contextProvider);
  }

  /** Proxies {@link CommonModule#provideShopListDetailView(Context)}. */
  public static ShopListDetailContract.ShopListDetailView proxyProvideShopListDetailView(
      CommonModule instance, Context context) {
    // The caller already has the Context, so no provider lookup is done here.
    return Preconditions.checkNotNull(
        instance.provideShopListDetailView(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
