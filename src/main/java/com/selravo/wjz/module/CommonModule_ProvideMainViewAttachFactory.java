/*
 * Passes the Context from its provider to CommonModule.provideMainViewAttach and returns the
 * resulting IMainViewAttach, rejecting null with a NullPointerException. The factory keeps no
 * instance of its own, so every get() asks the module again. Any sharing of one IMainViewAttach
 * between callers has to come from the module or from how the binding is scoped.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.op.base.IMainViewAttach;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideMainViewAttachFactory implements Factory<IMainViewAttach> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideMainViewAttachFactory(
      CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IMainViewAttach get() {
    // The Context is resolved at this call, not when the factory is built.
    return Preconditions.checkNotNull(
        module.provideMainViewAttach(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideMainViewAttachFactory create(
      CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvideMainViewAttachFactory(module, contextProvider);
  }

  /** Proxies {@link CommonModule#provideMainViewAttach(Context)}. */
  public static IMainViewAttach proxyProvideMainViewAttach(CommonModule instance, Context context) {
    // The caller supplies the Context, so no provider is involved.
    return Preconditions.checkNotNull(
        instance.provideMainViewAttach(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
