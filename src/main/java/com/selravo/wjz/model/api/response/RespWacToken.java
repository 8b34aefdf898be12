/*
 * Response holder that adds a token string and a bindMobile flag to RespBase's fields.
 */
package com.selravo.wjz.model.api.response;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Marks the class for the code shrinker to keep, so its name and fields are not stripped or
 * renamed.
 */
@Keep
public class RespWacToken extends RespBase implements Serializable{
    private String token;
    /**
     * Boxed Boolean, so getBindMobile can return null; unboxing it without a check would throw.
     */
    private Boolean bindMobile;
    public String getToken() {
        return token;
    }
    public Boolean getBindMobile() {
        return bindMobile;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setBindMobile(Boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

}
