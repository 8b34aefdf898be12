/*
 * Lists the third-party platforms an authorization can come from; AuthResult turns the chosen one
 * into a channel number.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

import java.io.Serializable;

/**
 * 授权平台类型
 */
@Public(sdkName = "shareSDK")
public enum AuthType implements Serializable{
    TYPE_SINA_WEIBO ,
    TYPE_QQ_ZONE ,
    TYPE_QQ ,
    TYPE_WEIXIN ,
    TYPE_WEIXIN_CIRCLE ;
}
