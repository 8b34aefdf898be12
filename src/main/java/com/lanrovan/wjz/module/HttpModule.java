/*
 * Sets up the app's HTTP stack for Dagger. The device and app values given to the constructor go
 * into one CommonParamWrapper, which the body and query interceptors receive. A CookieHolder
 * backed by UserCookiePrefs feeds a singleton CookieManager, and that manager supplies both the
 * CookieJar and the header interceptor's cookie interface. Two Retrofit instances are assembled,
 * each from its own RetrofitBuilder: "post_retrofit" adds the body interceptor and the custom
 * converter, while "get_retrofit" uses a Gson converter instead. Interceptors and converters are
 * told apart only by their @Named strings, so a provider and every parameter that consumes it must
 * use the same string.
 */
package com.lanrovan.wjz.module;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.lanrovan.wjz.http.CommonParamWrapper;
import com.lanrovan.wjz.http.CustomConverterFactory;
import com.lanrovan.wjz.http.RetrofitBuilder;
import com.lanrovan.wjz.http.base.CookieHolder;
import com.lanrovan.wjz.http.base.CookieManager;
import com.lanrovan.wjz.http.interceptor.BodyInterceptor;
import com.lanrovan.wjz.http.interceptor.CustomLoggerInterceptor;
import com.lanrovan.wjz.http.interceptor.HeaderInterceptor;
import com.lanrovan.wjz.http.interceptor.HttpCacheInterceptor;
import com.lanrovan.wjz.http.interceptor.QueryParamInterceptor;
import com.lanrovan.wjz.pref.UserCookiePrefs;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Http 模块
 */
@Module
public class HttpModule {

    /**
     * Root URL for each RetrofitBuilder and the prefix of the allowed cookie URLs; it is private
     * and set only in the constructor.
     */
    private String baseUrl;
    /**
     * Filled once by the constructor and returned as that same object by
     * provideCommonParamWrapper, so the body and query interceptors work from one shared set of
     * parameters.
     */
    private CommonParamWrapper commonParamWrapper;

    /**
     * The wrapper is built and filled here rather than in a provider, so it already holds all ten
     * values before any provider runs; each value is stored under a fixed key, and how addParam
     * treats a null value is up to CommonParamWrapper.
     */
    public HttpModule(String baseurl, String version, String timezone, String bundleID, String client,
                      String platform, String channel, String imei, String model, String os, String uuid) {
        this.baseUrl = baseurl;

        // initCommonParamWrapper also stores the new wrapper in the field, which is what makes the
        // values added below reachable through provideCommonParamWrapper.
        CommonParamWrapper wrapper = initCommonParamWrapper();
        wrapper.addParam("version", version);
        wrapper.addParam("timezone", timezone);
        wrapper.addParam("bundleID", bundleID);
        wrapper.addParam("channel", channel);
        wrapper.addParam("client", client);
        wrapper.addParam("platform", platform);
        wrapper.addParam("imei", imei);
        wrapper.addParam("model", model);
        wrapper.addParam("os", os);
        wrapper.addParam("uuid", uuid);
    }

    /**
     * Replaces the field with a new, empty wrapper on every call; it is private and called only
     * from the constructor.
     */
    private CommonParamWrapper initCommonParamWrapper() {
        commonParamWrapper = new CommonParamWrapper();
        return commonParamWrapper;
    }

    /**
     * Returns the field instead of building a wrapper, so every injection gets the instance the
     * constructor filled in.
     */
    @Provides
    @Singleton
    public CommonParamWrapper provideCommonParamWrapper() {
        return commonParamWrapper;
    }

    /**
     * Unscoped, so each call returns a new builder for baseUrl; the post and get Retrofit
     * providers therefore each configure a separate builder instance.
     */
    @Provides
    public RetrofitBuilder provideRetrofitBuilder() {
        return new RetrofitBuilder(baseUrl);
    }

    /**
     * The qualifier is spelled "httpCache_inteceptor", and both Retrofit providers ask for exactly
     * that string, so renaming it means changing all three places.
     */
    @Provides
    @Singleton
    @Named("httpCache_inteceptor")
    public Interceptor provideHttpCacheInterceptor(Context context) {
        return new HttpCacheInterceptor(context);
    }

    /**
     * Gets the shared wrapper through addCommonParams; of the two Retrofit instances built here,
     * only the post one receives this interceptor.
     */
    @Provides
    @Singleton
    @Named("body_interceptor")
    public Interceptor provideHttpBodyInterceptor(CommonParamWrapper wrapper) {
        BodyInterceptor interceptor = new BodyInterceptor();
        interceptor.addCommonParams(wrapper);
        return interceptor;
    }

