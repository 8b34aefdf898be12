/*
 * Supplies the ShopListDetailContract model by calling CommonModule.provideShopListDetailModel,
 * which takes no inputs, each time get() runs. Its result type matches the model provider that the
 * ShopListDetailContract presenter factory takes.
 */
package com.selravo.wjz.module;

import com.selravo.wjz.shoplist.contract.ShopListDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideShopListDetailModelFactory implements Factory<ShopListDetailContract.ShopListDetailModel> {
  private final CommonModule module;

  public CommonModule_ProvideShopListDetailModelFactory(
      CommonModule module) {
    this.module = module;
  }

  @Override
  public ShopListDetailContract.ShopListDetailModel get() {
    // A null model throws a NullPointerException here, so the presenter's model input is never
    // null when it comes through this path.
    return Preconditions.checkNotNull(
        module.provideShopListDetailModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideShopListDetailModelFactory create(
      CommonModule module) {
    return new CommonModule_ProvideShopListDetailModelFactory(module);
  }

  /** Proxies {@link CommonModule#provideShopListDetailModel()}. */
  public static ShopListDetailContract.ShopListDetailModel proxyProvideShopListDetailModel(
      CommonModule instance) {
    return Preconditions.checkNotNull(
        instance.provideShopListDetailModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
