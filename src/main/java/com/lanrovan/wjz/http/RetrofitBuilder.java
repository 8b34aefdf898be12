package com.lanrovan.wjz.http;

import android.util.Log;

import com.lanrovan.wjz.http.interceptor.CustomLoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Http Client Configuration
 */
public class RetrofitBuilder {
    /**
     * Sizes the connection pool; for example, four cores give 4*2+1 = 9 idle connections.
     */
    private final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Static, so each new builder overwrites the base URL seen through this class.
     */
    public static String baseUrl;
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient.Builder clientBuilder;

    /**
     * Instantiates a new Retrofit builder.
     *
     * @param baseUrl the base url
     */
    public RetrofitBuilder(String baseUrl) {
        RetrofitBuilder.baseUrl = baseUrl;
        // A base URL that Retrofit rejects throws right here in the constructor.
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(RetrofitBuilder.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        clientBuilder = createClientBuilder();
    }

    /**
     * Add interceptor retrofit builder.
     *
     * @param interceptor the interceptor
     * @return the retrofit builder
     */
    public RetrofitBuilder addInterceptor(Interceptor interceptor) {
        clientBuilder.addInterceptor(interceptor);
        return this;
    }

    /**
     * Add converter factory retrofit builder.
     *
     * @param factory the factory
     * @return the retrofit builder
     */
    public RetrofitBuilder addConverterFactory(Converter.Factory factory) {
        retrofitBuilder.addConverterFactory(factory);
        return this;
    }

    /**
     * Read and connect timeouts are 30 s each; idle pooled connections are evicted after 5 s.
     */
    private OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        ConnectionPool connectionPool = new ConnectionPool(cpuCount * 2 + 1, 5000, TimeUnit.MILLISECONDS);
        builder.connectionPool(connectionPool);
        return builder;
    }

    /**
     * Sets cookie jar.
     *
     * @param cookieJar the cookie jar
     * @return the retrofit builder
     */
    public RetrofitBuilder setCookieJar(CookieJar cookieJar) {
        clientBuilder.cookieJar(cookieJar);
        return this;
    }

    /**
     * Build retrofit.
     *
     * @return the retrofit
     */
    public Retrofit build() {
        // Interceptors and the cookie jar must be added before build; later changes do not affect
        // the client already built.
        retrofitBuilder.client(clientBuilder.build());
        return retrofitBuilder.build();
    }

    /**
     * 日志输出
     */
    public static class HttpLogger implements CustomLoggerInterceptor.Logger {

        @Override
        public void log(String log) {
            Log.i("HttpLog", log);
        }
    }
}
