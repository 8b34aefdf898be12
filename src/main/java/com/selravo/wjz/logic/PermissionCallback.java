/*
 * Handles the result of the record-audio permission request made with code 8. If the first result
 * is granted, it toggles recording on the manager's recorder; otherwise it shows a toast through
 * the context cast to Base. Other request codes are ignored.
 */
package com.selravo.wjz.logic;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.selravo.wjz.basicres.base.Base;

class PermissionCallback implements Base.RequestPermission {
    RecordLayoutManager manager;

    @Override
    public void onRequestResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 8:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    manager.recordManager.toggleRecording();

                } else {
                    ((Base) manager.context).showToast("未授予录音权限！！！");
                }
                break;
            default:
                break;
        }
    }
}
