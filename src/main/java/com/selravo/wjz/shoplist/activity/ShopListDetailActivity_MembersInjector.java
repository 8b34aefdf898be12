/*
 * Dagger member injector for the shop-list detail activity. It keeps one provider per injected
 * field. On injectMembers it takes a value from each provider and writes it straight into the
 * activity's view and presenter fields.
 */
package com.selravo.wjz.shoplist.activity;

import com.selravo.wjz.shoplist.contract.ShopListDetailContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopListDetailActivity_MembersInjector
    implements MembersInjector<ShopListDetailActivity> {
  private Provider<ShopListDetailContract.ShopListDetailView> shopListDetailViewProvider;

  private Provider<ShopListDetailContract.ShopListDetailPresenter> shopListDetailPresenterProvider;

  public ShopListDetailActivity_MembersInjector(
      Provider<ShopListDetailContract.ShopListDetailView> shopListDetailViewProvider,
      Provider<ShopListDetailContract.ShopListDetailPresenter> shopListDetailPresenterProvider) {
    this.shopListDetailViewProvider = shopListDetailViewProvider;
    this.shopListDetailPresenterProvider = shopListDetailPresenterProvider;
  }

  @Override
  public void injectMembers(ShopListDetailActivity instance) {
    injectFields(instance);
  }

  public void injectFields(ShopListDetailActivity instance) {
    // The view is assigned before the presenter. Each get() asks its provider again, so whether
    // instances are shared depends on the providers.
    setShopListDetailView(instance, shopListDetailViewProvider.get());
    setShopListDetailPresenter(instance, shopListDetailPresenterProvider.get());
  }

  /**
   * These static setters let a caller assign one field without going through a provider. They
   * write the activity fields directly, so those fields must be visible within this package.
   */
  public static void setShopListDetailView(
      ShopListDetailActivity instance, ShopListDetailContract.ShopListDetailView mShopListDetailView) {
    instance.mShopListDetailView = mShopListDetailView;
  }

  public static void setShopListDetailPresenter(
      ShopListDetailActivity instance,
      ShopListDetailContract.ShopListDetailPresenter mShopListDetailPresenter) {
    instance.mShopListDetailPresenter = mShopListDetailPresenter;
  }
}
