/*
 * Immutable record of one load failure, handed to page-finish middlewares by the dispatcher.
 */
package com.android.wacai.webview.exception;

/**
 * A failed page load: the WebViewClient error code, its description and the failing url.
 */
public class WebError {
    private final int code;
    private final String description;
    private final String url;

    /**
     * No checks are made: description and url may be null as given.
     */
    public WebError(int code, String description, String url) {
        this.code = code;
        this.description = description;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
