/*
 * Supplies UserSharedPrefs by passing the Context from its provider to
 * CommonModule.provideUserSharedPrefs. The UUIDProvider factory in this package takes a value of
 * the same type as one of its inputs. Each get() resolves the Context and calls the module again,
 * and a null result fails with a NullPointerException.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.op.prefs.UserSharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideUserSharePrefsFactory implements Factory<UserSharedPrefs> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideUserSharePrefsFactory(
      CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSharedPrefs get() {
    // The Context is fetched at call time, and a null preferences object becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUserSharedPrefs(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideUserSharePrefsFactory create(
      CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvideUserSharePrefsFactory(module, contextProvider);
  }

  /** Proxies {@link CommonModule#provideUserSharedPrefs(Context)}. */
  public static UserSharedPrefs proxyProvideUserSharedPrefs(CommonModule instance, Context context) {
    // Here the Context comes from the caller instead of the provider.
    return Preconditions.checkNotNull(
        instance.provideUserSharedPrefs(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
