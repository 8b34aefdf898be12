package com.selravo.wjz.activity;

import com.luojilab.component.componentlib.router.Router;
import com.selravo.usercenter.service.UserCenterReverseServiceImpl;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceTBService;
import com.selravo.wjz.componentservice.common.skyline.SkyLineManager;
import com.selravo.wjz.componentservice.router.WJZRouter;
import com.selravo.wjz.componentservice.usercenter.UserCenterReverseService;
import com.selravo.wjz.componentservice.usercenter.UserCenterService;
import com.selravo.wjz.module_component.buyadvice.BuyAdviceTBServiceImpl;
import com.selravo.wjz.module_component.common.SkyLineManagerImpl;
import com.selravo.wjz.module_component.usercenter.UserCenterServiceImpl;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;

import com.android.wacai.webview.WebViewSDKLauncher;
import com.jalvotra.point.PointSDK;
import com.lanrovan.android.monitorsdk.MonitorSDK;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.neutronbridge.NeutronBridgeLauncher;
import com.lanrovan.android.rn.bridge.ReactBridgeSDK;
import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.wjz.module.HttpModule;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.dataprovider.BuildConfigProvider;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.basiclib.api.application.BaseApplication;
import com.selravo.wjz.basiclib.api.dataface.ApplicationDataListener;
import com.selravo.wjz.basiclib.api.datamanger.ApplicationDataManager;
import com.selravo.wjz.common.WjzActivityLifecycleCallbacks;
import com.selravo.wjz.component.ApplicationComponent;
import com.selravo.wjz.component.DaggerApplicationComponent;
import com.selravo.wjz.db.service.BaseService;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.home.util.api.ICardParser;
import com.selravo.wjz.home.util.api.INewDemoParser;
import com.selravo.wjz.module.CommonModule;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.webview.base.DeviceFingerIdManager;
import com.selravo.wjz.picker.task.FilePrefsManager;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import org.greenrobot.greendao.AbstractDao;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The app's Application. Tinker's TinkerApplication loads any installed patch first and hands the
 * lifecycle to {@link MyApplicationLike}, which installs the hot-patch SDK; this class then starts
 * the database, the SDKs and the Dagger component, and keeps the app-wide state.
 */
public class MyApplication extends BaseApplication implements ApplicationDataListener, BaseService.DaoProvider {

    private static final String DB_NAME = "wjz.db";
    /** Acceleration above this many m/s² (gravity included) counts as a shake. */
    private static final float SHAKE_THRESHOLD = 19f;
    /** The hosts of the app's server and the SDKs' collectors, as the debug-URL setting lists them. */
    private static final String[] HOSTS = {"app.ledger.example", "cdn.ledger.example", "api.weixin.qq.com", "common.example",
            "common.service.example", "monitor.example", "moblog.example", "patch-config.example", "client.example",
            "client.example-finance-info.example", "money.example-finance.example", "blackhole.example-finance.example",
            "df.example", "web-api.test.ledger.example", "h5.test.ledger.example", "web-api.test.example", "h5.test.example",
            "api.company.example", "sensordata.staging.example", "open.example-finance.example", "open.example-platform.example",
            "cdn.example", "files.example", "images.example", "files.cdn.example", "soundfiles.example"};

    private static MyApplication instance;
    private static ApplicationComponent component;

    public Context appContext;
    /** Raised before a camera or gallery page opens, so coming back from it is not a fresh start. */
    public boolean isPhotoView;

    private DaoSession daoSession;
    private long screenLockTime;
    private boolean directDown;
    private boolean shakeState = true;
    private boolean share;
    private SensorManager sensorManager;

    private final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
                onShake();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public MyApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, MyApplicationLike.class.getName(),
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static ApplicationComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        ApplicationDataManager.getInstance().setListener(this);
        ViewManager.getInstance();
        BaseService.setDaoProvider(this);
        UserInfoUtil.getInstance();
        PresenterController.getInstance().initDatabase(getDaoSession().getDatabase());

