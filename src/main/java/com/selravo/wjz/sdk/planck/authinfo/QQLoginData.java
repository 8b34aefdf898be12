/*
 * Hands the share library the QQ authorization: getType reports TYPE_QQ, and the app key and app
 * secret are fixed strings returned by their getters, not read at run time.
 */
package com.selravo.wjz.sdk.planck.authinfo;

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;

/**
 * QQ 登录与分享的授权信息
 */
public class QQLoginData implements IAuthInfo {
    @Override
    public AuthType getType() {
        return AuthType.TYPE_QQ;
    }

    @Override
    public String getAppKey() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_QQ_APP_KEY";
    }

    @Override
    public String getRedirectUrl() {
        return "";
    }
}
