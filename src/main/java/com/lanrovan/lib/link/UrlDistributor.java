/*
 * Decides whether a url has a receiving activity inside this app by asking the package manager to
 * resolve a view intent limited to the app's own package.
 */
package com.lanrovan.lib.link;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrovan.lib.common.sdk.SDKManager;

/**
 * Hands a link to the host app's own page that declares it (an intent filter for its scheme and
 * host in the manifest).
 */
public class UrlDistributor {

    public static boolean canHandle(String url) {
        // Uses the context SDKManager holds; a null context makes the answer false.
        return resolve(SDKManager.getInstance().getContext(), url) != null;
    }

    /**
     * The intent that opens the url in one of the app's own activities, or null when none takes it.
     */
    public static Intent resolve(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limiting the intent to this package keeps other apps' activities out of the match.
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : intent;
    }
}
