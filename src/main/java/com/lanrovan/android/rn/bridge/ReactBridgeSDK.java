/*
 * Sets up the RN bridge once per process. init stores the application and the configuration,
 * chooses the multi or single bundle policy, creates the ReactNativeHost, hooks
 * AppLifecycleMonitor into activity callbacks, and registers a scheduled fetch of the bundle list
 * whose result goes to the policy's bundle callback. The static getters return what init stored
 * and are null before it runs.
 */
package com.lanrovan.android.rn.bridge;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.lanrovan.android.configsdk.ScheduleConfig;
import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.rn.bridge.bundle.ReactBundlePolicy;
import com.lanrovan.android.rn.bridge.bundle.multi.MultiBundlePolicyImpl;
import com.lanrovan.android.rn.bridge.bundle.single.SingleBundlePolicyImpl;
import com.lanrovan.android.rn.bridge.monitor.AppLifecycleMonitor;

/**
 * Entry of the RN bridge: picks the bundle policy and keeps the delivered bundle list (or single
 * bundle update) fetched while the app is in the foreground.
 */
public class ReactBridgeSDK {

    public static final String BUNDLE_LIST_URL = "https://common.example/client/api/rn_bundles";

    private static Application application;
    private static Configuration configuration;
    private static ReactBundlePolicy bundlePolicy;
    private static ReactNativeHost reactNativeHost;

    public static synchronized void init(Application app, Configuration config) {
        // Only the first call takes effect; later calls return at once, even when they pass
        // another configuration.
        if (application != null) {
            return;
        }
        application = app;
        // A null configuration means the builder defaults: multi bundle, Wi-Fi updates and reload
        // in the background.
        configuration = config == null ? new Configuration.Builder().build() : config;
        bundlePolicy = configuration.multiBundle ? new MultiBundlePolicyImpl() : new SingleBundlePolicyImpl();
        reactNativeHost = new ReactNativeHost(app);
        // Registered here so AppLifecycleMonitor sees the activity changes that the BACKGROUND
        // reload policy waits for.
        app.registerActivityLifecycleCallbacks(AppLifecycleMonitor.getInstance());

        ScheduleConfig scheduleConfig = new ScheduleConfig();
        scheduleConfig.url = configuration.bundleListUrl;
        scheduleConfig.dir = "RNBundle";
        scheduleConfig.packageName = app.getPackageName();
        scheduleConfig.option = ScheduleConfig.Option.FOREGROUND;
        scheduleConfig.cycle = 30L;
        // The bundle policy must already exist at this point, because it supplies the callback
        // that receives each fetched list.
        scheduleConfig.callback = bundlePolicy.createBundleCallback();
        ScheduleConfigSDK.register(scheduleConfig);
    }

    public static Application getApplication() {
        return application;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Returns the same object as getConfiguration.
     */
    public static Configuration getConfig() {
        return configuration;
    }

    public static ReactBundlePolicy getBundlePolicy() {
        return bundlePolicy;
    }

    public static ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static class Configuration {
        private final String bundleListUrl;
        private final boolean multiBundle;
        private final BundleUpdatePolicy updatePolicy;
        private final BundleReloadActionFactory.ReloadPolicy reloadPolicy;

        private Configuration(Builder builder) {
            bundleListUrl = builder.bundleListUrl;
            multiBundle = builder.multiBundle;
            updatePolicy = builder.updatePolicy;
            reloadPolicy = builder.reloadPolicy;
        }

        public BundleUpdatePolicy getUpdatePolicy() {
            return updatePolicy;
        }

        public BundleReloadActionFactory.ReloadPolicy getReloadPolicy() {
            return reloadPolicy;
        }

        public static class Builder {
            private String bundleListUrl = BUNDLE_LIST_URL;
            /**
             * Only the update policy has a setter; the list url, the multi bundle flag and the
             * reload policy always keep these defaults.
             */
            private boolean multiBundle = true;
            private BundleUpdatePolicy updatePolicy = BundleUpdatePolicy.WIFI;
            private BundleReloadActionFactory.ReloadPolicy reloadPolicy = BundleReloadActionFactory.ReloadPolicy.BACKGROUND;

            public Builder setUpdatePolicy(BundleUpdatePolicy policy) {
                this.updatePolicy = policy;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
