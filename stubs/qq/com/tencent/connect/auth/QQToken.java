// Stand-in for the QQ open SDK (com.tencent.connect.auth): the session a QQ login leaves.
package com.tencent.connect.auth;

/**
 * Validity here ignores expiry, which the SDK's isSessionValid also checks.
 */
public class QQToken {
    final String appId;
    String openId;
    String accessToken;
    long expiresIn;
    String nickname;

    QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            this.expiresIn = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            this.expiresIn = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }
}
