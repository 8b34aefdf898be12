/*
 * Supplies a BankListUtil by calling CommonModule.provideBankListUtil with the Context from its
 * provider. Construction only records the module and the provider. Every get() asks for the
 * Context again and reruns the module method, so any reuse of one BankListUtil depends on the
 * module or the binding's scope.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.utils.BankListUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProviderBankListUtilFactory implements Factory<BankListUtil> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProviderBankListUtilFactory(
      CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BankListUtil get() {
    // If the module returns null, this throws a NullPointerException with the message below
    // instead of handing out a null utility.
    return Preconditions.checkNotNull(
        module.provideBankListUtil(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProviderBankListUtilFactory create(
      CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProviderBankListUtilFactory(module, contextProvider);
  }

  /** Proxies {@link CommonModule#provideBankListUtil(Context)}. */
  public static BankListUtil proxyProvideBankListUtil(CommonModule instance, Context context) {
    // The caller's Context is used directly, with no provider lookup.
    return Preconditions.checkNotNull(
        instance.provideBankListUtil(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
