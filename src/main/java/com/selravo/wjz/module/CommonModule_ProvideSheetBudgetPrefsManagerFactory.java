/*
 * Supplies a SheetBudgetPrefsManager, built by CommonModule.provideSheetBudgetPrefsManager from
 * the Context that the stored provider yields. The factory holds only the module and provider
 * references, so each repeated get() runs the module method again with a newly requested Context.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideSheetBudgetPrefsManagerFactory implements Factory<SheetBudgetPrefsManager> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideSheetBudgetPrefsManagerFactory(
      CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SheetBudgetPrefsManager get() {
    // The Context lookup happens here, on each call. A null manager from the module raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSheetBudgetPrefsManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideSheetBudgetPrefsManagerFactory create(
      CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvideSheetBudgetPrefsManagerFactory(module, contextProvider);
  }

  /** Proxies {@link CommonModule#provideSheetBudgetPrefsManager(Context)}. */
  public static SheetBudgetPrefsManager proxyProvideSheetBudgetPrefsManager(
      CommonModule instance, Context context) {
    // The caller supplies the Context directly, and the same null check applies.
    return Preconditions.checkNotNull(
        instance.provideSheetBudgetPrefsManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
