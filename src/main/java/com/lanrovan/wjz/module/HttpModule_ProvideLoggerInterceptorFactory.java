/*
 * Dagger factory for the "logger_interceptor", which HttpModule builds without any inputs, using
 * RetrofitBuilder's HttpLogger at level BODY.
 */
package com.lanrovan.wjz.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class HttpModule_ProvideLoggerInterceptorFactory
        implements Factory<Interceptor>
{
    private final HttpModule module;

    public HttpModule_ProvideLoggerInterceptorFactory(HttpModule module) {
        this.module = module;
    }

    @Override
    public Interceptor get() {
        return provideLoggerInterceptor();
    }

    public Interceptor provideLoggerInterceptor() {
        return proxyProvideLoggerInterceptor(module);
    }

    public static HttpModule_ProvideLoggerInterceptorFactory create(HttpModule module) {
        return new HttpModule_ProvideLoggerInterceptorFactory(module);
    }

    public static Interceptor proxyProvideLoggerInterceptor(HttpModule instance) {
        // Each call runs the module method and so creates a new logger; a null return makes
        // checkNotNull throw with this message.
        return Preconditions.checkNotNull(instance.provideLoggerInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
