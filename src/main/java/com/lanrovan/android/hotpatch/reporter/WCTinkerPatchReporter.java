/*
 * Extends Tinker's default patch reporter: each apply result is logged through WCTinkerLog after
 * the default handling, and when a patch package fails its check the patch manager is told to
 * delete the patch files.
 */
package com.lanrovan.android.hotpatch.reporter;

import android.content.Context;

import com.lanrovan.android.hotpatch.WCPatchManager;
import com.lanrovan.android.hotpatch.util.WCTinkerLog;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

import java.io.File;

/**
 * Logs the outcome of applying a patch; a patch Tinker rejects is removed.
 */
public class WCTinkerPatchReporter extends DefaultPatchReporter {

    private static final String TAG = "WCTinkerPatchReporter";

    public WCTinkerPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        WCTinkerLog.log(TAG, "patch " + patchFile + (success ? " applied" : " failed") + " in " + cost + "ms");
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        WCTinkerLog.log(TAG, "patch package check failed: " + errorCode);
        // Runs only after the superclass has handled the failed check.
        WCPatchManager.getInstance().deletePatchFiles();
    }
}
