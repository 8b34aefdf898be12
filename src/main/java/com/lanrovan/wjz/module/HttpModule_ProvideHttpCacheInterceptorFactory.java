/*
 * Dagger factory for the "httpCache_inteceptor": it fetches a Context from its provider and asks
 * HttpModule for a new HttpCacheInterceptor built with it.
 */
package com.lanrovan.wjz.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class HttpModule_ProvideHttpCacheInterceptorFactory
        implements Factory<Interceptor>
{
    private final HttpModule module;
    private final Provider<Context> contextProvider;

    public HttpModule_ProvideHttpCacheInterceptorFactory(HttpModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Interceptor get() {
        return provideHttpCacheInterceptor();
    }

    public Interceptor provideHttpCacheInterceptor() {
        // The context is read from the provider each time, so the interceptor is built with
        // whatever Context that provider returns at that moment.
        return proxyProvideHttpCacheInterceptor(module, contextProvider.get());
    }

    public static HttpModule_ProvideHttpCacheInterceptorFactory create(HttpModule module, Provider<Context> contextProvider) {
        return new HttpModule_ProvideHttpCacheInterceptorFactory(module, contextProvider);

    }

    public static Interceptor proxyProvideHttpCacheInterceptor(HttpModule instance, Context context) {
        // Static form for callers that already hold a Context; a null result makes checkNotNull
        // throw a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideHttpCacheInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
    }

}
