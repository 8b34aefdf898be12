/*
 * Dagger factory that hands out HttpModule's common parameter wrapper; it needs nothing but the
 * module instance.
 */
package com.lanrovan.wjz.module;

import com.lanrovan.wjz.http.CommonParamWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideCommonParamWrapperFactory
        implements Factory<CommonParamWrapper>
{
    private final HttpModule module;

    @Override
    public CommonParamWrapper get()
    {
        return provideCommonParamWrapper();
    }

    public HttpModule_ProvideCommonParamWrapperFactory(HttpModule module)
    {
        this.module = module;
    }

    public CommonParamWrapper provideCommonParamWrapper()
    {
        return proxyProvideCommonParamWrapper(module);
    }

    public static HttpModule_ProvideCommonParamWrapperFactory create(HttpModule module)
    {
        return new HttpModule_ProvideCommonParamWrapperFactory(module);
    }

    public static CommonParamWrapper proxyProvideCommonParamWrapper(HttpModule instance)
    {
        // The module returns the wrapper built in its constructor, so every get() yields that same
        // object; a null field would make checkNotNull throw with this message.
        return Preconditions.checkNotNull(instance.provideCommonParamWrapper(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
