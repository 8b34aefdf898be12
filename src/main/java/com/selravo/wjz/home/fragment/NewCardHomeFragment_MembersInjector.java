/*
 * Fills four fields of a NewCardHomeFragment from Dagger providers: the home card presenter, the
 * home card view, the sheet budget prefs manager and the main-view attach object. injectMembers
 * asks each provider for a value and hands it to a static setter. Each setter writes the field
 * directly, so those fields must be accessible from this class.
 */
package com.selravo.wjz.home.fragment;

import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.home.base.contrast.CardHomeContrast;
import com.selravo.wjz.op.base.IMainViewAttach;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewCardHomeFragment_MembersInjector implements MembersInjector<NewCardHomeFragment> {
  private Provider<CardHomeContrast.ICardHomePresenter> presenterProvider;
  private Provider<CardHomeContrast.ICardHomeView> viewProvider;
  private Provider<SheetBudgetPrefsManager> prefsManagerProvider;
  private Provider<IMainViewAttach> mainViewAttachProvider;

  public NewCardHomeFragment_MembersInjector(
      Provider<CardHomeContrast.ICardHomePresenter> presenterProvider,
      Provider<CardHomeContrast.ICardHomeView> viewProvider,
      Provider<SheetBudgetPrefsManager> prefsManagerProvider,
      Provider<IMainViewAttach> mainViewAttachProvider) {
    this.presenterProvider = presenterProvider;
    this.viewProvider = viewProvider;
    this.prefsManagerProvider = prefsManagerProvider;
    this.mainViewAttachProvider = mainViewAttachProvider;
  }

  @Override
  public void injectMembers(NewCardHomeFragment instance) {
    // Each call asks every provider once, in this fixed order. Whether a provider hands back a new
    // or a shared object is up to that provider, so injecting twice may give different instances.
    setPresenter(instance, presenterProvider.get());
    setView(instance, viewProvider.get());
    setPrefsManager(instance, prefsManagerProvider.get());
    setMainViewAttach(instance, mainViewAttachProvider.get());
  }

  /**
   * The static setters can be called on their own to set one field without asking any provider or
   * changing the other fields.
   */
  public static void setPresenter(NewCardHomeFragment instance, CardHomeContrast.ICardHomePresenter presenter) {
    instance.cardHomePresenter = presenter;
  }

  public static void setView(NewCardHomeFragment instance, CardHomeContrast.ICardHomeView cardHomeView) {
    instance.cardHomeView = cardHomeView;
  }

  public static void setPrefsManager(NewCardHomeFragment instance, SheetBudgetPrefsManager prefsManager) {
    instance.sheetBudgetPrefsManager = prefsManager;
  }

  public static void setMainViewAttach(NewCardHomeFragment instance, IMainViewAttach mainViewAttach) {
    instance.mainViewAttach = mainViewAttach;
  }

}
