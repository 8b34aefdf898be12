/*
 * Adds a recording middleware after the SDK's own middlewares and then drives lifecycle and
 * page-load events through the screen. The recorded list shows that events pass down the chain in
 * order. It also shows that once a middleware calls stop, the middlewares after it no longer run.
 */
package com.android.wacai.webview.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiddlewareManagerTest {
    /**
     * Null outside the test body, so a Recorder left registered by this test records nothing in
     * later tests.
     */
    static List<String> seen;

    /** Added after the SDK's own middlewares: it sees what they pass on. */
    static class Recorder extends LifeCycleMiddleWareEx implements IOnWebViewActive {
        @Override
        public void onPageStarted(WacWebViewContext context, String url, Stop stop, Next next) {
            if (seen != null) seen.add("started " + url);
            // Calling next hands the event on down the chain; leaving it out would keep every
            // later middleware from seeing the event.
            next.next();
        }

        @Override
        public void onActive(WacWebViewContext context, Stop stop, Next next) {
            if (seen != null) seen.add("active");
            next.next();
        }
    }

    @Test
    public void middlewaresRunInOrderAndOneThatStopsEndsTheChain() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/page").loadPage();
        // Added only after loadPage, so the loads made while opening the screen are not recorded.
        MiddlewareManager.getInstance().addMiddleWare(new Recorder());
        seen = new ArrayList<>();
        try {
            // Pausing and resuming makes the screen active again, which produces the "active"
            // entry.
            host.controller.pause().resume();
            WebViewTestHost.idle();
            host.pageStarted("https://a.test/two");
            // the blank page loading again: the page-load middleware closes the screen and stops
            host.pageStarted(WebViewTestHost.BLANK);
            // There is no entry for the blank page, because the SDK middleware ahead of the
            // Recorder stopped the chain.
            assertEquals(Arrays.asList("active", "started https://a.test/two"), seen);
            assertTrue(host.activity.isFinishing());
        } finally {
            seen = null;
        }
    }
}
