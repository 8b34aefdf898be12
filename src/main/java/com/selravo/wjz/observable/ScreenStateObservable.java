/*
 * Singleton observable for screen state, type 3 in ObservableHelper, created through
 * double-checked locking. handleIntent needs a non-null Intent and skips the switch when the
 * action is null or empty. It matches user-present, screen-off and screen-on, but every branch
 * just breaks without calling setChanged or notifyObservers, so nothing reaches observers from it.
 */
package com.selravo.wjz.observable;

import android.content.Intent;

import com.lanrovan.wjz.tool.StringUtil;

/**
 * 用于观察屏幕锁定状态的被观察者。
 */
public class ScreenStateObservable extends CustomObservable {


    /**
     * 单例实例。
     */
    private static ScreenStateObservable instance = null;

    /**
     * 私有构造函数。
     */
    private ScreenStateObservable() {
    }

    /**
     * 返回单例实例。
     *
     * @return 返回单例实例。
     */
    public static ScreenStateObservable getInstance() {
        //如果实例已经存在，直接返回。
        if (instance == null) {
            //否则线程安全的同步创建实例。
            synchronized (ScreenStateObservable.class) {
                // The second check inside the lock stops two racing callers from each creating an
                // instance.
                if (instance == null) {
                    instance = new ScreenStateObservable();
                }
            }
        }
        return instance;
    }

    /**
     * 获取被观察者的类型。
     *
     * @return 返回该被观察者的类型，这个类型在ObservableHelper中有描述。
     */
    @Override
    public int getObservableType() {
        return 3;
    }

    /**
     * 处理广播的Intent对象，目前各屏幕动作均不做处理。
     *
     * @param intent 获取到的被观察者传过来的广播的Intent对象。
     */
    public void handleIntent(Intent intent) {
        //获取到触发该事件的动作
        final String action = intent.getAction();

        //如果行为不为空。
        if (StringUtil.isNotEmpty(action)) {

            //根据不同的行为进行区分
            switch (action) {

                //用户解锁屏幕
                case Intent.ACTION_USER_PRESENT:
                    break;
                //屏幕已关闭
                case Intent.ACTION_SCREEN_OFF:
                    break;
                //屏幕已打开
                case Intent.ACTION_SCREEN_ON:
                    break;
                default:
                    break;
            }
        }
    }
}
