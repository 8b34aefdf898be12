/*
 * Two lookup tables keyed by the same source string: one maps a source to a target code, the other
 * to a type. Lookups return null for unknown sources, and a repeated put replaces the earlier
 * value.
 */
package com.lanrovan.android.neutron.vo;

import java.util.HashMap;
import java.util.Map;

public class RouterConfig {

    private final Map<String, String> mRouterMap  = new HashMap<>();
    private final Map<String, String> mTypeMap    = new HashMap<>();

    public String getTargetCode(String source) {
        return mRouterMap.get(source);
    }

    public String getType(String source) {
        return mTypeMap.get(source);
    }

    public void putTarget(String source, String targetCode) {
        mRouterMap.put(source, targetCode);
    }

    public void putType(String source, String type) {
        mTypeMap.put(source, type);
    }
}
