/*
 * Dagger members injector for SplashActivity. On each call, injectMembers takes a
 * BuildConfigHolder from the provider and writes it into the activity's field through the static
 * setter, which callers can also use directly.
 */
package com.selravo.wjz.activity.launch;

import com.selravo.wjz.holder.BuildConfigHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills SplashActivity's injected field; it runs before super.onCreate.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    private final Provider<BuildConfigHolder> buildConfigHolderProvider;

    public SplashActivity_MembersInjector(Provider<BuildConfigHolder> buildConfigHolderProvider) {
        this.buildConfigHolderProvider = buildConfigHolderProvider;
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        // get() is called fresh on every call; whether it returns the same instance depends on the
        // provider's binding.
        setBuildConfigHolder(instance, buildConfigHolderProvider.get());
    }

    public static void setBuildConfigHolder(SplashActivity instance, BuildConfigHolder buildConfigHolder) {
        instance.buildConfigHolder = buildConfigHolder;
    }
}
