/*
 * A Volley Request whose headers, body, content type, parser and listener are filled in by setters
 * after construction, as RequestBuilder.build does. Volley then reads them back through the
 * overridden getters on its own threads, so set them before the request is queued.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose errors reach a {@link WacErrorListener} and whose answer is read by a
 * {@link ResponseParser}; without a parser the answer's body is not read and the result is null.
 */
public class WacRequest<T> extends Request<T> {

    private ResponseParser<T> parser;
    private Response.Listener<T> responseListener;
    private Map<String, String> headers = new HashMap<>();
    private byte[] body;
    private String bodyContentType;

    public WacRequest(int method, String url, final WacErrorListener errorListener) {
        // A null listener passes null to Volley, so failures go unreported. Otherwise every
        // VolleyError reaches the listener as a WacError, reused when it already is one.
        super(method, url, errorListener == null ? null : new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error instanceof WacError ? (WacError) error : new WacError(error));
            }
        });
    }

    public WacRequest(String url, WacErrorListener errorListener) {
        this(Method.DEPRECATED_GET_OR_POST, url, errorListener);
    }

    public WacRequest<T> setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public WacRequest<T> setResponseListener(Response.Listener<T> responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public WacRequest<T> setHeaders(Map<String, String> headers) {
        // Merges into the earlier headers; a null map throws.
        this.headers.putAll(headers);
        return this;
    }

    public WacRequest<T> setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public WacRequest<T> setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the live map, so a setHeaders call made after this one but before sending still
        // takes effect.
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body defers to Request, which encodes getParams; getParams is not overridden
        // here, so that path gives no body.
        return body != null ? body : super.getBody();
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType != null ? bodyContentType : super.getBodyContentType();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        if (parser != null) {
            return parser.parse(response);
        }
        // Without a parser the body is ignored, but the cache headers are still parsed, so the
        // response can be cached with a null result.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // Runs on Volley's delivery thread, which is the main thread for a standard queue; with no
        // listener set, the result is dropped.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }
}
