/*
 * Injects a ShopListFragment's presenter and view fields from two javax.inject Providers.
 * injectMembers delegates to injectFields, which calls get() on each provider once per injection,
 * presenter first, and then assigns the results. The static setters write the fields directly and
 * can be used without an injector instance.
 */
package com.selravo.wjz.shoplist.fragment;

import com.selravo.wjz.shoplist.contract.ShopListContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopListFragment_MembersInjector implements MembersInjector<ShopListFragment> {
  private Provider<ShopListContract.ShopListPresenter> presenterProvider;

  private Provider<ShopListContract.ShopListView> viewProvider;

  public ShopListFragment_MembersInjector(
      Provider<ShopListContract.ShopListPresenter> presenterProvider,
      Provider<ShopListContract.ShopListView> viewProvider) {
    this.presenterProvider = presenterProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public void injectMembers(ShopListFragment instance) {
    injectFields(instance);
  }

  public void injectFields(ShopListFragment instance) {
    ShopListFragment_MembersInjector.setPresenter(instance, this.presenterProvider.get());
    ShopListFragment_MembersInjector.setView(instance, this.viewProvider.get());
  }

  public static void setPresenter(ShopListFragment instance, ShopListContract.ShopListPresenter presenter) {
    instance.shopListPresenter = presenter;
  }

  public static void setView(ShopListFragment instance, ShopListContract.ShopListView view) {
    instance.shopListView = view;
  }
}
