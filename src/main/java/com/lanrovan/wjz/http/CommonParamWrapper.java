package com.lanrovan.wjz.http;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Every Http params single entry
 */
public class CommonParamWrapper {
    /**
     * save all the params for Http request, in HashMap Type
     */
    ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

    /**
     * add one param into params map
     *
     * @param key   param key
     * @param value param value
     */
    public void addParam(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so either one throws
        // NullPointerException.
        params.put(key, value);
    }

    /**
     * get the params map
     *
     * @return params map
     */
    public ConcurrentHashMap<String, String> getParams() {
        // Returns the live map, so caller changes show up in later requests.
        return params;
    }

}
