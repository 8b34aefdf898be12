/*
 * Provides a ManifestHolder by calling CommonModule.provideManifestHolder with the Context from
 * its provider. A ManifestHolder of this type is also an input to the BuildConfigHolder factory in
 * this package. The Context is requested only inside get(), so building the factory has no side
 * effects, and a null holder from the module throws a NullPointerException.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.holder.ManifestHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideManifestHoldlerFactory implements Factory<ManifestHolder> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideManifestHoldlerFactory(
      CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ManifestHolder get() {
    // A fresh Context lookup and a fresh module call happen on every get().
    return Preconditions.checkNotNull(
        module.provideManifestHolder(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideManifestHoldlerFactory create(
      CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvideManifestHoldlerFactory(module, contextProvider);
  }

  /** Proxies {@link CommonModule#provideManifestHolder(Context)}. */
  public static ManifestHolder proxyProvideManifestHolder(CommonModule instance, Context context) {
    // The Context comes from the caller, and the null check is the same as in get().
    return Preconditions.checkNotNull(
        instance.provideManifestHolder(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