    @Provides
    @Singleton
    @Named("logger_interceptor")
    public Interceptor provideLoggerInterceptor() {
        // Output goes through RetrofitBuilder.HttpLogger at level BODY; being a singleton, the
        // same instance is added to both Retrofit instances.
        CustomLoggerInterceptor loggingInterceptor = new CustomLoggerInterceptor(new RetrofitBuilder.HttpLogger());
        loggingInterceptor.setLevel(CustomLoggerInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * Only the three listed endpoints are allowed URLs: baseUrl (which Retrofit wants ending in
     * "/") without its last "/", then the path.
     */
    @Provides
    @Singleton
    public CookieManager provideCookieManager(CookieHolder cookieHolder) {
        CookieManager cookieManager = new CookieManager(cookieHolder);
        // One trailing slash is cut so the paths don't get a double slash: a baseUrl of "X/" gives
        // root "X" and "X/user/login". A baseUrl without a trailing slash is used as is, and a
        // null baseUrl makes endsWith throw.
        String root = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        cookieManager.addAllowedUrl(root + "/user/login");
        cookieManager.addAllowedUrl(root + "/user/oauth_reg");
        cookieManager.addAllowedUrl(root + "/user/oauth_unbind");
        return cookieManager;
    }

    @Provides
    @Singleton
    public CookieJar provideCookieJar(CookieManager cookieManager) {
        // The jar comes from the singleton CookieManager, so both Retrofit instances use a jar
        // from the same manager that the header interceptor is given.
        return cookieManager.getCookieJar();
    }

    @Provides
    @Singleton
    @Named("header_interceptor")
    public Interceptor provideHeaderInterceptor(CookieManager cookieManager) {
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        // The CookieManager passed in is the same singleton that yields the CookieJar above.
        headerInterceptor.setCookieInterface(cookieManager);
        return headerInterceptor;
    }

    @Provides
    @Singleton
    @Named("query_interceptor")
    public Interceptor provideQueryInterceptor(CommonParamWrapper params) {
        QueryParamInterceptor interceptor = new QueryParamInterceptor();
        // Receives the same shared wrapper as the body interceptor.
        interceptor.addCommonParams(params);
        return interceptor;
    }

    @Provides
    @Singleton
    @Named("custom_converter")
    public Converter.Factory provideCustomConverterFactory() {
        return new CustomConverterFactory();
    }

    @Provides
    @Singleton
    @Named("gson_converter")
    public Converter.Factory provideGsonConverterFactory() {
        // The Gson instance reads and writes Date fields with the pattern "yyyy-MM-dd HH:mm:ss",
        // where HH is the 24-hour field; a date string in any other shape fails to parse.
        return GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create());
    }

    @Provides
    @Singleton
    @Named("post_retrofit")
    public Retrofit providePostRetrofit(RetrofitBuilder retrofitBuilder,
                                 @Named("httpCache_inteceptor") Interceptor httpCacheInterceptor,
                                 @Named("body_interceptor") Interceptor bodyInterceptor,
                                 @Named("logger_interceptor") Interceptor loggerInterceptor,
                                 @Named("header_interceptor") Interceptor headerInterceptor,
                                 @Named("custom_converter") Converter.Factory converterFactory,
                                 CookieJar cookieJar) {

        // Interceptors reach the builder in this order: cache, then body, then header, and finally
        // the logger, after the converter and cookie jar are set. Reordering these calls changes
        // the order the builder receives them.
        return retrofitBuilder.addInterceptor(httpCacheInterceptor)
                .addInterceptor(bodyInterceptor)
                .addInterceptor(headerInterceptor)
                .addConverterFactory(converterFactory)
                .setCookieJar(cookieJar)
                .addInterceptor(loggerInterceptor)
                .build();
    }

    @Provides
    @Singleton
    @Named("get_retrofit")
    public Retrofit provideGetRetrofit(RetrofitBuilder retrofitBuilder,
                                @Named("httpCache_inteceptor") Interceptor httpCacheInterceptor,
                                @Named("logger_interceptor") Interceptor loggerInterceptor,
                                @Named("header_interceptor") Interceptor headerInterceptor,
                                @Named("gson_converter") Converter.Factory converterFactory,
                                CookieJar cookieJar) {

        // The same chain as the post Retrofit, but without the body interceptor and with the Gson
        // converter in place of the custom one; the logger is again added last.
        return retrofitBuilder.addInterceptor(httpCacheInterceptor)
                .addInterceptor(headerInterceptor)
                .addConverterFactory(converterFactory)
                .setCookieJar(cookieJar)
                .addInterceptor(loggerInterceptor)
                .build();
    }

    @Provides
    @Singleton
    public UserCookiePrefs provideUserCookiePrefs(Context context) {
        // The CookieHolder below is built on this single prefs object.
        return new UserCookiePrefs(context);
    }

    @Provides
    @Singleton
    public CookieHolder provideCookieHolder(UserCookiePrefs userCookiePrefs) {
        // The CookieManager singleton is built on this holder, so the cookie jar and the header
        // interceptor both end up working from these prefs.
        return new CookieHolder(userCookiePrefs);
    }

}
