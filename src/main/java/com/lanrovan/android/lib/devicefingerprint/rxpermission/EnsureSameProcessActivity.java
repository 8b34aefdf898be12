/*
 * Closes itself right after creation unless RxPermissions already has an instance in this process.
 */
package com.lanrovan.android.lib.devicefingerprint.rxpermission;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the invisible permission activity: it only works in the process that holds the
 * RxPermissions instance, so elsewhere it closes at once.
 */
public class EnsureSameProcessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is a static field, so it exists only in the process that called
        // getInstance; in any other process this check fails and the activity finishes.
        if (!RxPermissions.hasInstance()) {
            finish();
        }
    }
}
