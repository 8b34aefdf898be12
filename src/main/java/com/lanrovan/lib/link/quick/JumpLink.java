/*
 * Opens a url inside this app through UrlDistributor.resolve and reports the outcome as a status
 * code.
 */
package com.lanrovan.lib.link.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrovan.lib.link.UrlDistributor;

public class JumpLink {

    /**
     * Opens the url in the app's page that takes it, with extras if given: 0 when opened, -1 when
     * no page takes the url.
     */
    public static int jump(Context context, String url, Bundle extras) {
        Intent intent = UrlDistributor.resolve(context, url);
        if (intent == null) {
            return -1;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            // Needed when the context is not an activity, such as an application context; without
            // the flag startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }
}