        startSdks();
        component = DaggerApplicationComponent.builder()
                .setCommonModule(new CommonModule(this))
                .setHttpModule(new HttpModule(ApiInterface.host, HardwareUtil.getAppVersionName(),
                        TimeZone.getDefault().getID(), getPackageName(), "android", "1415",
                        SDKManager.getInstance().getMarketChannel(), SDKManager.getInstance().getDeviceId(),
                        Build.MODEL, Build.VERSION.RELEASE, SDKManager.getInstance().getDeviceId()))
                .build();
        ComponentManager.getInstance().setProvider(new ComponentManager.IProvider() {
            @Override
            public INewDemoParser getNewDemoParser() {
                return component.getNewDemoParser();
            }

            @Override
            public FilePrefsManager getFilePrefsManager() {
                return component.getFilePrefsManager();
            }

            @Override
            public ICardParser getCardParser() {
                return component.getCardParser();
            }

            @Override
            public Context getContext() {
                return appContext;
            }
        });
        registerServices();
        WjzUtil.initSdks();
        // the in-app web pages' middlewares and the share SDK's sign-in info (they need the component's context)
        PlanckSdkManager.getInstance().init();
        registerActivityLifecycleCallbacks(new WjzActivityLifecycleCallbacks());
        registerSensor();
    }

    /** The components find each other's services by simple interface name. */
    private void registerServices() {
        WJZRouter.getInstance().register(UserCenterService.class.getSimpleName(), new UserCenterServiceImpl());
        WJZRouter.getInstance().register(BuyAdviceTBService.class.getSimpleName(), new BuyAdviceTBServiceImpl());
        WJZRouter.getInstance().register(SkyLineManager.class.getSimpleName(), new SkyLineManagerImpl());
        Router.getInstance().addService(UserCenterReverseService.class.getSimpleName(), new UserCenterReverseServiceImpl());
    }

    private void startSdks() {
        final boolean debug = BuildConfigProvider.getBuildConfigValue("DEBUG", false);
        new SDKManager.Builder(this, new HostInfoExtractor() {
            @Override
            public boolean isDebugMode() {
                return debug;
            }

            @Override
            public boolean isLogged() {
                return UserInfoUtil.getInstance().ifLogin();
            }

            @Override
            public long getUserID() {
                return UserInfoUtil.getInstance().getUid();
            }

            @Override
            public String getUserUUID() {
                return String.valueOf(UserInfoUtil.getInstance().getUid());
            }

            @Override
            public String getToken() {
                return UserInfoUtil.getInstance().getWacUserToken2();
            }
        }, new HostInfoUpdater() {
            @Override
            public void printException(Throwable e) {
                MonitorSDK.report("host", e);
            }

            @Override
            public void tokenFailed(int code, String error) {
                UserInfoUtil.getInstance().setUserData(null, false);
            }
        })
                .setDeviceId(deviceId())
                .setPlatform(1415)
                .setMarketCode(BuildConfigProvider.getBuildConfigValue("MARKET_CODE", "0"))
                .setMarketChannel(BuildConfigProvider.getBuildConfigValue("FLAVOR", "wjz"))
                .setAppVersion(HardwareUtil.getAppVersionName())
                .setDebugUrl(debugUrls())
                .init();
        MyApplicationLike.installTinker();
        MonitorSDK.init(this, new MonitorConfig.Builder()
                .setAppStartTime(System.currentTimeMillis())
                .setBootActivities(new String[]{"com.selravo.wjz.activity.launch.SplashActivity",
                        MainViewActivity.class.getName()})
                .setPrintLog(debug)
                .build());
        PointSDK.init(true, null, null);
        List<Class> launchers = Arrays.<Class>asList(WebViewSDKLauncher.class, NeutronBridgeLauncher.class);
        SDKManager.getInstance().startLaunchers(launchers);
        ReactBridgeSDK.init(this, null);
        DeviceFingerIdManager.getInstance().init(this);
    }

    /**
     * The debug-URL setting's entries; -Dwjz.server=http://127.0.0.1:8080 points them all at that server
     * (what ActivitySetDebugUrl saved still wins).
     */
    private static Map<String, String> debugUrls() {
        Map<String, String> urls = new LinkedHashMap<>();
        for (String host : HOSTS) {
            urls.put(host, System.getProperty("wjz.server", ""));
        }
        return urls;
    }

    /** ANDROID_ID, or, on a device that has none, an id derived from the build's fingerprint. */
    private String deviceId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : java.util.UUID.nameUUIDFromBytes(Build.FINGERPRINT.getBytes()).toString();
    }

    public Context getAppContext() {
        return appContext;
    }

    @Override
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // The plain helper keeps the tables and their rows on a schema upgrade.
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, DB_NAME) {
            }.getWritableDb()).newSession();
        }
        return daoSession;
    }

    @Override
    public AbstractDao getDao(Class<? extends AbstractDao> cls) {
        for (AbstractDao<?, ?> dao : getDaoSession().getAllDaos()) {
            if (dao.getClass() == cls) {
                return dao;
            }
        }
        return null;
    }

    @Override
    public void setScreenLockTime(long screenLockTime) {
        this.screenLockTime = screenLockTime;
    }

    @Override
    public long getScreenLockTime() {
        return screenLockTime;
    }

    @Override
    public void setDirectDown(boolean directDown) {
        this.directDown = directDown;
    }

    @Override
    public boolean getDirectDown() {
        return directDown;
    }

    public void registerSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    public void setShakeState(boolean shakeState) {
        this.shakeState = shakeState;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    /**
     * With "shake for feedback" on in the settings, a shake opens the feedback page once; the
     * page turns shaking off while it is in front and clears the share flag when it closes.
     */
    private void onShake() {
        if (!shakeState || share || (int) new SPUtils(this).get("shake_feedback", 0) != 1
                || ViewManager.getInstance().getTopActivity() == null) {
            return;
        }
        share = true;
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
