/*
 * Adds its params to the url's query at build time and sends no body.
 */
package com.lanrovan.lib.wacvolley.builder;

import android.net.Uri;

import com.android.volley.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request whose params travel in the url's query (GET unless set otherwise).
 */
public class UrlQueryRequestBuilder<T> extends RequestBuilder<T, UrlQueryRequestBuilder<T>> {

    /**
     * Keeps insertion order, so params appear in the url in the order they were added; repeat
     * calls merge, and a later value for a key wins.
     */
    private Map<String, String> queryParams = new LinkedHashMap<>();

    public UrlQueryRequestBuilder() {
        super(Request.Method.GET);
    }

    public UrlQueryRequestBuilder<T> setQueryParams(Map<String, String> params) {
        queryParams.putAll(params);
        return this;
    }

    @Override
    protected String getUrl() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            // appendQueryParameter encodes keys and values and keeps any query already in the url.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected byte[] getBody() {
        return null;
    }

    @Override
    protected String getBodyContentType() {
        return null;
    }
}
