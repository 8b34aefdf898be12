/*
 * Callback interface through which a fetch of operations resources reports its start, failure code
 * and message, entities, completion and changes.
 */
package com.selravo.wjz.op.base;

import com.selravo.wjz.op.entity.OpResourceEntity;

import java.util.List;

/**
 * 运营资源操作结果回调
 */

public interface OpResourceGetListener {
    //判断是否是第一次
    boolean isFirstCallback();

    void onOpResouceGetStart();

    void onOpResourceGetFailure(String code, String msg);

    void onOpResourceGetSuccess(List<OpResourceEntity> opResourceEntities);

    void onOpResourceGetFinish(boolean needSaveInDb);
    //存储结果与之前有变化的时候 回调
    void onOpResourceChanged(List<OpResourceEntity> opResourceEntities);
}
