/*
 * Dagger members injector for AccountFragment: injectMembers goes through injectFragment to the
 * static injectMainViewAttach, which assigns the fragment's mainViewAttach field from the
 * provider.
 */
package com.selravo.wjz.fragment;

import com.selravo.wjz.op.base.IMainViewAttach;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountFragment_MembersInjector implements MembersInjector<AccountFragment> {
  private Provider<IMainViewAttach> mainViewAttachProvider;

  public AccountFragment_MembersInjector(Provider<IMainViewAttach> mainViewAttachProvider) {
    this.mainViewAttachProvider = mainViewAttachProvider;
  }

  @Override
  public void injectMembers(AccountFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(AccountFragment instance) {
    // The provider is asked once per injection, so each fragment gets whatever instance its
    // binding yields.
    injectMainViewAttach(instance, mainViewAttachProvider.get());
  }

  public static void injectMainViewAttach(AccountFragment instance,
      IMainViewAttach mainViewAttach) {
    instance.mainViewAttach = mainViewAttach;
  }
}
