/*
 * Checks how the device fingerprint is chosen: when the fingerprint endpoint answers, the id it
 * returns replaces the locally built one, and the request it receives carries device details such
 * as the model; when the endpoint fails, the local id is kept. Both tests go through the same
 * collector singleton, so the second one clears it before starting.
 */
package com.lanrovan.android.lib.devicefingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrovan.android.TestCollector;
import com.lanrovan.lib.common.sdk.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceFingerprintCollectorTest {

    @Test
    public void serverIdReplacesTheLocalOne() throws Exception {
        TestCollector collector = new TestCollector();
        try {
            // The data field of this canned body is the id that the first test expects to win.
            collector.answer("/api/device/fingerprint", "{\"code\":0,\"data\":\"df-server-1\"}");
            SDKManager.getInstance().startLaunchers(Collections.<Class>singletonList(DeviceFingerprintSDKLauncher.class));
            DeviceFingerprintCollector.getInstance().start(new DFPermissionConfig.Builder().setEnabled(true).build()).join();
            assertEquals("df-server-1", DeviceFingerprintCollector.getInstance().getDeviceFingerprint());
            assertTrue(collector.await("/api/device/fingerprint").contains("\"model\""));
        } finally {
            collector.stop();
        }
    }

    @Test
    public void withoutServerTheLocalIdStands() throws Exception {
        TestCollector collector = new TestCollector();
        // A 500 on this path makes the fingerprint request fail, so only the locally built id can
        // be left.
        collector.status.put("/api/device/fingerprint", 500);
        try {
            DeviceFingerprintCollector.getInstance().clear();
            // start(null) runs with no permission config, and join waits for the whole start to
            // finish, so the next check sees the final id.
            DeviceFingerprintCollector.getInstance().start(null).join();
            assertTrue(DeviceFingerprintCollector.getInstance().getDeviceFingerprint().matches("[0-9a-f]{64}"));
        } finally {
            collector.stop();
        }
    }
}
