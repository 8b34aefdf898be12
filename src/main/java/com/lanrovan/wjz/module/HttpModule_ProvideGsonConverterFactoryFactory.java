package com.lanrovan.wjz.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

/**
 * Supplies the Gson converter factory with the module's fixed date pattern.
 */
public final class HttpModule_ProvideGsonConverterFactoryFactory
        implements Factory<Converter.Factory>
{
    private final HttpModule module;

    public HttpModule_ProvideGsonConverterFactoryFactory(HttpModule module) {
        this.module = module;
    }

    @Override
    public Converter.Factory get() {
        return provideGsonConverterFactory();
    }

    public Converter.Factory provideGsonConverterFactory() {
        // Each call runs the module method again, which creates a new Gson instance.
        return proxyProvideGsonConverterFactory(module);
    }

    public static Converter.Factory proxyProvideGsonConverterFactory(HttpModule instance) {
        // Rejects a null factory with this message before it reaches Retrofit.
        return Preconditions.checkNotNull(instance.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HttpModule_ProvideGsonConverterFactoryFactory create(HttpModule module) {
        return new HttpModule_ProvideGsonConverterFactoryFactory(module);
    }
}
