/*
 * Supplies the buy-advice fragment and, through startDownloadVideo, fetches the top data and
 * passes its video URL to a Handler that checks the proxy cache. If the URL is not cached, its
 * proxy URL is given to the BuyAdviceTBService found through WJZRouter as the video path. If it is
 * cached, the handler posts message 1, which only clears pending message 0. The handler lives in a
 * static field, is replaced on each successful fetch and holds its context weakly.
 */
package com.selravo.buyadvice.serviceimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selravo.buyadvice.api.ApiMethods;
import com.selravo.buyadvice.cache.ProxyFactory;
import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.buyadvice.fragment.BuyAdviceFragment;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceService;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceTBService;
import com.selravo.wjz.componentservice.router.WJZRouter;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.lang.ref.WeakReference;

public class BuyAdviceServiceImpl implements BuyAdviceService {

    /**
     * Static, so it is shared by all instances and the last successful fetch replaces it;
     * handleMessage stops once it is null.
     */
    private static VideoHandler videoHandler;

    private static final String logTag = BuyAdviceServiceImpl.class.getSimpleName();

    @Override
    public Fragment getBuyAdviceFragment() {
        return new BuyAdviceFragment();
    }

    private class VideoHandler extends Handler {
        /**
         * A weak reference keeps a queued message from holding the context alive; once it is
         * collected, message 0 does nothing.
         */
        WeakReference<Context> contextRef;

        public VideoHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == videoHandler) {
                return;
            }

            switch (msg.what) {
                case 0:
                    String videoUrl = (String) msg.obj;
                    // Drops any other queued URL messages so only this one is processed.
                    videoHandler.removeMessages(0);

                    if (null == contextRef || null == contextRef.get()) {
                        return;
                    }
                    try {
                        if (ProxyFactory.getProxy(contextRef.get()).isCached(videoUrl)) {
                            videoHandler.sendEmptyMessage(1);
                        } else {
                            // Not yet cached: the proxy URL for the video is handed to the TB
                            // service.
                            applyCachedVideo(contextRef.get(), videoUrl);
                        }
                    } catch (Exception e) {
                    }

                    break;

                case 1:
                    // Reached after the cache check succeeds; it only clears pending URL messages.
                    videoHandler.removeMessages(0);
                    break;
                default:
                    break;
            }
        }
    }

    ////////////////////////////////
    //
    // 下载视频
    //
    ////////////////////////////////
    @Override
    public void startDownloadVideo(Context context) {

        if (null == context) {
            return;
        }

        LogUtil.tag(logTag).i("开始下载视频");

        // fetch top
        ApiMethods.fetchTop(new HttpListener() {

            @Override
            public void finish(Object o) {
                // The listener gives back an Object, which is cast to the typed top response here.
                handleResponse((BaseResponse<TopResponse>) o);
            }

            public void handleResponse(BaseResponse<TopResponse> response) {
                // cache video
                if (null == response || !response.success()
                        || null == response.getData()
                        || TextUtils.isEmpty(response.getData().getVideoUrl())) {
                    return;
                }

                // Handler's default constructor binds to the Looper of the calling thread, so this
                // callback must run on a thread that has one.
                videoHandler = new VideoHandler(context);
                // what 0 marks a URL check, and obj carries the video URL read in handleMessage.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = response.getData().getVideoUrl();
                videoHandler.sendMessage(msg);
            }
        }, hashCode());
    }

    private void applyCachedVideo(Context context, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // The proxy URL is set as the path only when it is non-empty and the TB service is
        // registered with the router; otherwise nothing is set.
        String proxyUrl = ProxyFactory.getProxy(context).getProxyUrl(videoUrl);
        BuyAdviceTBService buyAdviceTBService = (BuyAdviceTBService) WJZRouter.getInstance().getService(BuyAdviceTBService.class.getSimpleName());

        if (null == buyAdviceTBService || TextUtils.isEmpty(proxyUrl)) {
            return;
        }

        buyAdviceTBService.setVideoPath(proxyUrl);
    }
}
