/*
 * Builds a customer-center entry URL from one configuration shared by every caller of the
 * singleton. setConfiguration must run before buildUrl. buildUrl first throws if the
 * configuration, base URL or entrance id is missing. It then appends the entrance id, the device
 * and app parameters, and optional JSON extra data.
 */
package com.lanrovan.android.customcentersdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class CustomCenterManager {

    /**
     * Replaced wholesale by setConfiguration and read by buildUrl, so the last configuration set
     * wins for all callers.
     */
    private CustomCenterConfiguration config;

    private static class Holder {
        static CustomCenterManager instance = new CustomCenterManager();
    }

    private CustomCenterManager() {

    }

    public static CustomCenterManager getInstance() {
        return Holder.instance;
    }

    public void setConfiguration(CustomCenterConfiguration configuration) {
        this.config = configuration;
    }

    public String buildUrl(Context context) {
        checkConfig();
        StringBuilder builder = new StringBuilder();
        StringBuilder postFix = new StringBuilder();
        // In debug mode a fixed test endpoint replaces baseUrl. checkConfig has already required
        // baseUrl, so debug callers must still supply one.
        builder.append(config.isDebug ? "http://customer-center.test.example/help/customerCenter/common/entrance?" : config.baseUrl);
        // Picks the separator before entranceId. A base with no '?' gets '?'. One with a query
        // that doesn't end in '?' gets '&', for example '...entrance?x=1' becomes
        // '...entrance?x=1&entranceId=...'. One ending in '?' gets nothing.
        if (!builder.toString().contains("?")) {
            builder.append("?");
        } else if (!builder.toString().endsWith("?")) {
            builder.append("&");
        }
        builder.append("entranceId=").append(Uri.encode(config.entranceId));

        // Platform and app version are looked up in separate try blocks, so a failure only drops
        // that parameter and is logged.
        try {
            int platform = AppUtil.getPlatform(context);

            if (platform > 0) {
                postFix.append("&platform=").append(platform);
            }
        } catch (Exception e) {
            Log.e(CustomCenterManager.class.getSimpleName(), "platform获取失败", e);
        }

        try {
            String appVersion = AppUtil.getAppVersion(context);

            if (!TextUtils.isEmpty(appVersion)) {
                postFix.append("&appVersion=").append(appVersion);
            }
        } catch (Exception e) {
            Log.e(CustomCenterManager.class.getSimpleName(), "appversion获取失败", e);
        }
        postFix.append("&phoneModel=").append(Build.BRAND).append("_").append(Build.MODEL);

        String systemVersion = Build.VERSION.RELEASE;

        if (!TextUtils.isEmpty(systemVersion)) {
            postFix.append("&systemVersion=").append(systemVersion);
        }

        // The device parameters are encoded together with '&' and '=' left raw, so they stay
        // separators while reserved characters in the values are escaped.
        builder.append(encodeParams(postFix.toString()));
        // extraData is attached only if it parses as a JSON object; anything else, such as a JSON
        // array, is skipped without notice.
        if (!TextUtils.isEmpty(config.extraData) && isValidJson(config.extraData)) {
            builder.append("&data=").append(Uri.encode(config.extraData));
        }

        return builder.toString();
    }

    private String encodeParams(String content) {
        String result = content;

        try {
            // '&' and '=' stay unencoded so the query structure is kept
            result = Uri.encode(content, "&=");
        } catch (Exception ignored) {}

        return result;
    }

    private boolean isValidJson(String extraData) {
        boolean valid = false;
        try {
            new JSONObject(extraData);
            valid = true;
        } catch (Exception ignored) {}
        return valid;
    }

    private void checkConfig() {
        if (config == null) {
            throw new RuntimeException("请先初始化");
        }

        checkNotEmpty(config.baseUrl, "请初始化域名");
        checkNotEmpty(config.entranceId, "请设置entranceID");
    }

    private void checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new RuntimeException(message);
        }
    }

    public static class CustomCenterConfiguration {

        private String baseUrl;
        private String entranceId;
        private String extraData;
        private boolean isDebug = false;

        public CustomCenterConfiguration(boolean isDebug, String baseUrl, String entranceId, String extraData) {
            this.isDebug = isDebug;
            this.baseUrl = baseUrl;
            this.entranceId = entranceId;
            this.extraData = extraData;
        }
    }
}
