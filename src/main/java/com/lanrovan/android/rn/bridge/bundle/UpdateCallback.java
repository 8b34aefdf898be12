/*
 * Receives the parsed list of effective bundles, or the error that stopped config loading.
 */
package com.lanrovan.android.rn.bridge.bundle;

import com.lanrovan.android.rn.bridge.vo.WaxBundle;

import java.util.List;

/**
 * 生效bundle的回调
 */
public interface UpdateCallback {
    /**
     * 获取到bundle信息回调
     */
    void onUpdate(List<WaxBundle> bundles);
    void onFailed(Throwable throwable);
}
