/*
 * Hands the share library the WeChat Moments authorization under TYPE_WEIXIN_CIRCLE; its app key
 * and secret strings are the same ones WechatData returns, so both files must be edited together.
 */
package com.selravo.wjz.sdk.planck.authinfo;

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;

/**
 * 微信朋友圈分享的授权信息
 */
public class WechatCircleData implements IAuthInfo {
    @Override
    public AuthType getType() {
        return AuthType.TYPE_WEIXIN_CIRCLE;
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
