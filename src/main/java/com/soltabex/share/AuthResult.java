/*
 * Holds the outcome of a third-party sign-in: tokens, account id, nickname, expiry and platform.
 * setAuthType also derives the numeric channel through ShareJsonData.type2Int.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

/**
 * 三方授权回调结果
 */
@Public(sdkName = "shareSDK")
public class AuthResult{
    private String token; //平台授权过后的令牌
    private String refreshToken; //刷新令牌
    private String sourceAccount; //唯一标识 微博是UID 微信是openID QQ是OpentID
    private String nickName; //用户昵称
    private long expiresTime; //过期时间戳
    private AuthType authType;
    /**
     * Has no setter of its own and stays 0 until setAuthType runs.
     */
    private int channel;

    public int getChannel() {
        return channel;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
        // The channel is recomputed on every platform change, so it stays in step with authType.
        // No other member assigns either field.
        this.channel = ShareJsonData.type2Int(authType);
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public long getExpiresTime() {
        return expiresTime;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSourceAccount(String sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
