/*
 * Reads a nav flag from each loading url's query and applies it to the host's nav bar, never
 * taking over the load itself.
 */
package com.android.wacai.webview.middleware.compat;

import android.net.Uri;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

/**
 * Old pages hide the native nav bar with wacaiClientNav=0 in their url (1 shows it again).
 */
public class OldWacClientNavMiddleWare implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
        Uri uri = url == null ? null : Uri.parse(url);
        // Opaque urls such as mailto: have no query to read, so they are skipped.
        String flag = uri != null && uri.isHierarchical() ? uri.getQueryParameter("wacaiClientNav") : null;
        if (flag != null) {
            NavBarOption option = new NavBarOption();
            // Any value other than "0" shows the bar, e.g. 1 or yes; only show is set on the
            // option.
            option.show = !"0".equals(flag);
            context.getHost().getNavBar().apply(context, option);
        }
        // Always false, so later url-load middlewares still run and the page loads.
        return false;
    }
}
