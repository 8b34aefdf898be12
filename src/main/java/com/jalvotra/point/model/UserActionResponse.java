/*
 * code starts at -1, so a response that is never filled reads as failure.
 */
package com.jalvotra.point.model;

/**
 * 上传客户端事件的返回，code 为 0 表示成功
 */
public class UserActionResponse {
    public int code = -1;
    public String error;

    @Override
    public String toString() {
        // Example: code 0 and error null give {"code":0,"error":null}, the text ResponseListener
        // hands on as responseJson.
        return "{\"code\":" + code + ",\"error\":" + (error == null ? "null" : "\"" + error + "\"") + "}";
    }
}
