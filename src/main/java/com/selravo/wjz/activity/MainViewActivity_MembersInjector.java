/*
 * Dagger members injector: it keeps the provider it was built with, and each injectMembers call
 * asks it for a value and writes that value into the activity's mMainViewAttach field through the
 * static helper.
 */
package com.selravo.wjz.activity;

import com.selravo.wjz.op.base.IMainViewAttach;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MainViewActivity's injected "main_view_attach" field.
 */
public final class MainViewActivity_MembersInjector implements MembersInjector<MainViewActivity> {
    private final Provider<IMainViewAttach> mMainViewAttachProvider;

    public MainViewActivity_MembersInjector(Provider<IMainViewAttach> mMainViewAttachProvider) {
        this.mMainViewAttachProvider = mMainViewAttachProvider;
    }

    @Override
    public void injectMembers(MainViewActivity instance) {
        // A fresh get() runs on every injection, so whether activities share one instance depends
        // on the provider's binding scope.
        injectMMainViewAttach(instance, mMainViewAttachProvider.get());
    }

    public static void injectMMainViewAttach(MainViewActivity instance, IMainViewAttach mMainViewAttach) {
        instance.mMainViewAttach = mMainViewAttach;
    }
}
