/*
 * Dagger members injector for AboutActivity: each injectMembers call takes one BuildConfigHolder
 * from the provider and writes it straight into the activity's package-visible field, which is why
 * the static helper sits in the same package.
 */
package com.selravo.wjz.activity.setting;

import com.selravo.wjz.holder.BuildConfigHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
    private Provider<BuildConfigHolder> mBuildConfigHolderProvider;

    public AboutActivity_MembersInjector(Provider<BuildConfigHolder> mBuildConfigHolderProvider) {
        this.mBuildConfigHolderProvider = mBuildConfigHolderProvider;
    }

    @Override
    public void injectMembers(AboutActivity aboutActivity) {
        injectBuildConfigHolder(aboutActivity, mBuildConfigHolderProvider.get());
    }

    public static void injectBuildConfigHolder(AboutActivity instance, BuildConfigHolder buildConfigHolder) {
        instance.mBuildConfigHolder = buildConfigHolder;
    }
}
