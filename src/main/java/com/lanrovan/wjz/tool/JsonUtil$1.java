package com.lanrovan.wjz.tool;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type token for Map<String, Object>.
 */
final class JsonUtil$1 extends TypeToken<Map<String, Object>> {
    JsonUtil$1() {
    }
}
