/*
 * Extends Tinker's default load reporter: the superclass handles each report first, then the load
 * result code, time cost or exception is written through WCTinkerLog, which prints only when
 * logging is enabled.
 */
package com.lanrovan.android.hotpatch.reporter;

import android.content.Context;

import com.lanrovan.android.hotpatch.util.WCTinkerLog;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

import java.io.File;

/**
 * Logs what Tinker reports about loading a patch at start.
 */
public class WCTinkerLoadReporter extends DefaultLoadReporter {

    private static final String TAG = "WCTinkerLoadReporter";

    public WCTinkerLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);
        WCTinkerLog.log(TAG, "patch load result: " + loadCode + ", cost " + cost + "ms");
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        WCTinkerLog.log(TAG, "patch load exception " + errorCode + ": " + e);
    }
}
