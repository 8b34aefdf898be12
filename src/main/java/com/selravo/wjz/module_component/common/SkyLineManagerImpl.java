/*
 * Implements SkyLineManager by delegating to the home.point SkyLineManager builder. Each event or
 * page report creates a fresh builder, puts the user id under wjz_uid, adds any caller values,
 * then sends. getSkyLinePointName picks a point-name set from the SkyLineType. When nothing was
 * chosen it falls back to SkyLinePointNameNullImpl.
 */
package com.selravo.wjz.module_component.common;

import android.support.annotation.NonNull;

import com.selravo.wjz.componentservice.common.skyline.SkyLineManager;
import com.selravo.wjz.componentservice.common.skyline.SkyLinePointName;
import com.selravo.wjz.componentservice.common.skyline.SkyLinePointNameNullImpl;
import com.selravo.wjz.componentservice.common.skyline.SkyLineType;
import com.selravo.wjz.module_component.buyadvice.BuyAdviceServiceSkyLinePointNameImpl;
import com.selravo.wjz.module_component.usercenter.UserCenterServiceSkylinePointNameImpl;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.Map;

public class SkyLineManagerImpl implements SkyLineManager {
    /**
     * Keeps the last set chosen across calls, because the default branch does not reset it. An
     * unmatched type then returns whatever an earlier call stored. The null implementation is
     * returned only when no earlier call matched.
     */
    private SkyLinePointName pointName;
    @Override
    public void trackEvent(String keyName) {
        com.selravo.wjz.home.point.SkyLineManager.create(false)
                .put("wjz_uid", UserInfoUtil.getInstance().getUid())
                .send(keyName);
    }

    @Override
    public void trackEvent(String keyName, Map<String, Object> values) {
        buildManager(values).send(keyName);
    }

    @NonNull
    private com.selravo.wjz.home.point.SkyLineManager buildManager(Map<String, Object> values) {
        com.selravo.wjz.home.point.SkyLineManager skyLineManager = com.selravo.wjz.home.point.SkyLineManager.create(false);
        skyLineManager.put("wjz_uid", UserInfoUtil.getInstance().getUid());
        // Caller entries are put after wjz_uid. A null map throws NullPointerException at
        // entrySet.
        for (Map.Entry<String, Object> value : values.entrySet()) {
            skyLineManager.put(value.getKey(), value.getValue());
        }
        return skyLineManager;
    }

    @Override
    public void trackPage(String parentKey, String currentKey) {
        com.selravo.wjz.home.point.SkyLineManager.create(false)
                .put("wjz_uid", UserInfoUtil.getInstance().getUid())
                .send(parentKey, currentKey);
    }

    @Override
    public void trackPage(String parentKey, String currentKey, Map<String, Object> values) {
        buildManager(values).send(parentKey, currentKey);
    }

    @Override
    public SkyLinePointName getSkyLinePointName(SkyLineType pageName) {
        // A null pageName throws NullPointerException, since switching on an enum calls its
        // ordinal.
        switch (pageName) {
            case BUYADVICE:
                pointName = new BuyAdviceServiceSkyLinePointNameImpl();
                break;
            case USERCENTER:
                pointName = new UserCenterServiceSkylinePointNameImpl();
                break;
            default:
                break;
        }
        return pointName == null ? new SkyLinePointNameNullImpl() : pointName;
    }
}
