/*
 * A Dagger members injector that fills the budgetSetView and budgetSetPresenter fields of
 * BudgetDetailSetFragment from two providers. injectMembers casts the object and calls
 * injectFragment. injectFragment takes a value from each provider and assigns it through the
 * static helpers, view first and then presenter. Because the fields are written directly, they
 * must stay non-private and in this package.
 */
package com.selravo.wjz.shoplist.fragment;

import com.selravo.wjz.budget.base.BudgetSetContrast;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetDetailSetFragment_MembersInjector implements MembersInjector {
    private Provider<BudgetSetContrast.BudgetSetView> viewProvider;
    private Provider<BudgetSetContrast.BudgetSetPresenter> presenterProvider;

    public BudgetDetailSetFragment_MembersInjector(Provider<BudgetSetContrast.BudgetSetView> viewProvider,
            Provider<BudgetSetContrast.BudgetSetPresenter> presenterProvider) {
        this.viewProvider = viewProvider;
        this.presenterProvider = presenterProvider;
    }

    public void injectFragment(BudgetDetailSetFragment instance) {
        injectView(instance, this.viewProvider.get());
        injectPresenter(instance, this.presenterProvider.get());
    }

    @Override
    public void injectMembers(Object instance) {
        // An object that is not a BudgetDetailSetFragment fails this cast with a
        // ClassCastException.
        this.injectFragment((BudgetDetailSetFragment)instance);
    }

    public static void injectView(BudgetDetailSetFragment instance, BudgetSetContrast.BudgetSetView budgetSetView) {
        instance.budgetSetView = budgetSetView;
    }

    public static void injectPresenter(BudgetDetailSetFragment instance, BudgetSetContrast.BudgetSetPresenter budgetSetPresenter) {
        instance.budgetSetPresenter = budgetSetPresenter;
    }

}
