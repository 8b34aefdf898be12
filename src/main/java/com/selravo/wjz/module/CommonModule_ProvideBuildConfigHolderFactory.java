/*
 * Supplies a BuildConfigHolder by passing a Context and a ManifestHolder, each taken from its own
 * provider, to CommonModule.provideBuildConfigHolder. The constructor only stores the module and
 * the two providers. Each get() asks both providers again and calls the module method again, and a
 * null result fails with a NullPointerException, so callers of this factory never receive null.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.holder.BuildConfigHolder;
import com.selravo.wjz.holder.ManifestHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideBuildConfigHolderFactory implements Factory<BuildConfigHolder> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  /**
   * This provider is called only inside get(), after the Context provider, because Java evaluates
   * method arguments from left to right.
   */
  private final Provider<ManifestHolder> manifestHolderProvider;

  public CommonModule_ProvideBuildConfigHolderFactory(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<ManifestHolder> manifestHolderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.manifestHolderProvider = manifestHolderProvider;
  }

  @Override
  public BuildConfigHolder get() {
    return Preconditions.checkNotNull(
        module.provideBuildConfigHolder(
            contextProvider.get(), manifestHolderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideBuildConfigHolderFactory create(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<ManifestHolder> manifestHolderProvider) {
    return new CommonModule_ProvideBuildConfigHolderFactory(module, contextProvider, manifestHolderProvider);
  }

  /**
   * Proxies {@link CommonModule#provideBuildConfigHolder(Context, ManifestHolder)}.
   */
  public static BuildConfigHolder proxyProvideBuildConfigHolder(
      CommonModule instance, Context context, ManifestHolder manifestHolder) {
    // Unlike get(), this path takes arguments that already exist, so it asks no provider, but the
    // same null check still applies.
    return Preconditions.checkNotNull(
        instance.provideBuildConfigHolder(context, manifestHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
