/*
 * Dagger factory that builds a CookieManager by passing a CookieHolder, taken from its provider,
 * to HttpModule.provideCookieManager. It keeps no instance of its own, so each get() runs the
 * module method again.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.base.CookieHolder;
import com.lanrovan.wjz.http.base.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProviceCookieManagerFactory
        implements Factory<CookieManager>
{
    private final HttpModule module;
    private final Provider<CookieHolder> cookieHolderProvider;

    @Override
    public CookieManager get()
    {
        return provideCookieManager();
    }

    public HttpModule_ProviceCookieManagerFactory(HttpModule module, Provider<CookieHolder> cookieHolderProvider)
    {
        this.module = module;
        this.cookieHolderProvider = cookieHolderProvider;
    }

    public CookieManager provideCookieManager()
    {
        // The holder provider is queried on every call, so the manager is built from whatever
        // holder that provider returns at that moment.
        return proxyProvideCookieManager(module, this.cookieHolderProvider.get());
    }

    public static HttpModule_ProviceCookieManagerFactory create(HttpModule module, Provider<CookieHolder> cookieHolderProvider)
    {
        return new HttpModule_ProviceCookieManagerFactory(module, cookieHolderProvider);
    }

    public static CookieManager proxyProvideCookieManager(HttpModule instance, CookieHolder cookieHolder)
    {
        // If the module method returns null, checkNotNull throws a NullPointerException with the
        // message below, so a null never reaches the graph.
        return Preconditions.checkNotNull(instance.provideCookieManager(cookieHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

}
