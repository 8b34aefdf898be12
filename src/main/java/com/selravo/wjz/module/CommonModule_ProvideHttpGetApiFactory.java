/*
 * Turns a Retrofit instance into the HttpGetApi service by calling CommonModule.provideGetApi
 * inside get(). The Retrofit provider is asked on every get(), so whether callers share one
 * Retrofit depends on how that provider is bound, not on this class.
 */
package com.selravo.wjz.module;

import com.selravo.wjz.http.HttpGetApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CommonModule_ProvideHttpGetApiFactory implements Factory<HttpGetApi> {
  private final CommonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CommonModule_ProvideHttpGetApiFactory(
      CommonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HttpGetApi get() {
    // A null service from the module throws a NullPointerException here and does not reach the
    // place that asked for it.
    return Preconditions.checkNotNull(
        module.provideGetApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonModule_ProvideHttpGetApiFactory create(
      CommonModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CommonModule_ProvideHttpGetApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link CommonModule#provideGetApi(Retrofit)}. */
  public static HttpGetApi proxyProvideGetApi(CommonModule instance, Retrofit retrofit) {
    // The caller supplies the Retrofit directly, and the null check stays the same.
    return Preconditions.checkNotNull(
        instance.provideGetApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
