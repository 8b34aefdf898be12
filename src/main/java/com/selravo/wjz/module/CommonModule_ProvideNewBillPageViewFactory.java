/*
 * Creates the NewBillPageContract view from a Context through CommonModule.provideNewBillPageView.
 * At construction the Context provider is stored, not called. It is read on every get(), and each
 * get() also calls the module method again. The NewBillPageContract presenter factory takes values
 * of this view type through its view provider.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.newbillpage.NewBillPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideNewBillPageViewFactory implements Factory<NewBillPageContract.NewBillPageView> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideNewBillPageViewFactory(
      CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewBillPageContract.NewBillPageView get() {
    // If the module returns no view, this throws a NullPointerException before anything can hold a
    // null view.
    return Preconditions.checkNotNull(
        module.provideNewBillPageView(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideNewBillPageViewFactory create(
      CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvideNewBillPageViewFactory(module, contextProvider);
  }

  /** Proxies {@link CommonModule#provideNewBillPageView(Context)}. */
  public static NewBillPageContract.NewBillPageView proxyProvideNewBillPageView(
      CommonModule instance, Context context) {
    // This is a direct call with a Context the caller already holds.
    return Preconditions.checkNotNull(
        instance.provideNewBillPageView(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
