/*
 * Contract for objects that subscribe to and unsubscribe from event delivery.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

public interface IEventWatcher {

    /**
     * 注册事件订阅
     */
    void onRegister();

    /**
     * 注销事件订阅
     */
    void onUnRegister();
}
