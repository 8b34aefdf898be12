/*
 * Builds content uris for local files through the FileProvider registered under AUTHORITY, using
 * the SDK's application context.
 */
package com.android.wacai.webview;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.File;

/**
 * Shares the web screen's picked and taken files (xml/planck_file_paths) with other apps.
 */
public class PlanckFileProvider extends FileProvider {
    /**
     * Must match the authority the provider is declared with, or getUriForFile fails.
     */
    public static final String AUTHORITY = "com.android.wacai.webview.planck.fileprovider";

    public static Uri getUriForPath(String filePath) {
        return getUriForFile(SDKManager.getInstance().getContext(), AUTHORITY, new File(filePath));
    }
}
