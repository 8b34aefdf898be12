/*
 * The host implements this, marked @Public for the shareSDK, to supply the app ID and the secret.
 */
package com.soltabex.share.pay;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.soltabex.share.pay.data.RePaymentAuthInfo;

/**
 * 宿主提供微信还款用的应用信息
 */
@Public(sdkName = "shareSDK")
public interface IRePayInfo {

    RePaymentAuthInfo getAuthInfo();
}
