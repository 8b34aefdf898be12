/*
 * Holds the settings Skyline reads in init and on each track call: an explicit server url, the
 * project, the environment, the QA-log switch, a debug flag and the app name. The defaults are an
 * empty url, the TEST environment, QA logging off and an empty app name.
 */
package com.lanrovan.android.skyline;

import android.net.Uri;
import android.text.TextUtils;

import com.lanrovan.lib.common.sdk.SDKManager;

public final class Config {
    private String url = "";

    private String project;
    private Environment environment = Environment.TEST;
    private boolean enabled = false;
    private boolean debugMode;
    private String appName = "";

    @Deprecated
    public String getUrl() {
        return url;
    }

    /**
     * sensors data 服务器 url，http 的生产地址会被改为 https。
     *
     * @param url 服务器 url
     */
    @Deprecated
    public void setUrl(String url) {
        this.url = url;
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) && TextUtils.equals(uri.getHost(), "moblog.example")) {
            this.url = uri.buildUpon().scheme("https").build().toString();
        }
    }

    /**
     * sensors data 项目，设定数据导入到的项目，仅生产环境使用。
     *
     * @return projectName
     */
    public String getProject() {
        return project;
    }

    /**
     * 当前环境
     *
     * @return environmentType
     */
    public Environment getEnvironment() {
        return environment;
    }

    /**
     * 是否同时把事件上报到 QA 日志服务
     *
     * @return isEnabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取APP名称
     * @return appname
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 设置APP名称，会作为 skl_app_name 上报。
     * @param appName APP名称
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDebugMode(boolean mode) {
        debugMode = mode;
    }

    public boolean isDebugEnabled() {
        // Debug is on only when the SDK-wide extractor reports debug mode and this flag is also
        // set, so the flag alone does not enable it.
        return SDKManager.getInstance().getExtractor().isDebugMode() && debugMode;
    }
}
