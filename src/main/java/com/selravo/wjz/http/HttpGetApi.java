/*
 * Declares Retrofit GET calls whose full address is given on each call through @Url, with query
 * parameters taken from a map. Each call returns an RxJava Flowable of the parsed user-info or
 * token response.
 */
package com.selravo.wjz.http;

import com.selravo.wjz.model.api.WeixinResponseToken;
import com.selravo.wjz.model.api.WeixinUserInfoResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpGetApi {
    String GET_API_TAG = HttpGetApi.class.getSimpleName();

    @GET
    Flowable<WeixinUserInfoResponse> get_weixin_userinfo(@Url String url, @QueryMap Map<String, String> query);

    @GET
    Flowable<WeixinResponseToken> get_weixin_token(@Url String url, @QueryMap Map<String, String> query);
}
