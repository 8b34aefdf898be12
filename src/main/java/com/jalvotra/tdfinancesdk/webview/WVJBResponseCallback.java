package com.jalvotra.tdfinancesdk.webview;

/**
 * Receives the reply data for a bridge message.
 */
public interface WVJBResponseCallback {

    /**
     * callback
     * @param responseData params
     */
    void callback(String responseData);

}
