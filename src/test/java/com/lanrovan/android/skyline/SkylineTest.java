package com.lanrovan.android.skyline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.lanrovan.android.TestCollector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class SkylineTest {

    private static String decode(String upload) throws Exception {
        if (!upload.contains("data_list=")) {
            return "";
        }
        String data = URLDecoder.decode(upload.substring(upload.indexOf("data_list=") + 10).split("&")[0], "UTF-8");
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
        return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void trackedEventsAreUploadedWithTheSession() throws Exception {
        TestCollector collector = new TestCollector();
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
                events = "";
                for (String upload : collector.received) {
                    events += decode(upload);
                }
            }
            assertTrue(events.contains("wjz_app_open") && events.contains("skl_session_id"));
        } finally {
            collector.stop();
        }
    }
}
