/*
 * Adapter that merges Volley's success callback and the Wac error callback into one
 * onResponse(success, json, error); a success passes the response's toString, such as a
 * UserActionResponse's JSON text, and a failure passes only the error message.
 */
package com.jalvotra.point.remote;

import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * 打点请求的回调：成功与失败都回到同一个 onResponse，T 为请求声明的结果类型
 */
public abstract class ResponseListener<T> implements Response.Listener<Object>, WacErrorListener {

    @Override
    public void onResponse(Object response) {
        onResponse(true, response == null ? null : response.toString(), null);
    }

    @Override
    public void onErrorResponse(WacError error) {
        onResponse(false, null, error == null ? null : error.getMessage());
    }

    public abstract void onResponse(boolean success, String responseJson, String errorMessage);
}
