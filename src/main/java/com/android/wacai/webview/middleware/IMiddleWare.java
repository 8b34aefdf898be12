package com.android.wacai.webview.middleware;

/**
 * Marker of every middleware; the interfaces it implements say which events it takes part in.
 */
public interface IMiddleWare {
}
