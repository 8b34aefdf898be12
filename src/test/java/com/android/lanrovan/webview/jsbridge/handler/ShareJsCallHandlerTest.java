/*
 * Sends the share bridge action from a loaded page and checks that ChooseShareActivity starts. Its
 * ShareData extra must hold the title, url and icon url taken from the action's params.
 */
package com.android.lanrovan.webview.jsbridge.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.wacai.webview.WebViewTestHost;
import com.soltabex.share.ShareData;
import com.soltabex.share.activity.ChooseShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareJsCallHandlerTest {

    @Test
    public void shareFromThePageHandsTheShareSdkThePagesContent() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/report").loadPage();
        // channelList holds a single channel; the test checks only that the chooser starts, not
        // which channel it offers.
        host.callAction("share", new JSONObject().put("title", "May bills").put("url", "https://a.test/report")
                .put("iconUrl", "https://a.test/i.png").put("channelList", new JSONArray().put(1)), "cb_1");

        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(ChooseShareActivity.class.getName(), chooser.getComponent().getClassName());
        ShareData data = (ShareData) chooser.getSerializableExtra("share_data");
        assertEquals("May bills", data.getTitle());
        // No description is sent, and the assertion expects the title to fill that field as well.
        assertEquals("May bills", data.getDescription());
        assertEquals("https://a.test/report", data.getUrl());
        // The icon url reaches the image path exactly as the page gave it.
        assertEquals("https://a.test/i.png", data.getImagePath());
    }
}
