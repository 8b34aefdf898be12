/*
 * Acts as the page's file input: it calls onShowFileChooser, picks the last entry in the sheet
 * that opens, and returns a photo uri as the activity result. The page's callback must then
 * receive exactly that uri.
 */
package com.android.wacai.webview.middleware.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.android.wacai.webview.WebViewTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OpenFileChooseMiddleWareTest {

    @Test
    public void thePagesFileChooserGetsThePhotoPickedFromTheGallery() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/feedback").loadPage();
        // Storage permissions are granted before the chooser opens; the pick below is expected to
        // start without any permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A one-slot array lets the lambda store the uris it receives; chosen[0] stays null until
        // the callback runs.
        Uri[][] chosen = new Uri[1][];
        // The params argument is null, so the sheet must be built without the page's chooser
        // params.
        shadowOf(host.webView).getWebChromeClient().onShowFileChooser(host.webView, uris -> chosen[0] = uris, null);
        WebViewTestHost.idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = findList(sheet.getWindow().getDecorView());
        // The sheet must list four items; the click uses position 3 and id 3, which is the last
        // item and the one that starts the pick.
        assertEquals(4, items.getCount());
        items.performItemClick(null, 3, 3);
        WebViewTestHost.idle();

        // The pick is started for a result, so it is read from the for-result queue rather than
        // the plain started-activity queue.
        ShadowActivity.IntentForResult pick = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/12");
        // Feeding the result back through the activity is what reaches the middleware's result
        // handling and, from there, the page's callback.
        shadowOf(host.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        WebViewTestHost.idle();
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
    }

    /**
     * Depth-first search of the view tree for the first ListView. It returns null when there is
     * none, which makes the caller's getCount throw.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
