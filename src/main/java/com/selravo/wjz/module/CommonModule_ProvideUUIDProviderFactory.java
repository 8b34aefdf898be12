/*
 * Builds a UUIDProvider by passing a Context and a UserSharedPrefs to
 * CommonModule.provideUUIDProvider. UserSharedPrefs is the type returned by this package's
 * user-prefs factory, so that factory can be supplied as prefsProvider. Both providers are read on
 * each get(), the Context first, and a null result throws a NullPointerException.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.op.base.UUIDProvider;
import com.selravo.wjz.op.prefs.UserSharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideUUIDProviderFactory implements Factory<UUIDProvider> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  /**
   * This provider is read only inside get(), so constructing this factory does not create or load
   * any preferences.
   */
  private final Provider<UserSharedPrefs> prefsProvider;

  public CommonModule_ProvideUUIDProviderFactory(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<UserSharedPrefs> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public UUIDProvider get() {
    return Preconditions.checkNotNull(
        module.provideUUIDProvider(contextProvider.get(), prefsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideUUIDProviderFactory create(
      CommonModule module,
      Provider<Context> contextProvider,
      Provider<UserSharedPrefs> prefsProvider) {
    return new CommonModule_ProvideUUIDProviderFactory(module, contextProvider, prefsProvider);
  }

  /** Proxies {@link CommonModule#provideUUIDProvider(Context, UserSharedPrefs)}. */
  public static UUIDProvider proxyProvideUUIDProvider(
      CommonModule instance, Context context, UserSharedPrefs prefs) {
    // The caller supplies both the Context and the preferences, and the null check matches get().
    return Preconditions.checkNotNull(
        instance.provideUUIDProvider(context, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
