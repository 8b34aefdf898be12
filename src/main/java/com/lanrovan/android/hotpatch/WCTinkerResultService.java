/*
 * Receives Tinker's patch outcome and keeps it in static state shared with WCPatchManager. Patch
 * files are deleted on every call. For a non-null result it stores the result, ends the patch
 * service process and clears patchPending. On success it also saves pendingVersion as the
 * installed version.
 */
package com.lanrovan.android.hotpatch;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class WCTinkerResultService extends DefaultTinkerResultService {
    public static boolean patchPending = false;
    public static String pendingVersion = null;
    public static PatchResult lastResult;

    @Override
    public void onPatchResult(final PatchResult result) {
        //删除历史patch文件
        WCPatchManager.getInstance().deletePatchFiles();
        if (null == result) {
            return;
        }
        lastResult = result;
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        patchPending = false;
        if (result.isSuccess) {
            if (null != pendingVersion) {
                WCPatchManager.getInstance().savePatchVersion(pendingVersion);
            }
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // The process is killed only in the background and when checkIfNeedKill allows it;
            // lastResult is cleared first so runResultService won't replay it.
            if (checkIfNeedKill(result) && WCPatchActivityLifecycle.isBackground) {
                lastResult = null;
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    public void deleteRawPatchFile(File rawFile) {
        super.deleteRawPatchFile(rawFile);
    }
}
