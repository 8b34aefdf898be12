/*
 * Dagger factory for the "get_retrofit" Retrofit. It holds one provider for each argument of
 * HttpModule.provideGetRetrofit, resolves all six on every get(), and hands them through a static
 * proxy to the module. The providers are matched by position, not by name, so a caller of the
 * constructor or create must pass them in the declared order. Passing the header provider in the
 * logger slot, for example, still compiles because both are Provider<Interceptor>, but it swaps
 * the two in the builder's chain.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.RetrofitBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class HttpModule_ProvideGetRetrofitFactory
        implements Factory<Retrofit>
{
    private final HttpModule module;
    private final Provider<RetrofitBuilder> retrofitBuilderProvider;
    /**
     * The three interceptor providers share one type, so only their position in the constructor
     * tells them apart.
     */
    private final Provider<Interceptor> httpCacheInterceptorProvider;
    private final Provider<Interceptor> loggerInterceptorProvider;
    private final Provider<Interceptor> headerInterceptorProvider;
    /**
     * Must supply the Gson converter; the module method takes it as its converter argument.
     */
    private final Provider<Converter.Factory> gsonConverterFactoryProvider;
    /**
     * Should supply the jar from the shared CookieManager, which the module then sets on the
     * builder.
     */
    private final Provider<CookieJar> cookieJarProvider;

    public HttpModule_ProvideGetRetrofitFactory(HttpModule module, Provider<RetrofitBuilder> retrofitBuilderProvider,
                                                Provider<Interceptor> httpCacheInterceptorProvider,
                                                Provider<Interceptor> loggerInterceptorProvider,
                                                Provider<Interceptor> headerInterceptorProvider,
                                                Provider<Converter.Factory> gsonConverterFactoryProvider,
                                                Provider<CookieJar> cookieJarProvider) {
        this.module = module;
        this.retrofitBuilderProvider = retrofitBuilderProvider;
        this.httpCacheInterceptorProvider = httpCacheInterceptorProvider;
        this.loggerInterceptorProvider = loggerInterceptorProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
        this.cookieJarProvider = cookieJarProvider;
    }

    @Override
    public Retrofit get() {
        return provideGetRetrofit();
    }

    public Retrofit provideGetRetrofit() {
        // The providers are asked in the order of the module method's parameters: builder, cache,
        // logger, header, converter, jar. When the builder provider returns a new builder per
        // call, as the unscoped module method does, each get() builds a separate Retrofit.
        return proxyProvideGetRetrofit(module, retrofitBuilderProvider.get(), httpCacheInterceptorProvider.get(),
                loggerInterceptorProvider.get(), headerInterceptorProvider.get(),
                gsonConverterFactoryProvider.get(), cookieJarProvider.get());
    }

    /**
     * Takes the same argument order as the constructor and only forwards to it.
     */
    public static HttpModule_ProvideGetRetrofitFactory create(HttpModule module, Provider<RetrofitBuilder> retrofitBuilderProvider,
                                                              Provider<Interceptor> httpCacheInterceptorProvider,
                                                              Provider<Interceptor> loggerInterceptorProvider,
                                                              Provider<Interceptor> headerInterceptorProvider,
                                                              Provider<Converter.Factory> gsonConverterFactoryProvider,
                                                              Provider<CookieJar> cookieJarProvider) {
        return new HttpModule_ProvideGetRetrofitFactory(module, retrofitBuilderProvider, httpCacheInterceptorProvider,
                loggerInterceptorProvider, headerInterceptorProvider, gsonConverterFactoryProvider, cookieJarProvider);
    }

    public static Retrofit proxyProvideGetRetrofit(HttpModule module, RetrofitBuilder retrofitBuilder,
                                                   Interceptor httpCacheInterceptor,
                                                   Interceptor loggerInterceptor,
                                                   Interceptor headerInterceptor,
                                                   Converter.Factory gsonConverterFactory, CookieJar cookieJar) {
        // The argument order here matches provideGetRetrofit exactly; a null Retrofit makes
        // checkNotNull throw a NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideGetRetrofit(retrofitBuilder, httpCacheInterceptor, loggerInterceptor,
                headerInterceptor, gsonConverterFactory, cookieJar),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
