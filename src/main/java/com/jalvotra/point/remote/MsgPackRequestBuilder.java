/*
 * Fluent builder that collects the method, url, headers, listeners and parser, then produces a
 * WacRequest whose body is the MessagePack bytes of the given object. Setters may be called in any
 * order, and build reads their values at that moment. The body is packed last in build, so an
 * unpackable body makes build fail rather than the send.
 */
package com.jalvotra.point.remote;

import com.android.volley.Request;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 构建以 MessagePack 为请求体的 Volley 请求
 */
public class MsgPackRequestBuilder<T> {

    private Object body;
    /**
     * Defaults to POST; setMethod overrides it with a Request.Method constant.
     */
    private int method = Request.Method.POST;
    private String url;
    private final Map<String, String> headers = new HashMap<>();
    private WacErrorListener errorListener;
    private ResponseListener<T> responseListener;
    private ResponseParser<T> parser;

    public MsgPackRequestBuilder<T> setBody(Object body) {
        this.body = body;
        return this;
    }

    public MsgPackRequestBuilder<T> setMethod(int method) {
        this.method = method;
        return this;
    }

    public MsgPackRequestBuilder<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * A null value is dropped rather than stored, so optional headers can be passed without
     * checks; a repeated name replaces the earlier value.
     */
    public MsgPackRequestBuilder<T> addHeader(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public MsgPackRequestBuilder<T> setErrorListener(WacErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public MsgPackRequestBuilder<T> setResponseListener(ResponseListener<T> responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public MsgPackRequestBuilder<T> setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public Request<T> build() {
        WacRequest<T> request = new WacRequest<T>(method, url, errorListener);
        request.setParser(parser).setHeaders(headers).setBodyContentType("application/x-msgpack");
        if (responseListener != null) {
            // The listener is copied into a final local so the anonymous Volley listener can
            // capture it; setter calls on the builder after build do not change this request.
            final ResponseListener<T> listener = responseListener;
            request.setResponseListener(new com.android.volley.Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    listener.onResponse(response);
                }
            });
        }
        try {
            // A null body packs as a MessagePack nil rather than failing; an IOException is
            // rethrown unchecked so callers of build need no try.
            request.setBody(MsgPackStorageUtils.getInstance().write(body));
        } catch (IOException e) {
            throw new IllegalArgumentException("body can't be packed", e);
        }
        return request;
    }
}
