/*
 * Dagger factory for the "query_interceptor": get() fetches the common parameter wrapper and has
 * HttpModule attach it to a new QueryParamInterceptor.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.CommonParamWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class HttpModule_ProvideQueryInterceptorFactory
        implements Factory<Interceptor>
{
    private HttpModule module;
    private Provider<CommonParamWrapper> commonParamWrapperProvider;

    public HttpModule_ProvideQueryInterceptorFactory(HttpModule module, Provider<CommonParamWrapper> commonParamWrapperProvider) {
        this.module = module;
        this.commonParamWrapperProvider = commonParamWrapperProvider;
    }

    public static HttpModule_ProvideQueryInterceptorFactory create(HttpModule module, Provider<CommonParamWrapper> commonParamWrapperProvider) {
        return new HttpModule_ProvideQueryInterceptorFactory(module, commonParamWrapperProvider);
    }

    @Override
    public Interceptor get() {
        return provideQueryInterceptor();
    }

    public Interceptor provideQueryInterceptor() {
        // The wrapper is resolved on every call, so this factory works with whatever wrapper the
        // provider returns at that moment; the module shares it with the body interceptor.
        return proxyProvideQueryInterceptor(module, commonParamWrapperProvider.get());
    }

    public static Interceptor proxyProvideQueryInterceptor(HttpModule instance, CommonParamWrapper commonParamWrapper) {
        // Static form for callers that already hold the wrapper; a null interceptor makes
        // checkNotNull throw a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideQueryInterceptor(commonParamWrapper), "Cannot return null from a non-@Nullable @Provides method");
    }

}
