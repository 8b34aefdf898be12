/*
 * Base class of the wac builders. Setters store the request settings, and build assembles a
 * WacRequest, asking the subclass for the url, body and content type at that moment. Subclasses
 * supply getBody and getBodyContentType and may override getUrl, as the query builder does.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * What every wac request builder sets: url, method, headers, parser and listeners. B is the
 * builder itself, so calls chain in any order.
 */
public abstract class RequestBuilder<T, B extends RequestBuilder<T, B>> {

    protected String url;
    protected int method;
    /**
     * setHeaders and addHeader merge into this map; a later value for the same name wins.
     */
    protected Map<String, String> headers = new HashMap<>();
    protected ResponseParser<T> parser;
    protected Response.Listener<? super T> responseListener;
    protected WacErrorListener errorListener;

    protected RequestBuilder(int method) {
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        // The cast holds when each subclass names itself as B, as the three builders here do.
        return (B) this;
    }

    public B setUrl(String url) {
        this.url = url;
        return self();
    }

    public B setHttpPath(String path) {
        // Another name for setUrl.
        return setUrl(path);
    }

    public B setMethod(int method) {
        this.method = method;
        return self();
    }

    public B setHeaders(Map<String, String> headers) {
        // Adds to the earlier headers rather than replacing them; a null map throws.
        this.headers.putAll(headers);
        return self();
    }

    public B addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    public B setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return self();
    }

    public B setResponseListener(Response.Listener<? super T> responseListener) {
        this.responseListener = responseListener;
        return self();
    }

    public B setErrorListener(WacErrorListener errorListener) {
        this.errorListener = errorListener;
        return self();
    }

    protected String getUrl() {
        return url;
    }

    /**
     * The request body, or null for none.
     */
    protected abstract byte[] getBody();

    protected abstract String getBodyContentType();

    public Request<T> build() {
        WacRequest<T> request = new WacRequest<>(method, getUrl(), errorListener);
        request.setParser(parser);
        request.setHeaders(headers);
        // getBody runs here, so multipart files are read at build time, not when the request is
        // sent.
        request.setBody(getBody());
        request.setBodyContentType(getBodyContentType());
        // The stored listener accepts a supertype of T, so it is wrapped in a Listener<T>, which
        // is the type WacRequest's setter takes.
        final Response.Listener<? super T> listener = responseListener;
        // With no listener set, WacRequest.deliverResponse drops the result.
        if (listener != null) {
            request.setResponseListener(new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    listener.onResponse(response);
                }
            });
        }
        return request;
    }
}
