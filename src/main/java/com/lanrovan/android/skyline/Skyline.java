/*
 * Sends analytics events to Sensors Data and, when the config enables it, mirrors each one to the
 * QA log service. init must run first: it registers lifecycle callbacks, picks the server URL and
 * debug mode from Config, creates the SensorsDataAPI instance and subscribes to session changes.
 * Until init finishes, every public track entry point returns silently. Each track call first
 * syncs the Sensors Data login with the app's login state. It then adds a $lib_detail caller
 * location and the skl_ common properties, sends the event and flushes at once when asked.
 * trackPageView adds a screen name and title, then sends $AppViewScreen through the same path.
 */
package com.lanrovan.android.skyline;

import android.app.Application;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.fernandocejas.arrow.strings.Strings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.configsdk.WaxManager;
import com.lanrovan.android.configsdk.vo.Wax;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.configsdk.waxdim.WaxDimManager;
import com.lanrovan.android.point.PointTraceSessionManager;
import com.lanrovan.android.skyline.qautils.QALogApi;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Skyline {

    public static final String TAG = Skyline.class.getSimpleName();

    /**
     * Set only as the last step of init, so an exception earlier in init leaves all tracking off.
     */
    private static boolean initialized = false;
    private static Config config;

    private static String serverUrl;

    private Skyline() {
    }

    /**
     * Each session change sends skl_session_creation with an immediate flush.
     */
    private static PointTraceSessionManager.ISessionChangeListener sessionListener =
            new PointTraceSessionManager.ISessionChangeListener() {
                @Override
                public void onSessionChanged(String oldSessionId, String newSessionId) {
                    track("skl_session_creation", true);
                }
            };

    /**
     * 初始化 APP，初始化一些必要信息。
     * @param config    skyline sdk config
     */
    public static void init(Config config) {
        // Any later init call is ignored, even with a different config.
        if (initialized) return;

        // A null config falls back to the defaults: the TEST environment, which means the staging
        // URL, with QA logging off.
        Skyline.config = config == null ? new Config() : config;
        Application application = (Application) SDKManager.getInstance().getContext();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleController());

        SensorsDataAPI.DebugMode mode = Skyline.config.isDebugEnabled() ?
                SensorsDataAPI.DebugMode.DEBUG_AND_TRACK : SensorsDataAPI.DebugMode.DEBUG_OFF;

        serverUrl = com.lanrovan.android.SDKManager.sdk.SDKManager.resolveUrl(buildServerUrl(Skyline.config));
        SensorsDataAPI.sharedInstance(application, serverUrl, mode);
        PointTraceSessionManager.getInstance().addListener(sessionListener);
        initialized = true;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * An explicit url wins. Otherwise PRODUCTION builds the https project URL, where an empty or
     * null project becomes ...?project=default. Every other environment gets the fixed staging
     * URL.
     */
    private static String buildServerUrl(Config config) {
        String url = config.getUrl();

        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        if (config.getEnvironment() == Environment.PRODUCTION) {
            String project = config.getProject();
            project = TextUtils.isEmpty(project) ? "default" : project;
            url = String.format("https://moblog.example/sensor/sa?project=%s", project);
        } else {
            url = "http://sensordata.staging.example/sensor/sa?project=skyline";
        }

        return url;
    }

    /**
     * 向SensorsData回传事件
     *
     * @param eventName 事件名
     */
    public static void track(String eventName) {
        track(eventName, false);
    }

    /**
     * 向SensorsData回传事件
     *
     * @param eventName 事件名
     * @param immediate 是否立即发送
     */
    public static void track(String eventName, boolean immediate) {
        if (!initialized)
            return;

        track(eventName, addLibDetail(null), immediate);
    }

    /**
     * Stores the caller location as class##method##file##line unless the properties already hold a
     * non-empty $lib_detail. Frame 0 is this method and frame 1 its caller, so frame 2 is one
     * level further out. When app code calls track(name, true) directly, frame 2 is the app
     * method; when it goes through track(name), frame 2 is that overload. The given object is
     * mutated and returned, or a new one is made for null.
     */
    private static JSONObject addLibDetail(JSONObject properties) {
        JSONObject ret = properties;

        if (ret == null) {
            ret = new JSONObject();
        }

        //$lib_detail field
        if (!ret.has("$lib_detail")
                || Strings.isNullOrEmpty(ret.optString("$lib_detail"))) {
            String lib_detail = null;

            StackTraceElement[] stackTrace = new Exception().getStackTrace();
            if (stackTrace.length > 2) {
                StackTraceElement e = stackTrace[2];
                lib_detail = String.format("%s##%s##%s##%s", e.getClassName(),
                        e.getMethodName(), e.getFileName(), e.getLineNumber());

                Log.d("addLibDetail", "libDetail:" + lib_detail);
            }

            try {
                // If the stack has fewer than three frames, lib_detail stays null, and Android's
                // JSONObject.put with a null value removes the key instead of storing it.
                ret.put("$lib_detail", lib_detail);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.error(TAG, "addLibDetail", e);
            }
        }

        return ret;
    }

    /**
     * 向SensorsData回传事件
     *
     * @param eventName  事件名
     * @param properties 属性数据
     */
    public static void track(String eventName, JSONObject properties) {
        track(eventName, properties, false);
    }

    /**
     * 向SensorsData回传事件
     *
     * @param eventName  事件名
     * @param properties 属性数据
     * @param immediate  是否立即发送
     */
    public static void track(String eventName, JSONObject properties, boolean immediate) {
        if (!initialized)
            return;

        // Runs before any properties are built, so the login id Sensors Data holds matches the
        // app's user at the moment of sending.
        syncLoginState();

        try {
            JSONObject newProperties = addLibDetail(properties);
            addCommonProperties(newProperties);

            // The copy is made through toString before SensorsDataAPI.track runs, so the QA log
            // receives the properties as they were before that call.
            JSONObject old = null;
            if (config.isEnabled()) {
                old = new JSONObject(newProperties.toString());
            }

            SensorsDataAPI.sharedInstance().track(eventName, newProperties);
            if (immediate) {
                SensorsDataAPI.sharedInstance().flush();
            }

            if (config.isEnabled() && null != old) {
                QALogApi.getInstance().postLog(eventName, old);
            }

        } catch (JSONException e) {
            Log.error(TAG, "trackEvent", e);
        }
    }

    /**
     * Overwrites any caller-supplied values for these keys. Exactly one of skl_login_id or
     * skl_anonymous_id is written, and both hold the user uuid ("" when none). skl_wax_sdk reads
     * rn_wax_name from these same properties, so that key must already be present. skl_trace_id
     * calls newSessionId on every event, while skl_session_id reads the current id.
     */
    private static void addCommonProperties(JSONObject properties) throws JSONException {
        properties.put("skl_device_id", SDKManager.getInstance().getDeviceId());
        properties.put(isLogged() ? "skl_login_id" : "skl_anonymous_id", getUserUuid());
        properties.put("skl_uid", getUserId());
        properties.put("skl_wax_app", getWaxAppInfo());
        properties.put("skl_wax_sdk", getWaxSdkVersion(properties));

        properties.put("skl_session_id", PointTraceSessionManager.getInstance().getSessionId());
        properties.put("skl_trace_id", PointTraceSessionManager.getInstance().newSessionId());

        properties.put("skl_ab_id", "");
        properties.put("skl_gray_id", "");
        properties.put("skl_app_name", config.getAppName());

        properties.put("skl_mc", SDKManager.getInstance().getMarketCode());
        properties.put("skl_platform", String.valueOf(SDKManager.getInstance().getPlatform()));
        properties.put("skl_version", SDKManager.getInstance().getAppVersion());

        android.util.Log.d("YWM", "skyline jsonobject:" + properties.toString());
    }

    /**
     * Returns name@version of the wax app, or "" when either the wax infos or the app is missing.
     */
    private static String getWaxAppInfo() {
        WaxInfos wax  = ScheduleConfigSDK.getWaxInfos();
        if (wax == null) {
           return "";
        } else {
            WaxApp app = wax.getWaxApp();
            return app == null ? "" : String.format("%s@%s", app.getName(), app.getVersion());
        }
    }

    @VisibleForTesting
    public static String getWaxSdkVersion(JSONObject properties) {

        String name = properties.optString("rn_wax_name");
        String version = "";

        if (!TextUtils.isEmpty(name)) {
            List<Wax> list = WaxManager.getInstance().getWaxList();
            if (list != null) {
                for (Wax wax : list) {
                    if (TextUtils.equals(wax.getName(), name)) {
                        version = wax.getVersion();
                        break;
                    }
                }
            }
        } else {
            WaxInfo info = WaxDimManager.getInstance().findWaxInfoByStackTrace(Thread.currentThread().getStackTrace());
            if (info != null) {
                name = info.name;
                version = info.version;
            }
        }

        return TextUtils.isEmpty(name) || TextUtils.isEmpty(version) ? "" : String.format("%s@%s", name, version);
    }

    public static void trackPageView(String path, String title, JSONObject properties) {
        if (!initialized)
            return;

        // Records trackPageView's own caller here. The later addLibDetail inside track then finds
        // $lib_detail already set and keeps it.
        JSONObject newProperties = addLibDetail(properties);
        try {
            // A JSON failure here is only printed, and the event is still sent without the missing
            // fields.
            if (!TextUtils.isEmpty(path))
                newProperties.put("$screen_name", path);
            if (!TextUtils.isEmpty(title))
                newProperties.put("$title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("$AppViewScreen", newProperties);
    }

    /**
     * Logs out of Sensors Data when the app is logged out but a login id remains. When the app is
     * logged in and the stored id is missing or differs, it logs out and back in with the current
     * uuid. For example, switching from uuid A to uuid B triggers logout and then login(B).
     */
    private static void syncLoginState() {
        if (!isLogged() && !TextUtils.isEmpty(SensorsDataAPI.sharedInstance().getLoginId())) {
            SensorsDataAPI.sharedInstance().logout();
        } else if (isLogged() && (SensorsDataAPI.sharedInstance().getLoginId() == null
                || !SensorsDataAPI.sharedInstance().getLoginId().equals(getUserUuid()))) {
            SensorsDataAPI.sharedInstance().logout();
            SensorsDataAPI.sharedInstance().login(getUserUuid());
        }
    }

    /**
     * 获取userId，不大于0时返回-1
     */
    private static long getUserId() {
        long userId = SDKManager.getInstance().getExtractor().getUserID();
        return userId <= 0 ? -1L : userId;
    }

    /**
     * 获取uuid，为null时返回""
     */
    private static String getUserUuid() {
        String uuid = SDKManager.getInstance().getExtractor().getUserUUID();
        return uuid == null ? "" : uuid;
    }

    /**
     * 是否已登录
     */
    private static boolean isLogged() {
        return SDKManager.getInstance().getExtractor().isLogged();
    }

}
