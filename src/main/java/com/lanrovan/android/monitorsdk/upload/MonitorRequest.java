/*
 * Volley request for posting monitor data, whose body, content type, form params and listeners are
 * set through chained setters before it is queued. An unset body or content type falls back to
 * WacRequest's own, and a 200 response also notifies the success listener before normal parsing.
 */
package com.lanrovan.android.monitorsdk.upload;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.util.Map;

public class MonitorRequest extends WacRequest<Void> {

    private IMonitorSuccListener mListener;
    private Response.Listener<Void> responseListener;
    private ResponseParser<Void> parser;

    private byte[] body;
    private String bodyContentType;
    private Map<String, String> params;


    public MonitorRequest(int method, String url, WacErrorListener errorlistener) {
        super(method, url, errorlistener);
    }

    @Override
    protected void deliverResponse(Void response) {
        // The response is passed on only when a listener was set; the parsed value is Void.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A raw body from setBody takes precedence; otherwise WacRequest supplies the body.
        return body != null ? body : super.getBody();
    }

    @Override
    public String getBodyContentType() {
        // A null content type defers to the parent's default, so setBodyContentType must be called
        // for JSON bodies.
        return bodyContentType != null ? bodyContentType : super.getBodyContentType();
    }

    public MonitorRequest setParser(ResponseParser<Void> parser) {
        this.parser = parser;
        return this;
    }

    public MonitorRequest setResponseListener(Response.Listener<Void> responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public MonitorRequest setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public MonitorRequest setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
        return this;
    }

    public MonitorRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public MonitorRequest(String url, WacErrorListener listener) {
        super(url, listener);
    }

    public void setMonitorSuccListener(IMonitorSuccListener listener){
        mListener = listener;
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // Volley parses on a network thread, so the success listener runs there, and only for
        // status 200, not other 2xx codes.
        if(response.statusCode == 200 && mListener != null){
            mListener.onSuccess(response);
        }
        return super.parseNetworkResponse(response);
    }
}
