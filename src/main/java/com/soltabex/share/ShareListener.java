/*
 * Receives the outcome of a share or auth: success with its AuthResult, cancel, or an error
 * message.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

@Public(sdkName = "shareSDK")
public interface ShareListener {
    void onSuccess(AuthResult authResult);

    void onCancel();

    void onError(String errorMsg);

}
