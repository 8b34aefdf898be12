/*
 * Fluent helper for analytics tracking. forType stores the business type in a static field, looks
 * up the SkyLineManager registered with WJZRouter and asks it for that type's point-name object.
 * The new instance is ready only when both were found; otherwise trackEvent and trackPage do
 * nothing. withParam collects key-value pairs in a per-instance map that goes with the call when
 * it is not empty. currentPointName repeats the lookup on every call and falls back to a dummy
 * chosen by the last type given to forType.
 */
package com.selravo.wjz.componentservice.common.skyline;

import android.support.annotation.NonNull;

import com.selravo.wjz.componentservice.buyadvice.DummyBuyAdviceServiceSkyLinePointNameImpl;
import com.selravo.wjz.componentservice.router.WJZRouter;
import com.selravo.wjz.componentservice.usercenter.DummyUserCenterServiceSkyLinePointNameImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 失败不提示用户没有网络或服务失败
 */
public class SkyLineUtil {
    /**
     * Never cleared, so every later track call on the same instance sends all the pairs added so
     * far; a repeated key keeps its last value.
     */
    Map<String, Object> params = new HashMap<>();
    private boolean ready = false;

    private SkyLineUtil(SkyLineType sType) {
        skyLineType = sType;
        loadServices();
        // Readiness is fixed here, so a manager registered after forType is never used by this
        // instance.
        if (skyLineManager != null && skyLinePointName != null) {
            ready = true;
        } else {
            ready = false;
        }
    }

    private static void loadServices() {
        WJZRouter.getInstance();
        // The lookup key is the simple name "SkyLineManager", so the manager must be registered
        // under that exact string. When none is found, skyLinePointName keeps whatever an earlier
        // call stored.
        skyLineManager = (SkyLineManager)WJZRouter.getInstance().getService(SkyLineManager.class.getSimpleName());
        if(skyLineManager != null) {
            skyLinePointName = skyLineManager.getSkyLinePointName(skyLineType);
        }
    }

    /**
     * 初始化默认业务类型
     *
     * @param sType 业务类型
     * @return 入口：所有方法的开始
     */
    public static SkyLineUtil forType(@NonNull SkyLineType sType) {
        return new SkyLineUtil(sType);
    }

    /**
     * 实时获取点名接口
     */
    public static SkyLinePointName currentPointName() {
        loadServices();
        return skyLinePointName == null ? dummyPointName() : skyLinePointName;
    }

    private static SkyLinePointName dummyPointName() {
        SkyLinePointName skyLinePointName;
        // skyLineType is null until forType has been called once, so the null implementation is
        // returned then.
        if (skyLineType == null) {
            return new SkyLinePointNameNullImpl();
        }
        switch (skyLineType) {
            case USERCENTER:
                skyLinePointName = new DummyUserCenterServiceSkyLinePointNameImpl();
                break;
            case BUYADVICE:
                skyLinePointName = new DummyBuyAdviceServiceSkyLinePointNameImpl();
                break;
            default:
                skyLinePointName = new SkyLinePointNameNullImpl();
                break;
        }
        return skyLinePointName;
    }

    private static SkyLineManager skyLineManager;
    private static SkyLinePointName skyLinePointName;

    /**
     * 业务类型
     */
    @NonNull
    private static SkyLineType skyLineType;

    /**
     * 参数
     *
     * @param key   参数名
     * @param value 参数名对应的值
     */
    public SkyLineUtil withParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * 统计数据
     *
     * @param eventPoint 点名
     */
    public void trackEvent(String eventPoint) {
        // When not ready, the event is dropped without any error or message to the user, as the
        // class comment describes.
        if (ready) {
            if (params.isEmpty()) {
                skyLineManager.trackEvent(eventPoint);
            } else {
                skyLineManager.trackEvent(eventPoint, params);
            }
        }
    }

    /**
      * 统计页面
     *
     * @param page   页面名称
     * @param refer 来源
     */
    public void trackPage(String page, String refer) {
        if (ready) {
            if (params.isEmpty()) {
                skyLineManager.trackPage(page, refer);
            } else {
                skyLineManager.trackPage(page, refer, params);
            }
        }
    }
}
