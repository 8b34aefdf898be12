/*
 * Reads the RN runtime's version map by reflection, with no compile-time reference to that class.
 */
package com.lanrovan.android.rn.bridge.compat;

import java.util.Map;

/**
 * Version of the RN runtime in the app, read from its ReactNativeVersion class.
 */
public class RNVersion {

    public static String getVersion() {
        try {
            Object version = Class.forName("com.facebook.react.modules.systeminfo.ReactNativeVersion")
                    .getField("VERSION").get(null);
            Map map = (Map) version;
            // With major 0, minor 61 and patch 5 this gives "0.61.5"; any lookup or cast failure
            // gives "unknown".
            return map.get("major") + "." + map.get("minor") + "." + map.get("patch");
        } catch (Exception e) {
            return "unknown";
        }
    }
}
