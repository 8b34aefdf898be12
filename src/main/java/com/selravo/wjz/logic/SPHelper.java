/*
 * Keeps per-key boolean flags as one JSON map stored under the preference key example_new_list
 * through SPUtils. Each save reads the whole map, changes one entry and writes the whole map back;
 * reads parse it again and fall back to true.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.SPUtils;

import java.util.HashMap;

public class SPHelper {
    /**
     * A stored JSON string is parsed and updated; when none is stored, a new map is started, and
     * put writes the map back either way.
     */
    public static void saveExampleFlag(Context context, String mark, boolean isUser) {
        SPUtils spUtils = new SPUtils(context);
        String jsonStr = spUtils.get("example_new_list", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            HashMap<String, Boolean> map = (HashMap<String, Boolean>) JsonUtil.fromJson(jsonStr, HashMap.class);
            put(map, mark, isUser, spUtils);
        } else {
            HashMap<String, Boolean> map = new HashMap<>();
            put(map, mark, isUser, spUtils);
        }
    }

    /**
     * Replaces any earlier value for the key, then saves the entire map as JSON.
     */
    private static void put(HashMap<String, Boolean> map, String key, boolean isUser, SPUtils spUtils) {
        map.put(key, isUser);
        spUtils.put("example_new_list", JsonUtil.toJson(map, HashMap.class));
    }

    /**
     * Returns the saved flag for mark, or true when nothing is stored or the key is absent, so a
     * flag reads true until it is saved as false.
     */
    public static boolean readExampleFlag(Context context, String mark) {
        SPUtils spUtils = new SPUtils(context);
        String jsonStr = spUtils.get("example_new_list", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            HashMap<String, Boolean> map = (HashMap<String, Boolean>) JsonUtil.fromJson(jsonStr, HashMap.class);
            String key = String.valueOf(mark);
            if (map.containsKey(key)) {
                return map.get(key);
            }
        }
        return true;
    }

}
