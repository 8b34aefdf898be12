/*
 * Supplies the NewBillPageContract model by calling CommonModule.provideNewBillPageModel, which
 * takes no inputs, on each get(). Its result type matches the model provider that the
 * NewBillPageContract presenter factory expects.
 */
package com.selravo.wjz.module;

import com.selravo.wjz.newbillpage.NewBillPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideNewBillPageModelFactory implements Factory<NewBillPageContract.NewBillPageModel> {
  private final CommonModule module;

  public CommonModule_ProvideNewBillPageModelFactory(
      CommonModule module) {
    this.module = module;
  }

  @Override
  public NewBillPageContract.NewBillPageModel get() {
    // A null model from the module causes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideNewBillPageModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideNewBillPageModelFactory create(
      CommonModule module) {
    return new CommonModule_ProvideNewBillPageModelFactory(module);
  }

  /** Proxies {@link CommonModule#provideNewBillPageModel()}. */
  public static NewBillPageContract.NewBillPageModel proxyProvideNewBillPageModel(CommonModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNewBillPageModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
