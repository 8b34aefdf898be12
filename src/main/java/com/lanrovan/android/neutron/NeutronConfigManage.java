/*
 * Holds the router table. The default table is built once, lazily, from the proxy map's target
 * codes, and updateRouterData swaps in a parsed remote delivery, which getConfig then prefers.
 * Each delivery is parsed onto a fresh copy of the defaults, so remote routes add to or replace
 * built-in ones, and a later delivery replaces an earlier one as a whole.
 */
package com.lanrovan.android.neutron;

import android.text.TextUtils;
import android.util.Log;

import com.lanrovan.android.neutron.vo.NeutronConfig;
import com.lanrovan.android.neutron.vo.RewriteConfig;
import com.lanrovan.android.neutron.vo.RouterConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The router table in force: the built-in one (every native service of NeutronManages, routed from
 * "nt://host/path" as its target code names it), or the built-in one overlaid with the last remote
 * delivery of the form
 * {"router":[{"source":..,"target":..,"type":..}],"rewrite":[{"from":regex,"to":replacement}]}.
 */
public class NeutronConfigManage {

    private static final NeutronConfigManage instance = new NeutronConfigManage();

    /**
     * Volatile so that a delivery applied on one thread is seen by routers on other threads; it
     * stays null until the first readable delivery.
     */
    volatile NeutronConfig remoteConfig;
    private NeutronConfig defaultConfig;

    public static NeutronConfigManage getInstance() {
        return instance;
    }

    private NeutronConfigManage() {
    }

    public NeutronConfig getConfig() {
        // Read once into a local, so the null check and the return see the same value.
        NeutronConfig remote = remoteConfig;
        return remote != null ? remote : getDefaultConfig();
    }

    public synchronized NeutronConfig getDefaultConfig() {
        if (defaultConfig == null) {
            RouterConfig router = new RouterConfig();
            putDefaultTargets(router);
            defaultConfig = new NeutronConfig(router, new RewriteConfig());
        }
        return defaultConfig;
    }

    private static void putDefaultTargets(RouterConfig router) {
        for (Object key : new NeutronManages().proxyMap.keySet()) {
            String targetCode = (String) key;
            String[] parts = targetCode.split("_");
            if (parts.length >= 2) {
                router.putTarget("nt://" + parts[0] + "/" + parts[1], targetCode);
            }
        }
    }

    /**
     * Applies a remote delivery; an unreadable one leaves the table in force unchanged.
     */
    public void updateRouterData(String data) {
        NeutronConfig config = parseConfig(data);
        if (config != null) {
            remoteConfig = config;
        }
    }

    /**
     * The built-in table overlaid with the delivery's entries, or null when it is not JSON.
     */
    public NeutronConfig parseConfig(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            RouterConfig router = new RouterConfig();
            putDefaultTargets(router);
            JSONArray routes = json.optJSONArray("router");
            for (int i = 0; routes != null && i < routes.length(); i++) {
                // getJSONObject throws when an entry is not an object, and the catch below then
                // rejects the whole delivery.
                JSONObject route = routes.getJSONObject(i);
                String source = route.optString("source");
                if (TextUtils.isEmpty(source)) {
                    continue;
                }
                // A later entry for the same source is put after an earlier one; a route with no
                // target passes null as its target code.
                router.putTarget(source, route.optString("target", null));
                if (!TextUtils.isEmpty(route.optString("type"))) {
                    router.putType(source, route.optString("type"));
                }
            }
            RewriteConfig rewrite = new RewriteConfig();
            JSONArray rules = json.optJSONArray("rewrite");
            for (int i = 0; rules != null && i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                // Rules missing from or to are still added; RewriteRule.rewrite leaves the url
                // unchanged for them.
                rewrite.putRewrite(new Rewrite.RewriteRule(rule.optString("from", null), rule.optString("to", null)));
            }
            return new NeutronConfig(router, rewrite);
        } catch (JSONException e) {
            Log.w("NeutronConfigManage", "invalid router data: " + e.getMessage());
            return null;
        }
    }
}
