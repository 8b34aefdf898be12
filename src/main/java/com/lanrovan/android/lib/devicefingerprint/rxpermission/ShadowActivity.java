/*
 * Invisible helper activity that requests runtime permissions and relays the results. The
 * permission names come from the intent's "permissions" extra, whether the activity is created
 * fresh or reused through onNewIntent. When the system answers, it records whether a rationale
 * should be shown for each permission. It then forwards everything to the RxPermissions singleton
 * and finishes.
 */
package com.lanrovan.android.lib.devicefingerprint.rxpermission;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.M)
public class ShadowActivity extends EnsureSameProcessActivity {

    private static final int REQUEST_CODE = 42;

    private boolean[] shouldShowRequestPermissionRationale;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated after a request was already made, so
        // the request is not sent again.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String[] permissions = intent.getStringArrayExtra("permissions");
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                     int[] grantResults) {
        // The array is sized to match the returned permissions so each index lines up with
        // grantResults.
        shouldShowRequestPermissionRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] =
                    ShadowActivity.this.shouldShowRequestPermissionRationale(permissions[i]);
        }
        RxPermissions.getInstance(this)
                .onRequestPermissionsResult(requestCode, permissions, grantResults, shouldShowRequestPermissionRationale);
        // Finishing only after forwarding ensures the results are delivered before the activity
        // goes away.
        finish();
    }
}
