/*
 * Stores a "shown" flag for each id inside one JSON object saved through SPUtils under the key
 * bubble_pic_url. markBubbleShown reads the whole map, adds the id and writes the map back, while
 * isBubbleShown parses it and looks the id up. Both methods are static synchronized, so their
 * read-modify-write steps do not interleave within this class.
 */
package com.selravo.usercenter.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.SPUtils;

import java.util.HashMap;

public class SPEventHelper {
    public synchronized static boolean markBubbleShown(Context ctx , String id) {
        // With no context nothing is stored and false is returned.
        if (ctx == null) {
            return false;
        }
        String value = SPUtils.getInstance(ctx).get("bubble_pic_url" , "");
        // A stored value is parsed and extended; an empty one starts a new map holding only this
        // id.
        if (!TextUtils.isEmpty(value)) {
            HashMap<String , Boolean>  map  = (HashMap<String , Boolean>) JsonUtil.fromJson(value, HashMap.class);
            map.put(id , true);
            String values = JsonUtil.toJson(map, HashMap.class);
            SPUtils.getInstance(ctx).put("bubble_pic_url" , values);
        } else {
            HashMap<String , Boolean>  map  = new HashMap<>();
            map.put(id , true);
            String values = JsonUtil.toJson(map, HashMap.class);
            SPUtils.getInstance(ctx).put("bubble_pic_url", values);
        }
        return true;
    }

    public synchronized static boolean isBubbleShown(Context ctx , String id) {
        if (ctx == null) {
            return false;
        }
        String value = SPUtils.getInstance(ctx).get("bubble_pic_url" , "");
        // An empty store or an absent id both give false, the same answer as an id that was never
        // marked.
        if (!TextUtils.isEmpty(value)) {
            HashMap<String , Boolean> map =   (HashMap<String , Boolean>) JsonUtil.fromJson(value, HashMap.class);
            if (map.containsKey(id)) {
                return map.get(id);
            }
        }
        return false;
    }
}
