package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

import java.io.Serializable;

/**
 * 其他平台授权信息
 */
@Public(sdkName = "shareSDK")
public interface IAuthInfo extends Serializable{


    /**
     * 获取平台
     */
    public AuthType getType();

    /**
     * 授权appkey
     */
    public String getAppKey();

    /**
     * 授权secret
     */
    public String getAppSecret();

    /**
     * 回调
     */
    public String getRedirectUrl();


}
