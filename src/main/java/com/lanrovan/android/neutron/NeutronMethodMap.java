/*
 * Maps a source url to its native proxy in two steps: the router table in force gives the target
 * code, and this class's own NeutronManages proxy map gives the object for that code.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.exception.NeutronException;
import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.NeutronError;

import java.util.Map;

/**
 * Finds the native service proxy a source routes to, through its target code.
 */
public class NeutronMethodMap {

    private static final NeutronMethodMap instance = new NeutronMethodMap();

    private final Map proxyMap = new NeutronManages().proxyMap;

    public static NeutronMethodMap getInstance() {
        return instance;
    }

    public INeutronProxy getProxy(String source) throws NeutronException {
        String targetCode = NeutronConfigManage.getInstance().getConfig().getRouter().getTargetCode(source);
        Object proxy = targetCode == null ? null : proxyMap.get(targetCode);
        // A missing route, an unknown code and an entry that is not an INeutronProxy all end in
        // the same TARGET_NOT_IMPLEMENT error, which names the source.
        if (!(proxy instanceof INeutronProxy)) {
            throw new NeutronException(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(),
                    ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage() + ": " + source));
        }
        return (INeutronProxy) proxy;
    }
}
