/*
 * Interface for opening a URL from an Activity or a Context, setting a video path, and opening a
 * URL without any context argument.
 */
package com.selravo.wjz.componentservice.buyadvice;

import android.app.Activity;
import android.content.Context;

public interface BuyAdviceTBService {

    //打开淘宝链接
    public void openTB(Activity activity, String url);

    public void openView(Context context, String url);

    public void setVideoPath(String path);

    public void openPlanck(String url);
}
