/*
 * Shares one static Gson instance and hides conversion failures: toJson returns an empty string
 * and fromJson returns null when Gson throws. MapTypeToken carries the generic type Map<String,
 * Object> for Gson.
 */
package com.lanrovan.wjz.tool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * json相关工具类
 */
public class JsonUtil {

    private static Gson gson = new Gson();

    public static String toJson(Object object, Class objClass) {

        String value = "";
        try {
            value = gson.toJson(object, objClass);
        } catch (Exception e) {
        }
        return value;
    }

    public static <T> T fromJson(String json, Class<T> objClass) {

        T object = null;
        try {
            object = gson.fromJson(json, objClass);
        } catch (Exception e) {
        }

        return object;
    }

    static final class MapTypeToken extends TypeToken<Map<String, Object>> {
        MapTypeToken() {
        }
    }
}
