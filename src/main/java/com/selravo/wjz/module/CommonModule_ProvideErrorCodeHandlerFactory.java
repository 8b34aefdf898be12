/*
 * Exposes CommonModule.provideErrorCodeHandler through the Factory interface. The handler needs no
 * dependencies, and each get() calls the module method again instead of keeping an earlier result.
 */
package com.selravo.wjz.module;

import com.selravo.wjz.http.ErrorCodeHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideErrorCodeHandlerFactory implements Factory<ErrorCodeHandler> {
  private final CommonModule module;

  public CommonModule_ProvideErrorCodeHandlerFactory(
      CommonModule module) {
    this.module = module;
  }

  @Override
  public ErrorCodeHandler get() {
    // A null handler from the module becomes a NullPointerException with the message below, so
    // null never reaches the place that asked for it.
    return Preconditions.checkNotNull(
        module.provideErrorCodeHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideErrorCodeHandlerFactory create(
      CommonModule module) {
    return new CommonModule_ProvideErrorCodeHandlerFactory(module);
  }

  /** Proxies {@link CommonModule#provideErrorCodeHandler()}. */
  public static ErrorCodeHandler proxyProvideErrorCodeHandler(CommonModule instance) {
    return Preconditions.checkNotNull(
        instance.provideErrorCodeHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
