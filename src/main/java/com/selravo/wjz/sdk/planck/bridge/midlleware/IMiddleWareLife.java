package com.selravo.wjz.sdk.planck.bridge.midlleware;

/**
 * Lifecycle hooks for a middleware, matching the hosting activity's callbacks.
 */
public interface IMiddleWareLife {
    /**
     * activity onCreate
     */
    void onCreate();

    /**
     * activity onResume
     */
    void onResume();

    /**
     * activity onPause
     */
    void onPause();

    /**
     * activity onStop
     */
    void onStop();

    /**
     * activity onDestroy
     */
    void onDestory();
}
