/*
 * Drives the setNavBar bridge action through WebViewTestHost as a loaded page would. It then reads
 * the navigation bar's views to check that the title, subtitle, theme, back-button visibility and
 * custom buttons all follow the action's params. A second case shows that a colour string that
 * cannot be parsed still leaves the title applied.
 */
package com.android.lanrovan.webview.jsbridge.handler;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WebViewTestHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavBarJsCallHandlerTest {

    @Test
    public void thePageSetsTitleThemeAndButtons_andAButtonClickGoesBackToThePage() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/page").loadPage();
        JSONObject params = new JSONObject().put("title", "Bills").put("subTitle", "May").put("theme", "white")
                .put("backButton", new JSONObject().put("visible", false))
                .put("customButtonList", new JSONArray().put(new JSONObject().put("text", "Share").put("message", "share-tapped")));
        // The callback id only serves to match a reply to this call; the assertions below read
        // views, not the bridge reply.
        host.callAction("setNavBar", params, "cb_1");

        View bar = host.activity.findViewById(R.id.navbar);
        assertEquals("Bills", ((TextView) bar.findViewById(R.id.wv_titleMain)).getText().toString());
        assertEquals("May", ((TextView) bar.findViewById(R.id.wv_titleSub)).getText().toString());
        // The "white" theme is checked through the bar container's background, which must be a
        // ColorDrawable or this cast throws.
        assertEquals(Color.WHITE, ((ColorDrawable) bar.findViewById(R.id.abContainer).getBackground()).getColor());
        assertEquals(View.GONE, bar.findViewById(R.id.back_container).getVisibility());

        // A customButtonList of one entry is expected to yield exactly one button, at index 0 of
        // the button container.
        TextView button = (TextView) ((ViewGroup) bar.findViewById(R.id.wv_web_btn_container)).getChildAt(0);
        assertEquals("Share", button.getText().toString());
        button.performClick();
        // The click's reply to the page is posted, so the main looper must drain before the last
        // evaluated javascript holds it.
        WebViewTestHost.idle();
        // The button's message is expected back as the data field of the last
        // _handleMessageFromJava payload.
        assertEquals("share-tapped", host.lastMessageToPage().getString("data"));
    }

    @Test
    public void aMalformedColourFromThePageIsIgnoredAndTheTitleStillSet() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/page").loadPage();
        // Only the title is asserted, so the test passes as long as the bad titleColor neither
        // escapes the handler nor keeps the title from being set.
        host.callAction("setNavBar", new JSONObject().put("title", "Bills").put("titleColor", "#zz0000"), "cb_1");

        View bar = host.activity.findViewById(R.id.navbar);
        assertEquals("Bills", ((TextView) bar.findViewById(R.id.wv_titleMain)).getText().toString());
    }
}
