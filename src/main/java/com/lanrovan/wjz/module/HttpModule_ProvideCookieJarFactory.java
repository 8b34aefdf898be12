/*
 * Dagger factory that takes a CookieManager from its provider and asks HttpModule for that
 * manager's cookie jar.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.base.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;

public final class HttpModule_ProvideCookieJarFactory
        implements Factory<CookieJar>
{
    private final HttpModule module;
    private final Provider<CookieManager> cookieManagerProvider;

    public HttpModule_ProvideCookieJarFactory(HttpModule module, Provider<CookieManager> cookieManagerProvider) {
        this.module = module;
        this.cookieManagerProvider = cookieManagerProvider;
    }

    @Override
    public CookieJar get() {
        return provideCookieJar();
    }

    public CookieJar provideCookieJar() {
        // The manager is fetched again on each call, so the jar comes from whatever CookieManager
        // the provider returns at that moment.
        return proxyProvideCookieJar(module, cookieManagerProvider.get());
    }

    public static HttpModule_ProvideCookieJarFactory create(HttpModule module, Provider<CookieManager> cookieManagerProvider) {
        return new HttpModule_ProvideCookieJarFactory(module, cookieManagerProvider);
    }

    public static CookieJar proxyProvideCookieJar(HttpModule instance, CookieManager cookieManager) {
        // A null jar from the module makes checkNotNull throw a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.provideCookieJar(cookieManager), "Cannot return null from a non-@Nullable @Provides method");
    }

}
