/*
 * Dagger factory that takes a CookieManager from its provider and has HttpModule build a
 * HeaderInterceptor around it.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.base.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class HttpModule_ProvideHeaderInterceptorFactory
        implements Factory<Interceptor>
{
    private final HttpModule module;
    private final Provider<CookieManager> cookieManagerProvider;

    public HttpModule_ProvideHeaderInterceptorFactory(HttpModule module, Provider<CookieManager> cookieManagerProvider) {
        this.module = module;
        this.cookieManagerProvider = cookieManagerProvider;
    }

    @Override
    public Interceptor get() {
        return provideHeaderInterceptor();
    }

    public Interceptor provideHeaderInterceptor() {
        // The manager is resolved on each call, and the module creates a new interceptor each
        // time; the factory caches nothing.
        return proxyProvideHeaderInterceptor(module, cookieManagerProvider.get());
    }

    public static HttpModule_ProvideHeaderInterceptorFactory create(HttpModule module, Provider<CookieManager> cookieManagerProvider) {
        return new HttpModule_ProvideHeaderInterceptorFactory(module, cookieManagerProvider);
    }

    public static Interceptor proxyProvideHeaderInterceptor(HttpModule instance, CookieManager cookieManager) {
        // Static form for callers that already have the manager; a null interceptor from the
        // module makes checkNotNull throw with this message.
        return Preconditions.checkNotNull(instance.provideHeaderInterceptor(cookieManager), "Cannot return null from a non-@Nullable @Provides method");
    }

}
