/*
 * Dagger members injector that fills the activity's presenter and view fields from two providers.
 * injectMembers casts its argument and calls injectFields, which takes one instance from each
 * provider and writes it through the static setters. Those setters assign the fields directly, so
 * the fields cannot be private.
 */
package com.selravo.wjz.newbillpage.view;

import com.selravo.wjz.newbillpage.NewBillPageContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewBillPageMVPActivity_MembersInjector implements MembersInjector {
    private Provider<NewBillPageContract.NewBillPagePresenter> presenterProvider;
    private Provider<NewBillPageContract.NewBillPageView> viewProvider;

    public NewBillPageMVPActivity_MembersInjector(Provider<NewBillPageContract.NewBillPagePresenter> presenterProvider,
            Provider<NewBillPageContract.NewBillPageView> viewProvider) {
        this.presenterProvider = presenterProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // The unchecked cast throws ClassCastException for any object that is not this activity.
        injectFields((NewBillPageMVPActivity) instance);
    }

    public void injectFields(NewBillPageMVPActivity instance){
      setPresenter(instance,presenterProvider.get());
      setView(instance,viewProvider.get());

    }

    public static void setPresenter(NewBillPageMVPActivity activity, NewBillPageContract.NewBillPagePresenter presenter){
        activity.presenter = presenter;
    }
    public static void setView(NewBillPageMVPActivity activity, NewBillPageContract.NewBillPageView view){
        activity.view = view;
    }
}
