/*
 * Installs the hot-patch machinery once per process; a static flag makes later calls return at
 * once. It sets up logging from the config and builds load and patch reporters. It then
 * initializes WCPatchManager and installs Tinker with WCTinkerResultService as the result handler.
 * Finally it clears the stored patch version if a stale patch is detected.
 */
package com.lanrovan.android.hotpatch;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.entry.ApplicationLike;
import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.hotpatch.reporter.WCTinkerLoadReporter;
import com.lanrovan.android.hotpatch.reporter.WCTinkerPatchReporter;
import com.lanrovan.android.hotpatch.util.WCTinkerLog;

@Public(sdkName = "hotpatchSDK")
public class WCTinkerManager {

    private static final String TAG = WCTinkerManager.class.getSimpleName();
    private static boolean installed = false;

    @Init(sdkName = "hotpatchSDK", methodName = "installTinker", paramTypes = {ApplicationLike.class, WCHotpatchConfig.class})
    public static void installTinker(ApplicationLike appLike, WCHotpatchConfig config) {
        if (installed) {
            return;
        }
        // The flag is set before any setup runs, so an install that throws partway is not retried
        // by a second call.
        installed = true;
        WCTinkerLog.init(config);

        WCTinkerLoadReporter loadReporter = new WCTinkerLoadReporter(appLike.getApplication());
        WCTinkerPatchReporter patchReporter = new WCTinkerPatchReporter(appLike.getApplication());
        WCPatchManager.getInstance().init(appLike.getApplication(), config);
        TinkerInstaller.install(appLike, loadReporter, patchReporter, new DefaultPatchListener(appLike.getApplication()), WCTinkerResultService.class, new UpgradePatch());
        WCPatchManager.getInstance().removeStalePatch(appLike.getApplication());
    }
}
