/*
 * Forwards SDK initialisation to ShareController.init, passing the context, repay info and auth
 * info map unchanged.
 */
package com.soltabex.share;

import android.content.Context;

import com.soltabex.share.pay.IRePayInfo;

import java.util.Map;

public class shareSDK$Init {
    public static void initSDK(Context context, IRePayInfo repayInfo, Map<AuthType, IAuthInfo> authInfoHashMap){
        ShareController.init(context, repayInfo, authInfoHashMap);
    }
}
