/*
 * Stores the JSON as text when it is set, encodes it to UTF-8 bytes when the request is built, and
 * labels it application/json.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * A request that posts a JSON object or array as its body.
 */
public class JsonObjectRequestBuilder<T> extends RequestBuilder<T, JsonObjectRequestBuilder<T>> {

    private String json;

    public JsonObjectRequestBuilder() {
        super(Request.Method.POST);
    }

    public JsonObjectRequestBuilder<T> setJsonObjectParams(JSONObject params) {
        // Each setter replaces the last one, so only one object or array is sent.
        json = params.toString();
        return this;
    }

    public JsonObjectRequestBuilder<T> setJsonArrayParams(JSONArray params) {
        json = params.toString();
        return this;
    }

    @Override
    protected byte[] getBody() {
        // With no params the body is null, and WacRequest then falls back to Request's own body.
        return json == null ? null : json.getBytes(Charset.forName("utf-8"));
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
