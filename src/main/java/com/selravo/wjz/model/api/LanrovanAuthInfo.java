package com.selravo.wjz.model.api;

/**
 * The finance screen sign-in for the user.
 */
public class LanrovanAuthInfo extends BaseModel {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
