// Stand-in for React Native (com.facebook.react): the host that owns the RN instance; no JS engine runs.
package com.facebook.react;

import android.app.Application;

public class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    public ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = new ReactInstanceManager(application);
        }
        return instanceManager;
    }

    public synchronized boolean hasInstance() {
        return instanceManager != null;
    }

    public synchronized void reset() {
        instanceManager = null;
    }
}
