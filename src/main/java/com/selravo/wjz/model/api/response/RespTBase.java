/*
 * Generic response adding a typed data payload to RespBase's status, message and key.
 */
package com.selravo.wjz.model.api.response;

public class RespTBase<T> extends RespBase {

    T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
