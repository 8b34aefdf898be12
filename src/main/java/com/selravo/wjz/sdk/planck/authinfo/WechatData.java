/*
 * Hands the share library the WeChat authorization under TYPE_WEIXIN; it returns the same app key
 * and secret strings as WechatCircleData and differs from it only in its type.
 */
package com.selravo.wjz.sdk.planck.authinfo;

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;

/**
 * 微信好友分享与登录的授权信息
 */
public class WechatData implements IAuthInfo {
    @Override
    public AuthType getType() {
        return AuthType.TYPE_WEIXIN;
    }

    @Override
    public String getAppKey() {
        return "YOUR_WEIXIN_APP_ID";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_WEIXIN_APP_SECRET";
    }

    @Override
    public String getRedirectUrl() {
        return "";
    }
}
