/*
 * Produces the HttpPostApi service by passing the Retrofit from its provider to
 * CommonModule.providePostApi, in the same way as the GET-side factory. Each get() repeats both
 * the provider lookup and the module call. Between calls the factory keeps only the module and
 * provider references.
 */
package com.selravo.wjz.module;

import com.selravo.wjz.http.HttpPostApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CommonModule_ProvideHttpPostApiFactory implements Factory<HttpPostApi> {
  private final CommonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CommonModule_ProvideHttpPostApiFactory(
      CommonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HttpPostApi get() {
    // A null from providePostApi surfaces as a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providePostApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideHttpPostApiFactory create(
      CommonModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CommonModule_ProvideHttpPostApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link CommonModule#providePostApi(Retrofit)}. */
  public static HttpPostApi proxyProvidePostApi(CommonModule instance, Retrofit retrofit) {
    // This static entry point skips the provider, so the caller must already hold a Retrofit.
    return Preconditions.checkNotNull(
        instance.providePostApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
