/*
 * One shared instance holds one IAuthInfo per AuthType. Registering a type again replaces its
 * entry but keeps its first position, since a LinkedHashMap keeps insertion order.
 */
package com.soltabex.share.util;

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各分享渠道的授权信息登记处
 */
public class AuthInfoRegister {

    private static final AuthInfoRegister sInstance = new AuthInfoRegister();

    public final Map<AuthType, IAuthInfo> authInfoHashMap = new LinkedHashMap<>();

    public static AuthInfoRegister getInstance() {
        return sInstance;
    }

    public void register(AuthType authType, IAuthInfo authInfo) {
        authInfoHashMap.put(authType, authInfo);
    }
}
