/*
 * Checks that syncLoginCookies writes the login token into the wctk and X-Access-Token cookies
 * only for white-listed hosts. It also checks that hasValidCookies reports them and that
 * clearCookies makes it report false.
 */
package com.android.wacai.webview.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.android.wacai.webview.WebViewTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WacCookieManagerTest {

    @Test
    public void loginCookiesGoToAllowedHostsOnly() {
        WebViewTestHost.initSdk();
        // Set after initSdk, which resets token to null; in the other order the sync would see no
        // login.
        WebViewTestHost.token = "tk-9";
        HostWhiteListManager.getInstance().setHosts(Collections.singletonList("a.test"));
        WacCookieManager.getInstance().syncLoginCookies();

        String cookies = CookieManager.getInstance().getCookie("a.test");
        assertTrue(cookies.contains("wctk=tk-9"));
        assertTrue(cookies.contains("X-Access-Token=tk-9"));
        assertTrue(WacCookieManager.getInstance().hasValidCookies());
        // A host that is not on the list is expected to get no cookie at all, so getCookie returns
        // null for it.
        assertEquals(null, CookieManager.getInstance().getCookie("b.test"));

        WacCookieManager.getInstance().clearCookies();
        assertTrue(!WacCookieManager.getInstance().hasValidCookies());
    }
}
