/*
 * Lets a host hand out its navigation bar, so callers reach title and close-action controls
 * through NavBar.
 */
package com.android.wacai.webview;

public interface INavBarSupport {
    NavBar getNavBar();
}
