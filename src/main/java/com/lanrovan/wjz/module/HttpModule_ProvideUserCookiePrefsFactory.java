/*
 * Dagger factory that pulls a Context from its provider and asks HttpModule to wrap it in a new
 * UserCookiePrefs.
 */
package com.lanrovan.wjz.module;

import android.content.Context;

import com.lanrovan.wjz.pref.UserCookiePrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideUserCookiePrefsFactory
        implements Factory<UserCookiePrefs>
{
    private final HttpModule module;
    private final Provider<Context> contextProvider;

    public HttpModule_ProvideUserCookiePrefsFactory(HttpModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public UserCookiePrefs get() {
        return provideUserCookiePrefs();
    }

    public UserCookiePrefs provideUserCookiePrefs() {
        // The context is fetched on each call, and each call yields a new prefs object; the
        // factory caches nothing itself.
        return proxyProvideUserCookiePrefs(module, contextProvider.get());
    }

    public static HttpModule_ProvideUserCookiePrefsFactory create(HttpModule module, Provider<Context> contextProvider) {
        return new HttpModule_ProvideUserCookiePrefsFactory(module, contextProvider);
    }

    public static UserCookiePrefs proxyProvideUserCookiePrefs(HttpModule instance, Context context) {
        // Static form for callers that already hold a Context; a null result makes checkNotNull
        // throw a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideUserCookiePrefs(context), "Cannot return null from a non-@Nullable @Provides method");
    }

}
