/*
 * Turns a reload policy into an action that receives the reload step. The action runs the step at
 * once, defers it to the next move to the background through AppLifecycleMonitor, or drops it.
 */
package com.lanrovan.android.rn.bridge;

import com.lanrovan.android.rn.bridge.monitor.AppLifecycleMonitor;

import rx.functions.Action1;

/**
 * When an installed bundle is loaded into the running RN instance.
 */
public class BundleReloadActionFactory {

    public enum ReloadPolicy {
        /** reload at once */
        IMMEDIATELY,
        /** reload the next time the app goes to the background */
        BACKGROUND,
        /** leave the running instance; the next start loads the new bundle */
        NEXT_LAUNCH
    }

    public static Action1<Runnable> create(ReloadPolicy policy) {
        if (policy == ReloadPolicy.IMMEDIATELY) {
            return new Action1<Runnable>() {
                @Override
                public void call(Runnable reload) {
                    reload.run();
                }
            };
        }
        if (policy == ReloadPolicy.BACKGROUND) {
            return new Action1<Runnable>() {
                @Override
                public void call(final Runnable reload) {
                    // Each call adds its own listener, so two calls made before the app goes to
                    // the background give two reloads at that point.
                    AppLifecycleMonitor.getInstance().addListener(new AppLifecycleMonitor.IAppLifecycleListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onForeground() {
                        }

                        @Override
                        public void onBackground() {
                            // The listener removes itself before reloading, so later moves to the
                            // background do not reload again.
                            AppLifecycleMonitor.getInstance().removeListener(this);
                            reload.run();
                        }

                        @Override
                        public void onExit() {
                            // On exit the listener is removed and the pending reload is dropped
                            // without running.
                            AppLifecycleMonitor.getInstance().removeListener(this);
                        }
                    });
                }
            };
        }
        // NEXT_LAUNCH and a null policy both end here, with an action that does nothing.
        return new Action1<Runnable>() {
            @Override
            public void call(Runnable reload) {
            }
        };
    }
}
