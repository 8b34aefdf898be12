/*
 * Makes OPEventCenter available through the Factory interface by calling
 * CommonModule.provideOPEventCenter, which takes no inputs, on each get(). Whether callers see one
 * shared center is decided by the module or by scoping, not here.
 */
package com.selravo.wjz.module;

import com.selravo.wjz.op.base.OPEventCenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideOPEventCenterFactory implements Factory<OPEventCenter> {
  private final CommonModule module;

  public CommonModule_ProvideOPEventCenterFactory(
      CommonModule module) {
    this.module = module;
  }

  @Override
  public OPEventCenter get() {
    // A null center from the module is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideOPEventCenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideOPEventCenterFactory create(
      CommonModule module) {
    return new CommonModule_ProvideOPEventCenterFactory(module);
  }

  /** Proxies {@link CommonModule#provideOPEventCenter()}. */
  public static OPEventCenter proxyProvideOPEventCenter(CommonModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOPEventCenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
