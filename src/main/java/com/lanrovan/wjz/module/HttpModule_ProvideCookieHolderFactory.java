/*
 * Dagger factory for the CookieHolder: get() fetches UserCookiePrefs from its provider and passes
 * them to HttpModule.provideCookieHolder.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.base.CookieHolder;
import com.lanrovan.wjz.pref.UserCookiePrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideCookieHolderFactory
        implements Factory<CookieHolder>
{
    private final HttpModule module;
    private final Provider<UserCookiePrefs> userCookiePrefsProvider;

    @Override
    public CookieHolder get()
    {
        return provideCookieHolder();
    }

    public HttpModule_ProvideCookieHolderFactory(HttpModule module, Provider<UserCookiePrefs> userCookiePrefsProvider)
    {
        this.module = module;
        this.userCookiePrefsProvider = userCookiePrefsProvider;
    }

    public CookieHolder provideCookieHolder()
    {
        // The module makes a new holder on every call, and the factory stores none, so repeated
        // get() calls return different holders.
        return proxyProvideCookieHolder(module, this.userCookiePrefsProvider.get());
    }

    public static HttpModule_ProvideCookieHolderFactory create(HttpModule module, Provider<UserCookiePrefs> userCookiePrefsProvider)
    {
        return new HttpModule_ProvideCookieHolderFactory(module, userCookiePrefsProvider);
    }

    /**
     * Static entry for callers that already hold the prefs; it skips the provider but still turns
     * a null result into a NullPointerException carrying the message below.
     */
    public static CookieHolder proxyProvideCookieHolder(HttpModule instance, UserCookiePrefs userCookiePrefs)
    {
        return Preconditions.checkNotNull(instance.provideCookieHolder(userCookiePrefs), "Cannot return null from a non-@Nullable @Provides method");
    }

}
