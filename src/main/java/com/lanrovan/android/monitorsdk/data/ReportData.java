/*
 * A report is an enum-keyed map of string fields. The constructor fills a common header, callers
 * then put type-specific fields, and toJSON turns the map into a JSON object for upload. The SDK
 * name and version come from the current SDK info when present, else from the configured app, else
 * from the host package. The app name and version skip the first of those steps.
 */
package com.lanrovan.android.monitorsdk.data;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.configsdk.vo.CurrentSDKInfo;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;
import com.lanrovan.android.point.PointTraceSessionManager;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.util.EnumMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传的数据
 *
 */
@Public(sdkName = "monitorSDK")
public class ReportData extends EnumMap<ReportField, String> {

    /**
     * Fixed because EnumMap is Serializable, so the serialized form keeps one version id.
     */
    private static final long serialVersionUID = 4112578634029874840L;

    /**
     * Each instance stamps its creation time in milliseconds and the current trace session id;
     * callers such as the network proxy may overwrite SESSION_ID afterwards.
     */
    public ReportData() {
        super(ReportField.class);
        this.put(ReportField.TIME_STAMP, String.valueOf(System.currentTimeMillis()));
        this.put(ReportField.SESSION_ID, PointTraceSessionManager.getInstance().getSessionId());

        final CurrentSDKInfo sdkInfo = MonitorUtils.getCurrentSDKInfo();
        if (sdkInfo != null) {
            this.put(ReportField.WAX_SDK_NAME, sdkInfo.name);
            this.put(ReportField.WAX_SDK_VERSION, sdkInfo.version);
        } else {
            WaxInfos waxInfos = ScheduleConfigSDK.getWaxInfos();
            if (waxInfos == null || waxInfos.getWaxApp() == null) {
                this.put(ReportField.WAX_SDK_NAME, MonitorUtils.collect(SDKManager.getInstance().getContext(), ReportField.PACKAGE_NAME));
                this.put(ReportField.WAX_SDK_VERSION, MonitorUtils.collect(SDKManager.getInstance().getContext(), ReportField.VERSION));
            } else {
                WaxApp waxApp = waxInfos.getWaxApp();
                this.put(ReportField.WAX_SDK_NAME, waxApp.getName());
                this.put(ReportField.WAX_SDK_VERSION, waxApp.getVersion());
            }
        }

        WaxInfos waxInfos = ScheduleConfigSDK.getWaxInfos();
        if (waxInfos == null || waxInfos.getWaxApp() == null) {
            this.put(ReportField.WAX_APP_NAME, MonitorUtils.collect(SDKManager.getInstance().getContext(), ReportField.PACKAGE_NAME));
            this.put(ReportField.WAX_APP_VERSION, MonitorUtils.collect(SDKManager.getInstance().getContext(), ReportField.VERSION));
        } else {
            WaxApp waxApp = waxInfos.getWaxApp();
            this.put(ReportField.WAX_APP_NAME, waxApp.getName());
            this.put(ReportField.WAX_APP_VERSION, waxApp.getVersion());
        }
    }

    /**
     * Returns null when the field was never put.
     */
    public String getProperty(ReportField key) {
        return super.get(key);
    }

    public JSONObject toJSON() throws JSONReportBuilder.JSONReportException {
        JSONObject obj = JSONReportBuilder.buildJSONReport(this);
        if (obj != null) {
            try {
                long time = obj.optLong(ReportField.TIME_STAMP.name());
                obj.remove(ReportField.TIME_STAMP.name());
                obj.put("@timestamp", time);
                int platform = obj.optInt("PLATFORM");
                obj.put("PLATFORM", String.valueOf(platform));
            } catch (JSONException e) {
            }
        }
        return obj;
    }
}
