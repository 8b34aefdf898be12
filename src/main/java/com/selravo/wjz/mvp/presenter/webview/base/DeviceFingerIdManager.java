/*
 * Keeps one app-wide instance that starts a device fingerprint SDK, begins collection, and reports
 * the resulting fingerprint once to an analytics event. init stores the context, creates the
 * DeviceInfoPrefs flags, starts the SDK and collection, then may schedule the report; any later
 * init call does nothing. The instance also subscribes itself to the default EventBus through
 * onRegister and unsubscribes through onUnRegister.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

import android.content.Context;
import android.os.Handler;

import com.lanrovan.android.lib.devicefingerprint.DFPermissionConfig;
import com.lanrovan.android.lib.devicefingerprint.DeviceFingerprintCollector;
import com.lanrovan.android.lib.devicefingerprint.DeviceFingerprintSDKLauncher;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceFingerIdManager implements IEventWatcher {

    public static DeviceFingerIdManager instance = new DeviceFingerIdManager();

    private static final String TAG = DeviceFingerIdManager.class.getSimpleName();

    private Context context;

    private DFPermissionConfig permissionConfig;

    private volatile DeviceInfoPrefs deviceInfoPrefs;

    /**
     * Set only at the end of the first init, so a second init call leaves the context, the prefs
     * and the SDK untouched.
     */
    private boolean initialized = false;

    private Handler handler = new Handler();

    private DeviceFingerIdManager() {
    }

    public static DeviceFingerIdManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (!initialized) {
            this.context = context;
            deviceInfoPrefs = new DeviceInfoPrefs(context);
            setupSdk();
            initialized = true;
            scheduleReportIfNeeded();
        }
    }

    /**
     * Registers the fingerprint launcher with SDKManager, builds an enabled permission config,
     * then starts collection. startCollecting writes to deviceInfoPrefs, which only init creates,
     * so init has to run before this.
     */
    public void setupSdk() {
        List launcherList = new ArrayList<>();
        launcherList.add(DeviceFingerprintSDKLauncher.class);
        SDKManager.getInstance().startLaunchers(launcherList);
        permissionConfig = new DFPermissionConfig.Builder().setEnabled(true).build();
        startCollecting();
    }

    /**
     * init calls this right after setupSdk has set the executed flag, so in practice only the
     * reported flag decides. The report fires 20000 ms (1000 * 20) later and reads the fingerprint
     * at that moment, not when it is scheduled.
     */
    private void scheduleReportIfNeeded() {
        // Report once, delayed, after collection has been started at least once
        if (!deviceInfoPrefs.isReported() && deviceInfoPrefs.isExecuted()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportUdid(getDeviceFingerId());
                }
            }, 1000 * 20);
        }
    }

    private void reportUdid(String udid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wjz_udid", udid);
        PointSdkWrapper.logEventWithParams("WJZ_UDID", map);
        // Setting the reported flag after logging keeps any later init from scheduling a second
        // report.
        deviceInfoPrefs.setReported(true);
    }

    public void startCollecting() {
        DeviceFingerprintCollector.getInstance().start(permissionConfig);
        deviceInfoPrefs.setExecuted(true);
    }

    public String getDeviceFingerId() {
        return DeviceFingerprintCollector.getInstance().getDeviceFingerprint();
    }

    @Subscribe
    public <T extends IBaseEvent> void onEventSubscribe(T event) {
        if (event == null) return;
        switch (event.getCode()) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegister() {
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onUnRegister() {
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
