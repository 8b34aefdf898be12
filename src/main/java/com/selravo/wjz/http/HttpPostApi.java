/*
 * Declares Retrofit POST calls on paths relative to the client's base URL. Each call sends its
 * argument as the request body through the configured converter and returns an RxJava Flowable.
 */
package com.selravo.wjz.http;

import com.selravo.wjz.http.request.ConstListRequest;
import com.selravo.wjz.http.request.LoginRequest;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.lanrovan.wjz.http.data.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HttpPostApi {
    String POST_API_TAG = HttpPostApi.class.getSimpleName();

    @POST("/user/login")
    Flowable<BaseResponse<HpUser>> startUserLogin(@Body LoginRequest request);

    @POST("/sync/sync_all")
    Flowable<BaseResponse<RespSyncData>> syncAll(@Body HashMap<String, Object> param);

    /**
     * Unlike the other two calls, this result is not wrapped in BaseResponse.
     */
    @POST("/base/const_list")
    Flowable<RespConstList> getConstList(@Body ConstListRequest request);
}
