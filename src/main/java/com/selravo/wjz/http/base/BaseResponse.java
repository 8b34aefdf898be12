package com.selravo.wjz.http.base;

import java.io.Serializable;

/**
 * 接口返回：code 为 "0" 表示成功，error 为错误描述，data 为数据
 */
public class BaseResponse<T> implements Serializable {

    private String code;
    private String error;
    private T data;

    public BaseResponse() {
    }

    public BaseResponse(T data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean success() {
        return "0".equals(code);
    }
}
