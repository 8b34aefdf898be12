/*
 * The host implements this one-method callback, marked @Public for the shareSDK, to receive that
 * string.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

/**
 * 微信打开本应用时带来的消息（WXMediaMessage.messageExt）
 */
@Public(sdkName = "shareSDK")
public interface GetMsgFromWexinListener {
    void onGetMsg(String messageExt);
}
