/*
 * Wraps a Baidu Map PoiInfo with two display flags: selected, false by default, and visible, true
 * by default.
 */
package com.selravo.wjz.model.api;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * 标记模型 定位所需POI结构
 */
public class MPoiInfo extends BaseModel {

    private PoiInfo poiInfo;
    private boolean isSelected;
    /**
     * Starts true, so a new entry counts as visible until setPoiVisible(false) is called.
     */
    private boolean isPoiVisible = true;

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPoiVisible() {
        return isPoiVisible;
    }

    public void setPoiVisible(boolean poiVisible) {
        isPoiVisible = poiVisible;
    }
}
