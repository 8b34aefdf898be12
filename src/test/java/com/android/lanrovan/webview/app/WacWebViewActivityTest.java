/*
 * One Robolectric test drives a web view activity through WebViewTestHost. The page shows blank
 * until loadPage, then loads the URL with the nav bar container visible. The test then checks that
 * the loading overlay appears and hides at progress 60. It also checks that an intercepted URL
 * returns true, loads nothing new and sends onUrlLoad JavaScript to the page.
 */
package com.android.lanrovan.webview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WebViewTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WacWebViewActivityTest {

    @Test
    public void opensTheUrlUnderItsNavBarWithProgress_andAnInterceptedUrlDoesNotLoad() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/bill?need_login=0");
        host.controller.visible();
        assertEquals(WebViewTestHost.BLANK, host.lastLoadedUrl());

        host.loadPage();
        assertEquals("https://a.test/bill?need_login=0", host.lastLoadedUrl());
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.abContainer).getVisibility());

        host.pageStarted("https://a.test/next");
        View loading = null;
        // the loading overlay shows only if the page is still loading 500 ms later
        for (long end = System.currentTimeMillis() + 5000; (loading == null || !loading.isShown())
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Polls every 50 ms for up to 5 seconds and runs queued tasks each time, because the
            // overlay waits on real time; if it never shows, the assertion below fails.
            WebViewTestHost.idle();
            loading = host.activity.findViewById(R.id.webv_tvCircleValue);
        }
        assertTrue(loading.isShown());
        shadowOf(host.webView).getWebChromeClient().onProgressChanged(host.webView, 60);
        WebViewTestHost.idle();
        assertTrue(!loading.isShown());

        boolean taken = shadowOf(host.webView).getWebViewClient()
                .shouldOverrideUrlLoading(host.webView, "https://a.test/pay?intercept=1");
        assertTrue(taken);
        assertEquals("https://a.test/bill?need_login=0", host.lastLoadedUrl());
        assertTrue(host.lastJs().contains("onUrlLoad"));
        host.controller.pause().stop().destroy();
    }
}
