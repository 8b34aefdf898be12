/*
 * Both methods open the link by starting CommonActivity with it in the "URL" extra; open simply
 * delegates to openTaobaoPage.
 */
package com.selravo.wjz.utils;

import android.content.Context;

import com.selravo.wjz.activity.CommonActivity;

/**
 * Opens a Taobao goods link in the app's web page.
 */
public class TBKUtil {

    public static void openTaobaoPage(String url, Context context, Object callback) {
        IntentUtil.startActivityWithExtra(context, CommonActivity.class, "URL", url);
    }

    public static void open(String url, Context context, Object callback) {
        openTaobaoPage(url, context, callback);
    }
}
