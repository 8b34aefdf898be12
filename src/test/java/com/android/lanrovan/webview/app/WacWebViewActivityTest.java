package com.android.lanrovan.webview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WebViewTestHost;
import com.android.wacai.webview.widget.WebViewLoadingProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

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

    @Test
    public void aProgressBarSetOnTheScreenFillsWhileThePageLoadsAndHidesAtTheEnd() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/bill");
        WacWebViewFragment fragment = (WacWebViewFragment) host.activity.getSupportFragmentManager().findFragmentByTag("webview");
        fragment.setProgressView(new WebViewLoadingProgressBar(host.activity));
        ProgressBar bar = (ProgressBar) fragment.getProgressView().asView();
        host.loadPage();

        ShadowChoreographer.setPaused(true);
        host.pageStarted("https://a.test/next");
        runFrames(10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);
        shadowOf(host.webView).getWebChromeClient().onProgressChanged(host.webView, 100);
        runFrames(3);
        assertEquals(View.GONE, bar.getVisibility());
        host.controller.pause().stop().destroy();
    }

    /**
     * With the choreographer paused, the bar's animation moves only as the clock does, 100 ms a step.
     */
    private static void runFrames(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
