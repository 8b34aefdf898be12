/*
 * Dagger factory for RetrofitBuilder; the module method is unscoped, so every get() returns a new
 * builder for the module's baseUrl.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.RetrofitBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideRetrofitBuilderFactory
        implements Factory<RetrofitBuilder>
{
    private final HttpModule module;

    public HttpModule_ProvideRetrofitBuilderFactory(HttpModule module) {
        this.module = module;
    }

    @Override
    public RetrofitBuilder get() {
        return provideRetrofitBuilder();
    }

    public RetrofitBuilder provideRetrofitBuilder() {
        return proxyProvideRetrofitBuilder(module);
    }

    public static HttpModule_ProvideRetrofitBuilderFactory create(HttpModule module) {
        return new HttpModule_ProvideRetrofitBuilderFactory(module);
    }

    public static RetrofitBuilder proxyProvideRetrofitBuilder(HttpModule instance) {
        // The module method always creates a builder, so the null check here passes unless that
        // method is changed to return null.
        return Preconditions.checkNotNull(instance.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
