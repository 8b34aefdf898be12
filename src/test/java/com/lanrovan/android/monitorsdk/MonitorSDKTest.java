package com.lanrovan.android.monitorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanrovan.android.TestCollector;
import com.lanrovan.android.logsdk.store.MLogStoreMgr;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;
import com.lanrovan.lib.wacvolley.VolleyTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonitorSDKTest {

    private static TestCollector collector;

    @BeforeClass
    public static void startCollector() throws Exception {
        collector = new TestCollector();
    }

    @AfterClass
    public static void stopCollector() {
        collector.stop();
    }

    private void init() throws Exception {
        collector = collector == null ? new TestCollector() : collector;
        collector.answer("/client/api/getAppSwitch", "{\"code\":0,\"status\":1}");
        MonitorSDK.init((Application) RuntimeEnvironment.getApplication(), new MonitorConfig.Builder().build());
    }

    @Test
    public void a_reportedExceptionIsStoredThenUploadedAndCleared() throws Exception {
        init();
        assertTrue(MonitorSDK.sIsInit);
        MonitorSDK.report("bizError", new IllegalStateException("balance went negative"));

        String upload = collector.await("balance went negative");
        assertNotNull(upload);
        assertTrue(upload.startsWith("POST /client/api/logs"));
        assertTrue(upload.contains("bizError"));
        for (int i = 0; i < 100 && MLogStoreMgr.getInstance(RuntimeEnvironment.getApplication()).count() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, MLogStoreMgr.getInstance(RuntimeEnvironment.getApplication()).count());
    }

    @Test
    public void b_uncaughtCrashInDebugIsFiledThenSentAndDeleted() throws Exception {
        init();
        collector.debugMode = true;
        Thread thread = new Thread(() -> {
            throw new IllegalArgumentException("crash in debug");
        });
        thread.start();
        thread.join();
        File folder = RuntimeEnvironment.getApplication().getDir("crash-monitor", 0);
        assertEquals(1, folder.listFiles().length);

        collector.status.put("/client/api/logs", 500);
        assertEquals(0, ACRA.getErrorReporter().sendPendingReports());
        assertEquals("kept while the collector fails", 1, folder.listFiles().length);

        collector.status.remove("/client/api/logs");
        assertEquals(1, ACRA.getErrorReporter().sendPendingReports());
        assertTrue(collector.await("crash in debug").contains("appCrash"));
        assertEquals(0, folder.listFiles().length);
        collector.debugMode = false;
    }

    @Test
    public void c_backgroundThreadCrashInReleaseIsSwallowedAndReported() throws Exception {
        init();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("worker died");
        });
        thread.start();
        thread.join();
        String upload = collector.await("worker died");
        assertNotNull(upload);
        assertTrue(upload.contains("appCrash"));
        assertEquals(0, RuntimeEnvironment.getApplication().getDir("crash-monitor", 0).listFiles().length);
    }

    @Test
    public void d_failedVolleyRequestIsReportedAsNetError() throws Exception {
        init();
        collector.status.put("/broken", 503);
        VolleyTools.getDefaultRequestQueue().add(new StringRequest(Request.Method.GET, collector.base + "/broken", r -> { }, e -> { }));
        String upload = collector.await("netError");
        assertNotNull(upload);
        assertTrue(upload.contains("/broken"));
    }

    @Test
    public void e_cpuAndMemoryAreSampled() {
        PerformanceMonitor monitor = new PerformanceMonitor();
        monitor.mMaxCanUseMemory = 256;
        monitor.getCpuInfo();
        monitor.getCpuInfo();
        monitor.getMemInfo();
        assertTrue(monitor.mThreadCount > 0);
        assertTrue(monitor.mSysCPUPercent >= 0 && monitor.mSysCPUPercent <= 100);
        assertTrue(monitor.mDalvikMax > 0);
    }
}
