// Stand-in for the Weibo SDK: the token a Weibo authorisation returns.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final String refreshToken;
    private final long expiresTime;
    private final String uid;

    public Oauth2AccessToken(String token, String refreshToken, long expiresTime, String uid) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiresTime = expiresTime;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUid() {
        return uid;
    }
}
