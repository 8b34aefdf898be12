/*
 * Builds a FilePrefsManager by passing the Context from its provider to
 * CommonModule.provideFilePrefsManager. Construction only stores the provider, so no Context is
 * requested until the first get(), and every later get() requests one again.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.picker.task.FilePrefsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideFilePrefsManagerFactory implements Factory<FilePrefsManager> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideFilePrefsManagerFactory(
      CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FilePrefsManager get() {
    // If the module returns no manager, this throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideFilePrefsManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideFilePrefsManagerFactory create(
      CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvideFilePrefsManagerFactory(module, contextProvider);
  }

  /** Proxies {@link CommonModule#provideFilePrefsManager(Context)}. */
  public static FilePrefsManager proxyProvideFilePrefsManager(CommonModule instance, Context context) {
    // Uses a Context the caller already has, so no provider lookup takes place.
    return Preconditions.checkNotNull(
        instance.provideFilePrefsManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
