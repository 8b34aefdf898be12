/*
 * Receives the host screen's create, resume, pause, destroy and activity-result events;
 * onHostCreate also carries the URL to open and a requested title.
 */
package com.android.wacai.webview;

import android.content.Intent;

public interface IWebViewHostLifeCycleCallback {

    void onHostResume(WebViewHost host);

    void onHostPause(WebViewHost host);

    void onHostDestroy(WebViewHost host);

    void onHostCreate(WebViewHost host, String url, String requestTitle);

    void onHostResult(int requestCode, int resultCode, Intent data);

}
