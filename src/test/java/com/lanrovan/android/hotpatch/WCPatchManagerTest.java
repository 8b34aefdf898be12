/*
 * Checks the hot-patch flow against a TestCollector. The patch config is fetched, the file it
 * names is downloaded and checked by SHA-1 and handed to the patch service, and after a successful
 * result its shasum becomes the recorded patch version. Two shorter cases use a collector only to
 * init SDKManager and then stop it. They check that a file whose hash does not match is deleted
 * and that a config without patch entries leads to nothing pending. WCTinkerResultService's static
 * patchPending and pendingVersion are shared between tests, so each test resets them first.
 */
package com.lanrovan.android.hotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanrovan.android.TestCollector;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class WCPatchManagerTest {

    /**
     * Lowercase hex of the SHA-1 digest, two digits per byte, so the 20-byte digest becomes 40
     * characters.
     */
    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            // %02x keeps the leading zero, so byte 0x0a becomes "0a" rather than "a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void patchConfigIsFetchedPatchDownloadedHandedToTinkerAndResultRecorded() throws Exception {
        TestCollector collector = new TestCollector();
        try {
            byte[] patch = "dex patch bytes".getBytes("UTF-8");
            String shasum = sha1(patch);
            // The patch bytes are served raw at this path, and the config's url points here.
            collector.answers.put("/patches/p1.apatch", patch);
            String info = "{\"url\":\"" + collector.base + "/patches/p1.apatch\",\"shasum\":\"" + shasum + "\"}";
            // protected and unprotected carry the same info, so whichever one this process reads
            // names the same file and shasum.
            collector.answer("/client/android-patch/api/fetch", "{\"protected\":" + info + ",\"unprotected\":" + info + "}");
            // Static values left over from earlier tests are cleared, so the wait below can only
            // see this run's result.
            WCTinkerResultService.patchPending = false;
            WCTinkerResultService.pendingVersion = null;

            Application app = (Application) RuntimeEnvironment.getApplication();
            Intent started = null;
            // The launch intent carries Tinker's return code for missing patch info. installTinker
            // with a default config is expected to fetch the config by itself, and the loop below
            // waits for that.
            WCTinkerManager.installTinker(new DefaultApplicationLike(app, ShareConstants.TINKER_ENABLE_ALL, false,
                    0, System.currentTimeMillis(), new Intent().putExtra(ShareIntentUtil.INTENT_RETURN_CODE,
                    ShareConstants.ERROR_LOAD_PATCH_INFO_NOT_EXIST)), new WCHotpatchConfig.Builder().build());
            // Polls up to 1000 times at 10 ms, about 10 s, for the download and hash check to mark
            // the shasum as pending.
            for (int i = 0; i < 1000 && !shasum.equals(WCTinkerResultService.pendingVersion); i++) {
                Thread.sleep(10);
            }
            assertEquals(shasum, WCTinkerResultService.pendingVersion);
            assertTrue(WCTinkerResultService.patchPending);
            // Polls the application's started-service queue for up to about 2 s, waiting for the
            // patch service to be started.
            for (int i = 0; i < 200 && started == null; i++) {
                Thread.sleep(10);
                started = shadowOf(app).getNextStartedService();
            }
            assertTrue(started.getComponent().getClassName().startsWith("com.tencent.tinker.lib.service.TinkerPatch"));
            // The fetch request must carry the app version that TestCollector's pointHosts set.
            assertTrue(collector.await("/client/android-patch/api/fetch").contains("appVersion=1.0.0"));

            PatchResult result = new PatchResult();
            result.isSuccess = true;
            // The result names the file as stored: the patch dir for version 1.0.0, then the
            // shasum and .apatch. From this path the service records the version.
            result.rawPatchFilePath = WCPatchManager.getInstance().getPatchPath(app, "1.0.0") + "/" + shasum + ".apatch";
            // Calling onPatchResult directly acts as the patch service reporting that the patch
            // succeeded.
            Robolectric.buildService(WCTinkerResultService.class).create().get().onPatchResult(result);
            assertEquals(shasum, WCPatchManager.getInstance().getPatchVersion());
            assertFalse(WCTinkerResultService.patchPending);
        } finally {
            collector.stop();
        }
    }

    @Test
    public void patchWithWrongShasumIsDeletedNotInstalled() throws Exception {
        // The collector is built only to init SDKManager and is stopped at once, because this test
        // sends nothing to it.
        new TestCollector().stop();
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The fetch url is one this test never expects to answer.
        WCPatchManager.getInstance().init(app, new WCHotpatchConfig.Builder().setFetchUrl("http://127.0.0.1:9/none").build());
        WCTinkerResultService.pendingVersion = null;
        // The file is placed in the current app version's patch dir, the same dir the first test's
        // result path is built from.
        File file = new File(WCPatchManager.getInstance().getPatchPath(app, SDKManager.getInstance().getAppVersion()), "x.apatch");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("tampered".getBytes("UTF-8"));
        }
        // The expected shasum does not match the file's hash, so the file must be deleted and
        // nothing marked pending.
        WCPatchManager.getInstance().verifyAndInstall(file.getPath(), "0000");
        assertFalse(file.exists());
        assertEquals(null, WCTinkerResultService.pendingVersion);
    }

    @Test
    public void aConfigWithoutAPatchForThisProcessDownloadsNothing() throws Exception {
        new TestCollector().stop();
        Application app = (Application) RuntimeEnvironment.getApplication();
        WCPatchManager.getInstance().init(app, new WCHotpatchConfig.Builder().setFetchUrl("http://127.0.0.1:9/none").build());
        WCTinkerResultService.pendingVersion = null;
        // An empty JSON object has neither protected nor unprotected, so there is nothing to
        // download and pendingVersion stays null.
        WCPatchManager.getInstance().onScheduleConfig("{}");
        assertEquals(null, WCTinkerResultService.pendingVersion);
    }
}
