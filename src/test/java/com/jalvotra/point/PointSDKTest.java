/*
 * Runs the point SDK against a local stub server. setUp starts the server, points both SDK hosts
 * at it through the debug-url map and enables the SDK. The tests then track events, let an
 * activity start trigger the upload, and read back what the server collected. Events are stored in
 * the SDK's database first and are expected to be removed once uploaded, so both tables being
 * empty marks both uploads as finished. The second case shows that a disabled SDK stores nothing.
 */
package com.jalvotra.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.SDKManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointSDKTest {
    private StubServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.open(null));
        // start(0) returns the port it actually bound, and base is built from that port.
        base = "http://127.0.0.1:" + server.start(0);
        HostInfoExtractor host = new HostInfoExtractor() {
            public boolean isDebugMode() { return true; }
            public boolean isLogged() { return true; }
            public long getUserID() { return 7; }
            public String getUserUUID() { return "uuid-7"; }
            public String getToken() { return "token-7"; }
        };
        HostInfoUpdater updater = new HostInfoUpdater() {
            public void printException(Throwable e) { }
            public void tokenFailed(int code, String error) { }
        };
        Map<String, String> hosts = new HashMap<>();
        // Both SDK hosts map to the same base, so visit reports and action uploads reach one
        // server and are told apart by path.
        hosts.put("blackhole.example-finance.example", base);
        hosts.put("money.example-finance.example", base);
        new SDKManager.Builder(RuntimeEnvironment.getApplication(), host, updater).setDebugUrl(hosts).init();
        // enabled is static and set true before every test; disabledSdkStoresNothing turns it off
        // itself.
        PointSDK.enabled = true;
        PointSDK.init(true, null, null, false);
    }

    @After
    public void tearDown() {
        // Stops the server after each test so that the next setUp starts a fresh one.
        server.stop();
    }

    /**
     * Asks the stub server's admin endpoint for the requests it received on one path. When the
     * data field is missing or null, an empty array comes back, so callers can still check its
     * length.
     */
    private JSONArray collected(String path) throws Exception {
        try (InputStream in = new URL(base + "/admin/collected?path=" + path).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            JSONObject answer = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            return answer.optJSONArray("data") != null ? answer.getJSONArray("data") : new JSONArray();
        }
    }

    @Test
    public void visitAndTrackedEventsAreStoredThenUploadedAndRemoved() throws Exception {
        PointSDK.trackEvent("Home_Budget");
        PointSDK.trackEvent("DKshare_page", Collections.singletonMap("from", "home"));
        // Both events are in the database before anything triggers an upload.
        assertEquals(2, PointSDK.getDataBaseHelper().getUserActions().size());
        // Starting an activity is what sets off the visit report and the upload of stored actions.
        Robolectric.buildActivity(Activity.class).setup();
        // Waits for up to 100 rounds of 50 ms, idling the main looper each round, until both
        // tables are empty. If that does not happen within about 5 s, the assertions below fail.
        for (int i = 0; i < 100 && !(PointSDK.getDataBaseHelper().getUniqueVisitors().isEmpty()
                && PointSDK.getDataBaseHelper().getUserActions().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PointSDK.getDataBaseHelper().getUniqueVisitors().isEmpty());
        assertTrue(PointSDK.getDataBaseHelper().getUserActions().isEmpty());
        JSONArray visits = collected("/trackUV");
        // The single visit request's body is a JSON array whose first item carries the visit's
        // event code.
        assertEquals(1, visits.length());
        assertEquals("fk_100001", new JSONArray(visits.getJSONObject(0).getString("body")).getJSONObject(0).getString("eventCode"));
        JSONArray uploads = collected("/upload/useraction");
        assertEquals(1, uploads.length());
        // The upload body is an object with an actions array in tracking order; each info field is
        // JSON text, so it is parsed a second time.
        JSONArray actions = new JSONObject(uploads.getJSONObject(0).getString("body")).getJSONArray("actions");
        assertEquals("Home_Budget", new JSONObject(actions.getJSONObject(0).getString("info")).getString("eventCode"));
        // The extra map passed to the second trackEvent shows up as keys inside that action's
        // info.
        assertEquals("home", new JSONObject(actions.getJSONObject(1).getString("info")).getString("from"));
    }

    @Test
    public void disabledSdkStoresNothing() {
        PointSDK.enabled = false;
        // With the SDK disabled, reportBkVisit is expected to return false.
        assertFalse(new UVEventController().reportBkVisit());
        PointSDK.trackEvent("Home_Budget");
        assertTrue(PointSDK.getDataBaseHelper().getUniqueVisitors().isEmpty());
        assertTrue(PointSDK.getDataBaseHelper().getUserActions().isEmpty());
    }
}
