/*
 * A Dagger members injector for BorrowingListActivity. injectMembers takes one IMainViewAttach
 * from the provider on each call and writes it into the activity's package-visible field through
 * the static helper, which can also be called directly.
 */
package com.selravo.wjz.activity.bill;

import com.selravo.wjz.op.base.IMainViewAttach;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BorrowingListActivity.mainViewAttach from the provider.
 */
public final class BorrowingListActivity_MembersInjector implements MembersInjector<BorrowingListActivity> {
  private final Provider<IMainViewAttach> mainViewAttachProvider;

  public BorrowingListActivity_MembersInjector(Provider<IMainViewAttach> mainViewAttachProvider) {
    this.mainViewAttachProvider = mainViewAttachProvider;
  }

  @Override
  public void injectMembers(BorrowingListActivity instance) {
    // get() runs once per injection; whether instances are shared depends on the provider's scope.
    injectMainViewAttach(instance, mainViewAttachProvider.get());
  }

  public static void injectMainViewAttach(BorrowingListActivity instance,
      IMainViewAttach mainViewAttach) {
    instance.mainViewAttach = mainViewAttach;
  }
}
