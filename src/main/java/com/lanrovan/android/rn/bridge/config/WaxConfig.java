/*
 * Reads facts about the bundle shipped with the app from a static JSON config under the "rnBundle"
 * key: whether it was built locally, and its shasum values. When config is null, each getter
 * returns its default, false or null.
 */
package com.lanrovan.android.rn.bridge.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaxConfig {
    private static JSONObject config = null;

    /**
     * Caches the flag: it stays null until a read succeeds, then later calls reuse it.
     */
    private static Boolean builtLocally = null;

    /**
     * 当前包内的RNBundle是否为本地构建
     *
     * @return 是否为本地构建
     */
    public static boolean isBuiltLocally() {
        boolean locallyBuilt = false;

        if (config != null) {
            try {
                if (builtLocally != null) {
                    locallyBuilt = builtLocally;
                } else {
                    // getJSONObject throws when "rnBundle" is missing. The catch then returns
                    // false and leaves the cache null, so the next call reads again.
                    builtLocally = config.getJSONObject("rnBundle").optBoolean("builtLocally", false);
                    locallyBuilt = builtLocally;
                }
            } catch (JSONException e) {
                // Ignore exceptions
            }
        }

        return locallyBuilt;
    }

    /**
     * 获取当前包内RNBundle的所有shasum
     *
     * @return 所有shasum拼接的值
     */
    public static String getShasums() {
        // Passing null selects the whole-value branch of getShasum.
        return getShasum(null);
    }


    /**
     * 获取当前包内RNBundle的指定shasum
     *
     * @param partName 某个具体的RNBundle shasum名称，若为空字符串则返回全部shasum拼接后的值
     * @return 当前RNBundle的shasum
     */
    public static String getShasum(String partName) {
        String shasum = null;

        if (config != null) {
            try {
                JSONObject rnBundle = config.getJSONObject("rnBundle");
                if (TextUtils.isEmpty(partName)) {
                    // Whole-value branch: returns the "shasums" entry in string form, or "" when
                    // the key is absent.
                    shasum = rnBundle.optString("shasums");
                } else {
                    // Named lookup: "shasums" must be an array of objects with "name" and
                    // "shasum". The first matching name wins; no match or no array leaves null.
                    JSONArray shasums = rnBundle.optJSONArray("shasums");
                    if (shasums != null) {
                        for (int i = 0; i < shasums.length(); i++) {
                            JSONObject shasumObject = shasums.optJSONObject(i);
                            if (partName.equals(shasumObject.optString("name"))) {
                                shasum = shasumObject.optString("shasum");
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Ignore exceptions
            }
        }

        return shasum;
    }

}
