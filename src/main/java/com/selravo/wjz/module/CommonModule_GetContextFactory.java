/*
 * Dagger factory for the Context binding: get and the static getContext call
 * CommonModule.getContext and reject a null result with a NullPointerException carrying the shown
 * message. No instance is kept here, so each get() calls the module again.
 */
package com.selravo.wjz.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_GetContextFactory implements Factory<Context> {
  private final CommonModule module;

  public CommonModule_GetContextFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return getContext(module);
  }

  public static CommonModule_GetContextFactory create(CommonModule module) {
    return new CommonModule_GetContextFactory(module);
  }

  public static Context getContext(CommonModule instance) {
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
