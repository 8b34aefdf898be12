/*
 * Dagger MembersInjector that fills the fragment's presenter and view fields from two providers.
 * injectMembers casts its argument and delegates to injectFields, which takes one value from each
 * provider and assigns it.
 */
package com.selravo.wjz.shoplist.fragment;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetDetailDisplayFragment_MembersInjector implements MembersInjector {
    private Provider<BudgetDisplayConstract.BudgetDisplayPresenter> presenterProvider;
    private Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider;

    public BudgetDetailDisplayFragment_MembersInjector(Provider<BudgetDisplayConstract.BudgetDisplayPresenter> presenterProvider,
            Provider<BudgetDisplayConstract.BudgetDisplayView> viewProvider) {
        this.presenterProvider = presenterProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public void injectMembers(Object object) {
        // Any object that is not a BudgetDetailDisplayFragment throws ClassCastException here,
        // because the interface is used without a type argument.
        injectFields((BudgetDetailDisplayFragment) object);
    }

    public void injectFields(BudgetDetailDisplayFragment instance) {
        setPresenter(instance, presenterProvider.get());
        setView(instance, viewProvider.get());
    }

    /**
     * Writes the field directly; this works because the field has no access modifier and this
     * class is in the same package.
     */
    public static void setPresenter(BudgetDetailDisplayFragment instance, BudgetDisplayConstract.BudgetDisplayPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setView(BudgetDetailDisplayFragment instance, BudgetDisplayConstract.BudgetDisplayView view) {
        instance.view = view;
    }
}
