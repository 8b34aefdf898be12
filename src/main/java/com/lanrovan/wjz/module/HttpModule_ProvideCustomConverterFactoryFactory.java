/*
 * Dagger factory for the "custom_converter" Converter.Factory, which HttpModule builds without any
 * inputs.
 */
package com.lanrovan.wjz.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class HttpModule_ProvideCustomConverterFactoryFactory
        implements Factory<Converter.Factory>
{
    private final HttpModule module;

    public HttpModule_ProvideCustomConverterFactoryFactory(HttpModule module) {
        this.module = module;
    }

    @Override
    public Converter.Factory get() {
        return provideCustomConverterFactory();
    }

    public Converter.Factory provideCustomConverterFactory() {
        return proxyProvideCustomConverterFactory(module);
    }

    public static Converter.Factory proxyProvideCustomConverterFactory(HttpModule instance) {
        // Each call creates a new CustomConverterFactory through the module; checkNotNull turns a
        // null return into a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideCustomConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HttpModule_ProvideCustomConverterFactoryFactory create(HttpModule module) {
        return new HttpModule_ProvideCustomConverterFactoryFactory(module);
    }
}
