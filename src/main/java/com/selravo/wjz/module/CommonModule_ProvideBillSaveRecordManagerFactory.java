/*
 * Dagger factory for BillSaveRecordManager: get pulls a Context and a UserSharedPrefs from its two
 * providers and passes them with the module to the static proxy, which calls
 * provideBillSaveRecordManager and throws a NullPointerException if it returns null. Nothing is
 * cached here; each get() goes through the module again, so a single shared instance depends on
 * how the component wraps this factory.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.op.base.BillSaveRecordManager;
import com.selravo.wjz.op.prefs.UserSharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideBillSaveRecordManagerFactory implements Factory<BillSaveRecordManager> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  /**
   * Must yield the user_shared_preferences instance, since the module method's parameter carries
   * that name.
   */
  private final Provider<UserSharedPrefs> prefsProvider;

  public CommonModule_ProvideBillSaveRecordManagerFactory(CommonModule module, Provider<Context> contextProvider, Provider<UserSharedPrefs> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public BillSaveRecordManager get() {
    return proxyProvideBillSaveRecordManager(module, contextProvider.get(), prefsProvider.get());
  }

  public static CommonModule_ProvideBillSaveRecordManagerFactory create(CommonModule module, Provider<Context> contextProvider, Provider<UserSharedPrefs> prefsProvider) {
    return new CommonModule_ProvideBillSaveRecordManagerFactory(module, contextProvider, prefsProvider);
  }

  public static BillSaveRecordManager proxyProvideBillSaveRecordManager(CommonModule instance, Context context, UserSharedPrefs prefs) {
    return Preconditions.checkNotNull(instance.provideBillSaveRecordManager(context, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
