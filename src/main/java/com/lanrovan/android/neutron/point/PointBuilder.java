/*
 * Collects a routing error plus a bundle's source and parameter content, then sends them as a
 * single NeutronError analytics event through PointSDK. Call setError and setBundle before report.
 * Report adds only the entries whose values are present.
 */
package com.lanrovan.android.neutron.point;

import android.text.TextUtils;

import com.jalvotra.point.PointSDK;
import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.IBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 统跳埋点构建器类
 */
public class PointBuilder {
    /**
     * Kept across report calls and never cleared, so entries from an earlier report remain unless
     * they are overwritten.
     */
    Map<String, String> values = new HashMap<>();
    private String parameters;
    private ErrorInfo error;
    private String source;

    /**
     * 设置错误信息
     *
     * @param errorInfo 错误信息
     */
    public PointBuilder setError(ErrorInfo errorInfo) {
        this.error = errorInfo;
        return this;
    }

    /**
     * 设置参数结构体
     *
     * @param bundle {@link IBundle}
     */
    public PointBuilder setBundle(IBundle bundle) {
        this.source = bundle.getSource();
        // Only the params' content string is recorded, not the individual query entries.
        this.parameters = bundle.getParams().getContent();
        return this;
    }

    /**
     * 触发上报
     */
    public void report() {
        if (error != null) {
            values.put("code", String.valueOf(error.getCode()));
            values.put("message", error.getMessage());
        }
        if (!TextUtils.isEmpty(source)) {
            values.put("source", source);
        }
        if (!TextUtils.isEmpty(parameters)) {
            values.put("parameters", parameters);
        }
        PointSDK.trackEvent("NeutronError", values);
    }

}
