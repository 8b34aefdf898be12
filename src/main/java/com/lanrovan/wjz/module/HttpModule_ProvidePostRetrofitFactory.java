/*
 * Dagger factory for the "post_retrofit" Retrofit. It keeps one provider for each of the seven
 * arguments of HttpModule.providePostRetrofit, resolves them all on every get(), and passes them
 * through a static proxy to the module. The providers are matched by position, and four of them
 * are Provider<Interceptor>, so the constructor and create must receive them in the declared
 * order. A swapped pair would still compile but would put the wrong interceptor in a slot, for
 * example the logger where the body interceptor belongs.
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

public final class HttpModule_ProvidePostRetrofitFactory
        implements Factory<Retrofit>
{
    private final HttpModule module;
    private final Provider<RetrofitBuilder> retrofitBuilderProvider;
    private final Provider<Interceptor> httpCacheInterceptorProvider;
    /**
     * Supplies the body interceptor, which only this Retrofit receives; in the argument list it
     * sits between cache and logger.
     */
    private final Provider<Interceptor> bodyInterceptorProvider;
    private final Provider<Interceptor> loggerInterceptorProvider;
    private final Provider<Interceptor> headerInterceptorProvider;
    /**
     * Must yield the custom converter, not the Gson one that the get Retrofit uses.
     */
    private final Provider<Converter.Factory> customConverterFactoryProvider;
    /**
     * Should supply the jar from the shared CookieManager, which the module then sets on the
     * builder.
     */
    private final Provider<CookieJar> cookieJarProvider;

    public HttpModule_ProvidePostRetrofitFactory(HttpModule module, Provider<RetrofitBuilder> retrofitBuilderProvider,
                                                 Provider<Interceptor> httpCacheInterceptorProvider,
                                                 Provider<Interceptor> bodyInterceptorProvider,
                                                 Provider<Interceptor> loggerInterceptorProvider,
                                                 Provider<Interceptor> headerInterceptorProvider,
                                                 Provider<Converter.Factory> customConverterFactoryProvider,
                                                 Provider<CookieJar> cookieJarProvider) {
        this.module = module;
        this.retrofitBuilderProvider = retrofitBuilderProvider;
        this.httpCacheInterceptorProvider = httpCacheInterceptorProvider;
        this.bodyInterceptorProvider = bodyInterceptorProvider;
        this.loggerInterceptorProvider = loggerInterceptorProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
        this.customConverterFactoryProvider = customConverterFactoryProvider;
        this.cookieJarProvider = cookieJarProvider;
    }

    @Override
    public Retrofit get() {
        return providePostRetrofit();
    }

    public Retrofit providePostRetrofit() {
        // The providers are resolved in the module method's parameter order: builder, cache, body,
        // logger, header, converter, jar. A new builder from an unscoped provider means each get()
        // produces a separate Retrofit.
        return proxyProvidePostRetrofit(module, retrofitBuilderProvider.get(),
                httpCacheInterceptorProvider.get(),
                bodyInterceptorProvider.get(),
                loggerInterceptorProvider.get(),
                headerInterceptorProvider.get(),
                customConverterFactoryProvider.get(),
                cookieJarProvider.get());
    }

    /**
     * Same argument order as the constructor; it only forwards to it.
     */
    public static HttpModule_ProvidePostRetrofitFactory create(HttpModule module, Provider<RetrofitBuilder> retrofitBuilderProvider,
                                                               Provider<Interceptor> httpCacheInterceptorProvider,
                                                               Provider<Interceptor> bodyInterceptorProvider,
                                                               Provider<Interceptor> loggerInterceptorProvider,
                                                               Provider<Interceptor> headerInterceptorProvider,
                                                               Provider<Converter.Factory> customConverterFactoryProvider,
                                                               Provider<CookieJar> cookieJarProvider) {
        return new HttpModule_ProvidePostRetrofitFactory(module, retrofitBuilderProvider, httpCacheInterceptorProvider,
                bodyInterceptorProvider, loggerInterceptorProvider, headerInterceptorProvider,
                customConverterFactoryProvider, cookieJarProvider);
    }

    public static Retrofit proxyProvidePostRetrofit(HttpModule module, RetrofitBuilder retrofitBuilder,
                                                    Interceptor httpCacheInterceptor,
                                                    Interceptor bodyInterceptor,
                                                    Interceptor loggerInterceptor,
                                                    Interceptor headerInterceptor,
                                                    Converter.Factory customConverterFactory, CookieJar cookieJar) {
        // The argument order here matches providePostRetrofit exactly; a null Retrofit makes
        // checkNotNull throw a NullPointerException with the message below.
        return Preconditions.checkNotNull(module.providePostRetrofit(retrofitBuilder, httpCacheInterceptor, bodyInterceptor,
                    loggerInterceptor, headerInterceptor, customConverterFactory, cookieJar),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
