/*
 * Tests the log upload path: a saved log is posted to the path of the URL handed to setAppKey and
 * is then removed from the local store, logs stay stored while the collector answers with an
 * error, and an empty message is never stored. Each test gets a fresh collector, which is stopped
 * afterwards.
 */
package com.lanrovan.android.logsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrovan.android.TestCollector;
import com.lanrovan.android.logsdk.store.MLogStoreMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogSDKTest {

    private TestCollector collector;

    @Before
    public void setUp() throws Exception {
        collector = new TestCollector();
        LogSDK.setAppKey("https://common.example/client/api/logs");
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    private MLogStoreMgr store() {
        return MLogStoreMgr.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedLogsAreUploadedAndCleared() throws Exception {
        LogSDK.saveLog(0, "{\"event\":\"opened\"}");
        String upload = collector.await("opened");
        assertNotNull(upload);
        assertTrue(upload.startsWith("POST /client/api/logs"));
        // The store is cleared only after the upload completes, and that happens asynchronously,
        // so this polls up to 100 times at 20 ms, about two seconds, for the store to empty.
        for (int i = 0; i < 100 && store().count() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, store().count());
    }

    @Test
    public void logsStayUntilTheCollectorAcceptsThem() throws Exception {
        collector.status.put("/client/api/logs", 500);
        // get() waits for the add to finish; because the collector returns 500, the upload fails
        // and the log stays, so the count is 1.
        store().addLog(new com.lanrovan.android.logsdk.model.MLog("kept-1")).get();
        assertEquals(1, store().count());

        collector.status.remove("/client/api/logs");
        store().addLog(new com.lanrovan.android.logsdk.model.MLog("kept-2")).get();
        // Once uploads succeed again, adding a second log sends both in one request, which is why
        // the last body holds both kept-1 and kept-2.
        assertEquals(0, store().count());
        String last = collector.received.get(collector.received.size() - 1);
        assertTrue(last.contains("kept-1") && last.contains("kept-2"));
    }

    @Test
    public void emptyMessagesAreNotStored() {
        LogSDK.saveLog(0, "");
        assertEquals(0, store().count());
    }
}
