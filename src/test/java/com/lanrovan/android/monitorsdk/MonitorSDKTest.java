package com.lanrovan.android.monitorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Debug;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanrovan.android.TestCollector;
import com.lanrovan.android.logsdk.store.MLogStoreMgr;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.performance.CalculateScoreImpl;
import com.lanrovan.android.monitorsdk.performance.HardWareInfoGetterImpl;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;
import com.lanrovan.lib.wacvolley.VolleyTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MonitorSDKTest {

    /**
     * The monitor starts once per process, so its flows run in one test against one collector.
     */
    @Test
    public void reportsCrashesAndNetErrorsThroughTheCollector() throws Exception {
        TestCollector collector = new TestCollector();
        try {
            Application app = (Application) RuntimeEnvironment.getApplication();
            collector.answer("/client/api/getAppSwitch", "{\"code\":0,\"status\":1}");
            // the launcher is the boot activity: created right after init, it is a cold boot
            ComponentName boot = new ComponentName(app, Activity.class);
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_INFO);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(boot);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(boot, main);
            MonitorSDK.init(app, new MonitorConfig.Builder().build());
            assertTrue(MonitorSDK.sIsInit);
            Robolectric.buildActivity(Activity.class).create();
            assertTrue(collector.await("appBoot").contains("BOOT_TIME"));

            // a reported exception is stored in the log store, uploaded, then cleared
            MonitorSDK.report("bizError", new IllegalStateException("balance went negative"));
            String upload = collector.await("balance went negative");
            assertTrue(upload.startsWith("POST /client/api/logs") && upload.contains("bizError"));
            for (int i = 0; i < 100 && MLogStoreMgr.getInstance(app).count() > 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(0, MLogStoreMgr.getInstance(app).count());

            // in debug mode an uncaught crash is filed; it stays while the collector fails
            collector.debugMode = true;
            Thread thread = new Thread(() -> {
                throw new IllegalArgumentException("crash in debug");
            });
            thread.start();
            thread.join();
            File folder = app.getDir("crash-monitor", 0);
            assertEquals(1, folder.listFiles().length);
            collector.status.put("/client/api/logs", 500);
            assertEquals(0, ACRA.getErrorReporter().sendPendingReports());
            assertEquals(1, folder.listFiles().length);
            collector.status.remove("/client/api/logs");
            assertEquals(1, ACRA.getErrorReporter().sendPendingReports());
            assertTrue(collector.await("crash in debug").contains("appCrash"));
            assertEquals(0, folder.listFiles().length);

            // in release a background thread's crash is swallowed and reported, not filed
            collector.debugMode = false;
            thread = new Thread(() -> {
                throw new IllegalStateException("worker died");
            });
            thread.start();
            thread.join();
            assertTrue(collector.await("worker died").contains("appCrash"));
            assertEquals(0, folder.listFiles().length);

            // a failed Volley request is reported as a net error
            collector.status.put("/broken", 503);
            VolleyTools.getDefaultRequestQueue().add(new StringRequest(Request.Method.GET, collector.base + "/broken", r -> { }, e -> { }));
            upload = collector.await("netError");
            assertNotNull(upload);
            assertTrue(upload.contains("/broken"));
        } finally {
            collector.stop();
        }
    }

    @Test
    public void mainThreadSilentThroughTheProbeIsAnAnr() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        ActivityLifeCycleCallback lifecycle = new ActivityLifeCycleCallback(app);
        PerformanceMonitor monitor = new PerformanceMonitor(app, lifecycle);
        monitor.start();
        lifecycle.onActivityCreated(Robolectric.buildActivity(Activity.class).get(), null);
        while (monitor.mThreadHandler == null) {
            Thread.sleep(10);
        }
        drain(monitor);
        // the main looper is not run here, so the probe's heartbeat never answers
        for (int probe = 0; probe < 2; probe++) {
            monitor.mCheckAnrTime -= 6000;
            monitor.mThreadHandler.sendEmptyMessage(PerformanceMonitor.MSG_CHECK_ANR);
            drain(monitor);
        }
        assertTrue(monitor.mThreadHandler.hasMessages(PerformanceMonitor.MSG_GET_ANR_TRACE_TXT));
    }

    private static void drain(PerformanceMonitor monitor) throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        monitor.mThreadHandler.post(handled::countDown);
        handled.await();
    }

    @Test
    public void samplesCpuAndMemory() {
        PerformanceMonitor monitor = new PerformanceMonitor();
        monitor.mMaxCanUseMemory = 256;
        monitor.getCpuInfo();
        monitor.getCpuInfo();
        monitor.getMemInfo();
        assertTrue(monitor.mThreadCount > 0);
        assertTrue(monitor.mSysCPUPercent >= 0 && monitor.mSysCPUPercent <= 100);
        assertTrue(monitor.mDalvikMax > 0);
    }

    @Test
    public void moreFreeMemoryScoresTheSystemHigher() {
        assertTrue(systemScoreWithFreeMemory(1200) > systemScoreWithFreeMemory(400));
    }

    /**
     * A process that waited on I/O 1000 times since the last sample, busy in every other figure, scores low.
     */
    @Test
    @Config(shadows = ThreadCpuTime.class)
    public void ioWaitsLowerTheProcessScore() {
        PerformanceMonitor monitor = new PerformanceMonitor();
        monitor.mPidIoWaitCount = 1000;
        monitor.mPidIoWaitSum = 1000;
        monitor.mCpuProcessCount = 1;
        monitor.mPidPerCpuLoad = 100;
        monitor.mRuntimeThreadCount = 200;
        monitor.mRunningThreadCount = 50;
        monitor.mMyPidCPUPercent = 100;
        monitor.mNativeHeapSize = 1;
        monitor.mMaxCanUseMemory = 1;
        assertTrue(new CalculateScoreImpl().evaluatePidScore(monitor) < 20);
    }

    @Test
    public void aNewerAndroidScoresTheDeviceHigher() {
        assertTrue(deviceScoreOnApiLevel(24) > deviceScoreOnApiLevel(23));
    }

    private static int deviceScoreOnApiLevel(int apiLevel) {
        int was = PerformanceMonitor.sApiLevel;
        PerformanceMonitor.sApiLevel = apiLevel;
        try {
            PerformanceMonitor monitor = new PerformanceMonitor();
            monitor.mHardWareInfo = new HardWareInfoGetterImpl(monitor, RuntimeEnvironment.getApplication());
            return new CalculateScoreImpl().evaluateDeviceScore(monitor, monitor.mHardWareInfo);
        } finally {
            PerformanceMonitor.sApiLevel = was;
        }
    }

    /** The thread's CPU time, as a phone keeps it (here: a thread that never waits) */
    @Implements(Debug.class)
    public static class ThreadCpuTime {
        @Implementation
        protected static long threadCpuTimeNanos() {
            return System.nanoTime();
        }
    }

    /**
     * A device of 2000 MB in the normal state, idle in every other figure.
     */
    private static int systemScoreWithFreeMemory(long availMb) {
        PerformanceMonitor monitor = new PerformanceMonitor();
        monitor.mDeviceTotalMemory = 2000;
        monitor.mAvailMemory = availMb;
        monitor.mSystemLoadAvg = new float[3];
        monitor.mCpuProcessCount = 4;
        monitor.mFileSchedIsNotExists = true;
        return new CalculateScoreImpl().evaluateSystemScore(monitor);
    }
}
