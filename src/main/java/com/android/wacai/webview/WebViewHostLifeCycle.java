/*
 * Enumerates the two host stages, resume and destroy; no pause stage is defined.
 */
package com.android.wacai.webview;

/**
 * Host lifecycle stages that pending tasks wait for.
 */
public enum WebViewHostLifeCycle {
    RESUME, DESTROY
}
