/*
 * Read-only holder for a WeChat user-info reply. No setters or constructor exist, so fields stay 0
 * or null until written directly.
 */
package com.selravo.wjz.model.api;

/**
 * WeChat user-info answer.
 */
public class WeixinUserInfoResponse extends BaseModel {
    private int errcode;
    private String openid;
    private String unionid;
    private String nickname;
    /**
     * Kept as a raw int; nothing here maps it to a label.
     */
    private int sex;
    private String headimgurl;

    public int getErrcode() {
        return errcode;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
