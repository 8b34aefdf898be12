package com.jalvotra.point.event;

import com.jalvotra.point.model.BiStatus;

/**
 * BI 打点：开启后客户端事件表（TBL_USER_ACTION_LOG）才会上传
 */
public class PointBiEvent {

    private static PointBiEvent sInstance = new PointBiEvent();

    private BiStatus status;

    private PointBiEvent() {

    }

    public static PointBiEvent getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return status != null && status.isEnabled();
    }

    public void setStatus(BiStatus status) {
        this.status = status;
    }
}
