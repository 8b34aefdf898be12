/*
 * Service interface that returns a support-library Fragment and starts a video download from a
 * Context.
 */
package com.selravo.wjz.componentservice.buyadvice;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface BuyAdviceService {

    public Fragment getBuyAdviceFragment();

    //下载视频
    public void startDownloadVideo(Context context);
}
