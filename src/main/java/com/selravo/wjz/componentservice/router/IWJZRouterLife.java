/*
 * Lifecycle callback interface with two methods that take no arguments: onCreate and onStop.
 */
package com.selravo.wjz.componentservice.router;

public interface IWJZRouterLife {
    /**
     * 注册service 生命周期回调
     */
    public void onCreate();

    /**
     * 注销service生命周期回调
     */
    public void onStop();
}
