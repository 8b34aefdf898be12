/*
 * Checks that a tracked event reaches the stub server together with a session id. The stub server
 * runs on a system-chosen port and is the upload target. The shadowed connectivity service reports
 * a connected Wi-Fi network, with permission to read it granted. The test then reads what the
 * server collected through its admin endpoint.
 */
package com.lanrovan.android.skyline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrovan.android.TestCollector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.util.Scanner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SkylineTest {

    @Test
    public void trackedEventsAreUploadedWithTheSession() throws Exception {
        StubServer server = new StubServer(Store.open(null));
        String base = "http://127.0.0.1:" + server.start(0);
        // The collector is built on the stub server's base URL and is never stopped here; the
        // finally block stops the stub server instead.
        new TestCollector(base);
        try {
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
            Skyline.init(new Config());
            Skyline.track("wjz_app_open", new JSONObject().put("from", "icon"), true);
            String events = "";
            for (int i = 0; i < 500 && !events.contains("wjz_app_open"); i++) {
                Thread.sleep(10);
                // The \A delimiter makes next() return the whole response body as one token;
                // polling runs up to 500 times at 10 ms.
                events = new Scanner(new URL(base + "/admin/collected?path=/sensor/sa").openStream(), "UTF-8").useDelimiter("\\A").next();
            }
            assertTrue(events.contains("wjz_app_open") && events.contains("skl_session_id"));
        } finally {
            server.stop();
        }
    }
}
