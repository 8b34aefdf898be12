/*
 * Turns a page's JSON share request into ShareData. The description falls back to the title when
 * empty. A nonzero "type" asks for a screenshot: the host's root view is drawn, cropped below the
 * status bar, saved as tmp.png in the storage directory, and the icon URL is used if saving fails.
 * Otherwise the icon URL is used, or a local logo file path when it is empty.
 */
package com.android.wacai.webview.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.wacai.webview.WacWebViewContext;
import com.lanrovan.lib.common.utils.FileUtil;
import com.soltabex.share.ShareData;

import java.io.File;

import org.json.JSONObject;

public class WvShareUtils {

    public static ShareData parseShareData(JSONObject share, WacWebViewContext c) {
        String title = share.optString("title", "");
        String targetUrl = share.optString("url", "");
        String iconUrl = share.optString("iconUrl", "");
        String content = share.optString("description", "");
        // Any nonzero type, such as 1 or 2, picks the screenshot; a missing type counts as 0.
        boolean screenShot = share.optInt("type", 0) != 0;

        ShareData shareData = new ShareData();
        shareData.setUrl(targetUrl);
        shareData.setTitle(title);
        shareData.setDescription(TextUtils.isEmpty(content) ? title : content);

        // A fixed name, so each screenshot overwrites the one before.
        String fileName = "/tmp.png";
        if (screenShot) {
            File file = FileUtil.getStorageDir(c.getWebView().getContext());
            String path = file.getAbsolutePath() + fileName;
            if (saveScreenshot(c, path)) {
                shareData.setImagePath(path);
            } else {
                shareData.setImagePath(iconUrl);
            }
        } else {
            if (TextUtils.isEmpty(iconUrl)) {
                // The local path comes from FileHelper for the name webv_tmp_logo.png.
                String localImagePath = FileHelper.getFilePath(c.getWebView().getContext(), "webv_tmp_logo.png");
                shareData.setImagePath(localImagePath);
            } else {
                shareData.setImagePath(iconUrl);
            }
        }
        return shareData;
    }

    private static boolean saveScreenshot(WacWebViewContext c, String path) {
        File file = new File(path);
        Bitmap bitmap = captureScreen(c);
        return FileUtil.saveBitmap(bitmap, file);
    }

    private static Bitmap captureScreen(WacWebViewContext c) {
        View view = c.getHost().getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        //get status bar height
        Rect frame = new Rect();
        // The top of the visible window frame is taken as the status bar height, and those rows
        // are cropped away below.
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        //get phone screen size
        DisplayMetrics displayMetrics = c.getWebView().getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Example: a 1080x1920 screen with a 72 px status bar gives a 1080x1848 bitmap starting at
        // y=72; the region must fit inside the drawing cache bitmap or createBitmap throws.
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        // The drawing cache is released once the cropped bitmap exists.
        view.destroyDrawingCache();
        return b;
    }
}
