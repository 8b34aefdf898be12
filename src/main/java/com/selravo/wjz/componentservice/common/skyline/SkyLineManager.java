package com.selravo.wjz.componentservice.common.skyline;

import java.util.Map;

/**
 * Tracking backend resolved by SkyLineUtil through WJZRouter under the key "SkyLineManager". It
 * also supplies the point-name set for each SkyLineType.
 */
public interface SkyLineManager {

    /**
     * 统计数据
     *
     * @param eventPoint 变量
     */
    public void trackEvent(String eventPoint);

    /**
     * 统计数据
     *
     * @param eventPoint 变量
     * @param params     参数
     */
    public void trackEvent(String eventPoint, Map<String, Object> params);

    /**
     * 统计页面
     *
     * @param page  页面名称
     * @param refer 来源
     */
    public void trackPage(String page, String refer);

    /**
     * 统计页面
     *
     * @param page   页面名称
     * @param refer  来源
     * @param params 参数
     */
    public void trackPage(String page, String refer, Map<String, Object> params);

    /**
     * 获取点名
     */
    public SkyLinePointName getSkyLinePointName(SkyLineType skyLineType);
}
