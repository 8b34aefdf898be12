/*
 * Wraps CommonModule.provideDaoSession, which takes no inputs, as a Factory so a DaoSession can be
 * requested. Each get() calls the module method again and throws a NullPointerException if it
 * returns null.
 */
package com.selravo.wjz.module;

import com.selravo.wjz.greendao.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideDaoSessionFactory implements Factory<DaoSession> {
  private  CommonModule module;

  public CommonModule_ProvideDaoSessionFactory(CommonModule module) {
    this.module = module;
  }

  public static CommonModule_ProvideDaoSessionFactory create(CommonModule module) {
    return new CommonModule_ProvideDaoSessionFactory(module);
  }

  @Override
  public DaoSession get() {
    return Preconditions.checkNotNull(
        module.provideDaoSession(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /** Proxies {@link CommonModule#provideDaoSession()}. */
  public static DaoSession proxyProvideDaoSession(CommonModule instance) {
    // Runs the same null check as get(), for callers that hold the module but not this factory.
    return Preconditions.checkNotNull(
        instance.provideDaoSession(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
