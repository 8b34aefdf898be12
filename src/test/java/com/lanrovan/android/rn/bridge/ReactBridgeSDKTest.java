package com.lanrovan.android.rn.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.lanrovan.android.TestCollector;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.rn.bridge.bundle.DownloadCallback;
import com.lanrovan.android.rn.bridge.bundle.DownloadOption;
import com.lanrovan.android.rn.bridge.bundle.NeutronRouteCache;
import com.lanrovan.android.rn.bridge.bundle.RNBridgeUpdateManager;
import com.lanrovan.android.rn.bridge.bundle.multi.ActiveBundleMetaManager;
import com.lanrovan.android.rn.bridge.bundle.multi.BundleInfoManager;
import com.lanrovan.android.rn.bridge.bundle.multi.SplitBundlePath;
import com.lanrovan.android.rn.bridge.monitor.ActivityLifeCycleListener;
import com.lanrovan.android.rn.bridge.monitor.ReactActivityLifeCycleMonitor;
import com.lanrovan.android.rn.bridge.ui.WacReactActivity;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReactBridgeSDKTest {

    private static byte[] zip(String js) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("bundle/index.android.bundle"));
            out.write(js.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String entry(String name, String url, String shasum) {
        return "{\"wax\":{\"name\":\"wjz\",\"version\":\"2.0\"},\"rn\":{\"name\":\"" + name + "\",\"version\":\"1.1\"},"
                + "\"url\":\"" + url + "\",\"shasum\":\"" + shasum + "\",\"taskId\":\"t-" + name + "\"}";
    }

    /**
     * The SDK starts once per process, so the update and its failure case share one collector.
     */
    @Test
    public void bundleListIsFetchedDownloadedCheckedAndActivated() throws Exception {
        TestCollector collector = new TestCollector();
        try {
            byte[] zip = zip("console.log('home v1.1')");
            String shasum = sha1(zip);
            collector.answers.put("/bundles/home.zip", zip);
            collector.answer("/client/api/rn_bundles", "[" + entry("home", collector.base + "/bundles/home.zip", shasum) + "]");
            NeutronManage.getInstance().init();
            ReactBridgeSDK.init((Application) RuntimeEnvironment.getApplication(),
                    new ReactBridgeSDK.Configuration.Builder().setUpdatePolicy(BundleUpdatePolicy.ALWAYS).build());

            WaxBundle home = WaxBundle.forList("[" + entry("home", "u", shasum) + "]").get(0);
            for (int i = 0; i < 1000 && !(SplitBundlePath.isBundleExtracted(home) && NeutronRouteCache.hasCacheFile()); i++) {
                Thread.sleep(10);
            }
            assertTrue(SplitBundlePath.isBundleExtracted(home));
            assertFalse("zip removed once extracted", SplitBundlePath.hasZipFile(home));

            ReactBridgeSDK.getBundlePolicy().getBundleManager().ensureBundleFile();
            assertEquals(shasum, ActiveBundleMetaManager.getInstance().getActiveBundle("home").shasum);
            assertEquals("t-home", BundleInfoManager.getInstance().getBundleInfo("home").taskId);

            AtomicReference<String> started = new AtomicReference<>();
            ReactBridgeSDK.getBundlePolicy().runApplication("home", started::set);
            for (int i = 0; i < 500 && started.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("home", started.get());

            // a zip whose SHA-1 differs from the list is not kept
            collector.answers.put("/bundles/bad.zip", zip("tampered"));
            WaxBundle bad = WaxBundle.forList("[" + entry("bad", collector.base + "/bundles/bad.zip", shasum) + "]").get(0);
            AtomicReference<Throwable> failed = new AtomicReference<>();
            RNBridgeUpdateManager.getInstance().downloadBundles(java.util.Collections.singletonList(bad), new DownloadOption(), new DownloadCallback() {
                public void onProgress(int totalCount, int progress, WaxBundle currentBundle) {
                }

                public void onSuccess() {
                }

                public void onFailed(Throwable throwable) {
                    failed.set(throwable);
                }
            });
            for (int i = 0; i < 1000 && failed.get() == null; i++) {
                Thread.sleep(10);
            }
            assertNotNull(failed.get());
            assertFalse(SplitBundlePath.isBundleExtracted(bad));
        } finally {
            collector.stop();
        }
    }

    @Test
    public void aListenerAddedToTheMonitorHearsReactActivitiesUntilItIsRemoved() {
        List<String> heard = new ArrayList<>();
        ActivityLifeCycleListener listener = new ActivityLifeCycleListener() {
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                heard.add("create");
            }

            public void onResume(Activity activity) {
                heard.add("resume");
            }

            public void onDestroy(Activity activity) {
                heard.add("destroy");
            }
        };
        ReactActivityLifeCycleMonitor.getInstance().addListener(listener);
        Robolectric.buildActivity(WacReactActivity.class).setup().pause().stop().destroy();
        ReactActivityLifeCycleMonitor.getInstance().removeListener(listener);
        Robolectric.buildActivity(WacReactActivity.class).setup();
        assertEquals(Arrays.asList("create", "resume", "destroy"), heard);
    }
}
