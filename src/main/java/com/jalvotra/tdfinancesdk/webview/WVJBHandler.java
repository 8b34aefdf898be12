package com.jalvotra.tdfinancesdk.webview;

/**
 * Handles a message passed in from the web view bridge.
 */
public interface WVJBHandler {

    /**
     * handle message
     * @param data params
     * @param responseCallback callback
     */
    void handle(String data, WVJBResponseCallback responseCallback);

}
