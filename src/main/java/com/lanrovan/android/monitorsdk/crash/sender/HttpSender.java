package com.lanrovan.android.monitorsdk.crash.sender;

import com.lanrovan.android.SDKManager.sdk.SDKManager;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Sends one crash report to the collector URL, as a JSON body or as form fields.
 */
public class HttpSender {

    public enum Type {
        JSON, FORM
    }

    public enum Method {
        POST, PUT
    }

    private final Method method;
    private final Type type;
    private final String formUri;

    public HttpSender(Method method, Type type, String formUri) {
        this.method = method;
        this.type = type;
        this.formUri = formUri;
    }

    /**
     * Throws when the collector cannot be reached or answers anything but 2xx.
     */
    public void send(JSONObject report) throws IOException {
        byte[] body;
        String contentType;
        if (type == Type.FORM) {
            StringBuilder form = new StringBuilder();
            Iterator<String> keys = report.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(report.opt(key)), "UTF-8"));
            }
            body = form.toString().getBytes("UTF-8");
            contentType = "application/x-www-form-urlencoded";
        } else {
            body = report.toString().getBytes("UTF-8");
            contentType = "application/json; charset=utf-8";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SDKManager.resolveUrl(formUri)).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + formUri);
            }
        } finally {
            connection.disconnect();
        }
    }
}
