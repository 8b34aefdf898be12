/*
 * Carries the fields of a WeChat OAuth token reply. It has only getters and no constructor, so
 * every field keeps its default (0 or null) unless written directly.
 */
package com.selravo.wjz.model.api;

/**
 * WeChat OAuth access-token answer.
 */
public class WeixinResponseToken extends BaseModel {
    /**
     * Stays 0 when the reply sets no errcode, so a 0 here cannot tell success from a missing
     * field.
     */
    private int errcode;
    private String errmsg;
    private String access_token;
    private String openid;
    private String unionid;
    private long expires_in;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
