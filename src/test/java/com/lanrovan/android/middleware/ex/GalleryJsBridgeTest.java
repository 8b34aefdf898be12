/*
 * Drives the page action that picks a photo and uploads it. A local HTTP server stands in for the
 * page's upload URL; it records the access-token header and the multipart body, and answers with
 * an image id. The test opens a page host and calls the action, then answers the gallery pick
 * intent with a photo URI whose content is registered on the content resolver. Finally it waits
 * for the page to receive the server's answer through a bbsrefreshImage call.
 */
package com.lanrovan.android.middleware.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.wacai.webview.WebViewTestHost;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GalleryJsBridgeTest {

    @Test
    public void aPickedPhotoIsUploadedToThePagesUrlAndThePageGetsTheAnswer() throws Exception {
        // These slots are filled on the server's handler thread: slot 0 holds the token header and
        // slot 1 holds the raw request body.
        String[] received = new String[2];
        // Port 0 lets the system pick a free port, which is read back when the upload URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("X-Access-Token");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
            }
            // ISO-8859-1 maps every byte to exactly one char, so the binary multipart body can be
            // searched as text without decoding errors.
            received[1] = body.toString("ISO-8859-1");
            byte[] answer = "img-41".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            WebViewTestHost.initSdk();
            MiddlewareManager.getInstance().addMiddleWare(new GalleryBridgeMiddleWare());
            WebViewTestHost host = WebViewTestHost.open("https://a.test/profile").loadPage();
            // The token set here is expected to arrive at the upload as the X-Access-Token header,
            // which is checked below as tk-5.
            WebViewTestHost.token = "tk-5";
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Uri photo = Uri.parse("content://media/external/images/media/7");
            shadowOf(host.activity.getContentResolver()).registerInputStream(photo,
                    new ByteArrayInputStream("a photo".getBytes(StandardCharsets.UTF_8)));

            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            // With mode 1 the action starts a pick intent, as the assertion on ACTION_PICK shows,
            // and the upload goes to the given uploadUrl with token pic-1 as a form field.
            host.callAction("compatTakePicture", new JSONObject().put("token", "pic-1").put("mode", 1)
                    .put("size", 200).put("uploadUrl", url), "cb_1");
            ShadowActivity.IntentForResult pick = shadowOf(host.activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(host.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

            // The upload runs off the main thread. This loop polls for up to ten seconds and idles
            // the host on each pass, so that queued main-thread work, including the JavaScript
            // call, gets to run.
            long end = System.currentTimeMillis() + 10000;
            while (!String.valueOf(host.lastJs()).contains("bbsrefreshImage") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                WebViewTestHost.idle();
            }
            assertEquals("javascript:bbsrefreshImage(\"img-41\");", host.lastJs());
            assertEquals("tk-5", received[0]);
            assertTrue(received[1].contains("name=\"token\"") && received[1].contains("pic-1"));
            assertTrue(received[1].contains("name=\"image\""));
        } finally {
            server.stop(0);
        }
    }
}
