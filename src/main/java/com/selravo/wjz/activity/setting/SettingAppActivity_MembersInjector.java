/*
 * Injects SettingAppActivity's bank-list helper: injectMembers casts the instance, and each
 * injection takes a value from the provider and assigns it to the public field.
 */
package com.selravo.wjz.activity.setting;

import com.selravo.wjz.utils.BankListUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingAppActivity_MembersInjector implements MembersInjector {
    private Provider<BankListUtil> bankListProvider;

    public SettingAppActivity_MembersInjector(Provider<BankListUtil> bankListProvider) {
        this.bankListProvider = bankListProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not a SettingAppActivity fails here with ClassCastException.
        injectBankListUtil((SettingAppActivity) instance);
    }

    public void injectBankListUtil(SettingAppActivity instance) {
        setMBankListUtil(instance, bankListProvider.get());
    }

    public static void setMBankListUtil(SettingAppActivity instance, BankListUtil bankListUtil) {
        instance.mBankListUtil = bankListUtil;
    }
}
