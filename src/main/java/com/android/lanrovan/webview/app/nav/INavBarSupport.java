/*
 * Exposes the NavBar a component holds, so callers can configure it.
 */
package com.android.lanrovan.webview.app.nav;

import com.android.wacai.webview.NavBar;

public interface INavBarSupport {
    NavBar getNavBar();
}
