/*
 * Routes buy-advice actions to app facilities. It opens pages through TBKUtil, PlanckSdkManager
 * (with the application context) or NavUrlEventHandler, and posts a video path on the default
 * EventBus.
 */
package com.selravo.wjz.module_component.buyadvice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceTBService;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.utils.TBKUtil;

import org.greenrobot.eventbus.EventBus;

public class BuyAdviceTBServiceImpl implements BuyAdviceTBService {
    @Override
    public void openTB(Activity activity, String url) {
        // A null activity or empty url does nothing; TextUtils.isEmpty counts null as empty.
        if (activity != null && !TextUtils.isEmpty(url)) {
            TBKUtil.openTaobaoPage(url, activity, null);
        }
    }

    @Override
    public void openPlanck(String url) {
        if (!TextUtils.isEmpty(url)) {
            PlanckSdkManager.getInstance().openUrl(MyApplication.getInstance().getAppContext(), url);
        }
    }

    @Override
    public void setVideoPath(String path) {
        // Posts an EventCenter with code 327 carrying the path. The path is posted unchecked, even
        // when null or empty.
        EventBus.getDefault().post(new EventCenter(327, path));
    }

    @Override
    public void openView(Context context, String url) {
        // No emptiness check here: the url, even null, goes straight to handleNavUrl, with false
        // and null for the other two arguments.
        new NavUrlEventHandler(context).handleNavUrl(false, url, null);

    }
}
