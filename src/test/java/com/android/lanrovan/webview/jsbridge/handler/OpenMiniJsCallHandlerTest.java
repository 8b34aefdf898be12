/*
 * Checks that the openWechatMiniProgram bridge action starts the share SDK's wxapi entry activity.
 * That activity must receive a MiniExtraData extra that carries the program username and path from
 * the page's params.
 */
package com.android.lanrovan.webview.jsbridge.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.wacai.webview.WebViewTestHost;
import com.soltabex.share.MiniExtraData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenMiniJsCallHandlerTest {

    @Test
    public void thePageOpensAWechatMiniProgramThroughTheShareSdk() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/page").loadPage();
        host.callAction("openWechatMiniProgram", new JSONObject().put("programUsername", "gh_bills")
                .put("programPath", "pages/index"), "cb_1");

        // Robolectric records started activities instead of launching them, so the next started
        // intent is the one the handler fired.
        Intent wechat = shadowOf(host.activity).getNextStartedActivity();
        assertTrue(wechat.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        // Under any other extra key this read yields null, and the field reads below then throw.
        MiniExtraData mini = (MiniExtraData) wechat.getSerializableExtra("MINI_EXTRA_DATA");
        assertEquals("gh_bills", mini.userName);
        assertEquals("pages/index", mini.path);
    }
}
