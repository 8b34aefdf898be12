/*
 * Background worker that, on each intent, looks up the buy-advice component in the shared router
 * and asks it to start the video download with the application context. The intent's contents are
 * never read.
 */
package com.selravo.wjz.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.selravo.wjz.componentservice.buyadvice.BuyAdviceService;
import com.luojilab.component.componentlib.router.Router;

public class DownloadVideoService extends IntentService {
    public DownloadVideoService() {
        super("DownloadVideoService");
    }

    @Override protected void onHandleIntent(@Nullable Intent intent) {
        // Any exception from the lookup or the download call is caught and discarded, so the
        // worker ends without reporting it.
        try {
            Router router =  Router.getInstance();
            if(router.getService(BuyAdviceService.class.getSimpleName()) != null){
                BuyAdviceService buyAdviceService = (BuyAdviceService) router.getService(BuyAdviceService.class.getSimpleName());
                if(buyAdviceService != null) {
                    buyAdviceService.startDownloadVideo(getApplicationContext());
                }
            }
        }catch (Exception e){

        }

    }
}
