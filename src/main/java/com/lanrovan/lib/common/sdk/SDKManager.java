/*
 * Keeps one shared instance whose fields stay empty until Builder.init copies a host-built
 * SDKManager into it, so the builder's setters never touch the shared instance. startLaunchers
 * then creates each launcher, records its callback, and runs onStart and onPostStart; the notify
 * methods later walk a copy of those callbacks so logon and logout reach every started SDK in
 * start order. Getters read the fields without locking.
 */
package com.lanrovan.lib.common.sdk;

import android.app.Application;
import android.content.Context;

import com.lanrovan.lib.common.utils.DebugUrlUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what the host app tells the in-house SDKs (context, device, market, version, login state)
 * and starts their launchers. The host fills it once through {@link Builder} at start.
 */
public class SDKManager {

    /**
     * Created at class load, so getInstance never returns null, though its fields are null or 0
     * until init.
     */
    private static final SDKManager instance = new SDKManager();

    private Application app;
    private HostInfoExtractor extractor;
    private HostInfoUpdater updater;
    private String deviceId;
    private int platform;
    private String marketCode;
    private String marketChannel;
    private String appVersion;
    /**
     * Not final because init replaces it with the builder's map.
     */
    private Map<String, String> debugUrl = new LinkedHashMap<>();
    /**
     * Keyed by launcher class, so one callback per class; the LinkedHashMap keeps start order for
     * notifications.
     */
    private final Map<Class, HostLifecycleCallback> callbacks = new LinkedHashMap<>();

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return app;
    }

    public HostInfoExtractor getExtractor() {
        return extractor;
    }

    /**
     * Returns the same object as getExtractor.
     */
    public HostInfoExtractor getAppHost() {
        return extractor;
    }

    public HostInfoUpdater getUpdater() {
        return updater;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the same value as getDeviceId.
     */
    public String getImei() {
        return deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getMarketCode() {
        return marketCode;
    }

    /**
     * Returns the same value as getMarketCode.
     */
    public String getMc() {
        return marketCode;
    }

    public String getMarketChannel() {
        return marketChannel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * The live map of debug server addresses (name to url): the host's defaults overlaid with what
     * ActivitySetDebugUrl saved.
     */
    public Map<String, String> getDebugUrl() {
        return debugUrl;
    }

    /**
     * Creates each launcher class once, hands it the host and starts it; classes already started
     * are skipped. onPostStart follows once every new launcher has had onStart.
     */
    public synchronized void startLaunchers(List<Class> launchers) {
        // init must run first, since app is only set there.
        if (app == null) {
            throw new IllegalStateException("SDKManager is not initialised by the host");
        }
        List<HostLifecycleCallback> started = new ArrayList<>();
        for (Class clazz : launchers) {
            if (callbacks.containsKey(clazz)) {
                continue;
            }
            try {
                // newInstance needs a public no-arg constructor; a class that is not an
                // SDKLauncher fails the cast and is skipped, reported only when an updater exists.
                HostLifecycleCallback callback = ((SDKLauncher) clazz.newInstance()).getHostLifecycleCallback();
                // Recorded before onStart runs.
                callbacks.put(clazz, callback);
                callback.onStart(app, extractor, updater);
                started.add(callback);
            } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                if (updater != null) {
                    updater.printException(e);
                }
            }
        }
        // Only launchers started by this call get onPostStart: after [A, B], a later call with [A,
        // C] starts and posts only C.
        for (HostLifecycleCallback callback : started) {
            callback.onPostStart(app);
        }
    }

    public void notifyUserLogon() {
        // Iterates a snapshot, so a concurrent startLaunchers cannot disturb the loop, and the
        // callbacks run outside the lock.
        for (HostLifecycleCallback callback : startedCallbacks()) {
            callback.onUserLogon();
        }
    }

    public void notifyUserLogout() {
        for (HostLifecycleCallback callback : startedCallbacks()) {
            callback.onUserLogout();
        }
    }

    /**
     * A new token for the same user: the SDKs take it as a fresh logon.
     */
    public void notifyTokenChanged() {
        notifyUserLogon();
    }

    private synchronized List<HostLifecycleCallback> startedCallbacks() {
        // Copied under the same lock that startLaunchers holds, so the snapshot never sees the map
        // mid-update.
        return new ArrayList<>(callbacks.values());
    }

    public static class Builder {
        /**
         * A private SDKManager just for collecting values; the private constructor is reachable
         * from this nested class.
         */
        private final SDKManager manager = new SDKManager();

        public Builder(Application app, HostInfoExtractor extractor, HostInfoUpdater updater) {
            manager.app = app;
            manager.extractor = extractor;
            manager.updater = updater;
        }

        public Builder setDeviceId(String deviceId) {
            manager.deviceId = deviceId;
            return this;
        }

        public Builder setPlatform(int platform) {
            manager.platform = platform;
            return this;
        }

        public Builder setMarketCode(String marketCode) {
            manager.marketCode = marketCode;
            return this;
        }

        public Builder setMarketChannel(String marketChannel) {
            manager.marketChannel = marketChannel;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            manager.appVersion = appVersion;
            return this;
        }

        public Builder setDebugUrl(Map<String, String> debugUrl) {
            // Merges, so repeated calls add up and a later value for the same name replaces the
            // earlier one.
            manager.debugUrl.putAll(debugUrl);
            return this;
        }

        /**
         * Copies the host's info into the shared SDKManager; the debug urls the user saved win over
         * the host's defaults.
         */
        public SDKManager init() {
            // startLaunchers is synchronized on the same instance, so init and launcher start
            // never interleave.
            synchronized (instance) {
                instance.app = manager.app;
                instance.extractor = manager.extractor;
                instance.updater = manager.updater;
                instance.deviceId = manager.deviceId;
                instance.platform = manager.platform;
                instance.marketCode = manager.marketCode;
                instance.marketChannel = manager.marketChannel;
                instance.appVersion = manager.appVersion;
                instance.debugUrl = manager.debugUrl;
                // Saved values overlay the host's: host default api to A and saved api to B leave
                // api at B.
                instance.debugUrl.putAll(DebugUrlUtil.getDebugUrl(manager.app));
            }
            // Returns the shared instance, not the builder's private one.
            return instance;
        }
    }
}
