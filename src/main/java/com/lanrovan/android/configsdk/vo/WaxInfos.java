/*
 * Pairs the host app with a list of its modules; getWaxInfos returns the live list, so callers
 * fill it by adding to it.
 */
package com.lanrovan.android.configsdk.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The host app and the modules it carries.
 */
public class WaxInfos {
    private final WaxApp waxApp;
    private final List<WaxInfo> waxInfos = new ArrayList<>();

    public WaxInfos(WaxApp waxApp) {
        this.waxApp = waxApp;
    }

    public WaxApp getWaxApp() {
        return waxApp;
    }

    public List<WaxInfo> getWaxInfos() {
        return waxInfos;
    }
}
