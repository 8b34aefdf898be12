/*
 * A Dagger members injector that fills the budgetSetView and budgetSetPresenter fields of
 * BudgetSetFragment from two providers. injectMembers casts to the fragment type and calls
 * injectFragment, which takes a value from each provider, view first and then presenter. The
 * static helpers assign the package-private fields directly, so those fields must stay accessible
 * from this package.
 */
package com.selravo.wjz.shoplist.fragment;

import com.selravo.wjz.budget.base.BudgetSetContrast;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetSetFragment_MembersInjector implements MembersInjector {
    private Provider<BudgetSetContrast.BudgetSetView> viewProvider;
    private Provider<BudgetSetContrast.BudgetSetPresenter> presenterProvider;

    public BudgetSetFragment_MembersInjector(Provider<BudgetSetContrast.BudgetSetView> viewProvider, Provider<BudgetSetContrast.BudgetSetPresenter> presenterProvider) {
        this.viewProvider = viewProvider;
        this.presenterProvider = presenterProvider;
    }

    public void injectFragment(BudgetSetFragment instance) {
        injectView(instance, this.viewProvider.get());
        injectPresenter(instance, this.presenterProvider.get());
    }

    @Override
    public void injectMembers(Object instance) {
        // Any other object type fails this cast with a ClassCastException.
        this.injectFragment((BudgetSetFragment)instance);
    }

    public static void injectView(BudgetSetFragment instance, BudgetSetContrast.BudgetSetView budgetSetView) {
        instance.budgetSetView = budgetSetView;
    }

    public static void injectPresenter(BudgetSetFragment instance, BudgetSetContrast.BudgetSetPresenter budgetSetPresenter) {
        instance.budgetSetPresenter = budgetSetPresenter;
    }

}
