/*
 * Dagger factory for the "body_interceptor": get() fetches the common parameter wrapper from its
 * provider and has HttpModule attach it to a new BodyInterceptor.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.CommonParamWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class HttpModule_ProvideHttpBodyInterceptorFactory
        implements Factory<Interceptor>
{
    private final HttpModule module;
    private final Provider<CommonParamWrapper> commonParamWrapperProvider;

    public HttpModule_ProvideHttpBodyInterceptorFactory(HttpModule module, Provider<CommonParamWrapper> commonParamWrapperProvider) {
        this.module = module;
        this.commonParamWrapperProvider = commonParamWrapperProvider;
    }

    @Override
    public Interceptor get() {
        return provideHttpBodyInterceptor();
    }

    public Interceptor provideHttpBodyInterceptor() {
        // The wrapper is resolved on each call; with the module's own provider, that is always the
        // single wrapper filled in by the HttpModule constructor.
        return proxyProvideHttpBodyInterceptor(module, commonParamWrapperProvider.get());
    }

    public static HttpModule_ProvideHttpBodyInterceptorFactory create(HttpModule module, Provider<CommonParamWrapper> commonParamWrapperProvider) {
        return new HttpModule_ProvideHttpBodyInterceptorFactory(module, commonParamWrapperProvider);
    }

    public static Interceptor proxyProvideHttpBodyInterceptor(HttpModule instance, CommonParamWrapper commonParamWrapper) {
        // The module sets up a new interceptor on every call; checkNotNull turns a null return
        // into a NullPointerException with the message below.
        return Preconditions.checkNotNull(instance.provideHttpBodyInterceptor(commonParamWrapper), "Cannot return null from a non-@Nullable @Provides method");
    }
}
