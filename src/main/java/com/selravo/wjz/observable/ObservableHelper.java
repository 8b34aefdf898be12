/*
 * Routes observer registration by integer type to the matching singleton: 1 location, 2 network, 3
 * screen. Any other value does nothing. Location registration also starts locating, and
 * unregistration stops the client once no location observers remain.
 */
package com.selravo.wjz.observable;

/**
 * 被观察者帮助类，主要完成观察者的注册和注销。
 */
public class ObservableHelper {


    /**
     * 注册观察者。
     *
     * @param observer 注册的观察者
     * @param type     观察者注册的模块标识，包括网络状态，百度定位，和屏幕状态
     */
    public static void registerObserver(CustomObserver observer, int type) {

        switch (type) {
            case 2:
                //添加观察者到网络状态的被观察者那里。
                NetWorkChangeHelper.getInstance().addObserver(observer);
                break;
            case 3:
                //添加观察者到屏幕状态的被观察者那里。
                ScreenStateObservable.getInstance().addObserver(observer);
                break;
            // Every type 1 registration calls startLocation, so an already running client is asked
            // for another result. The case then falls into default, which only breaks.
            case 1:
                //添加观察者到百度定位的被观察者那里。
                BaiduLocHelper.getInstance().addObserver(observer);
                //启动定位
                BaiduLocHelper.getInstance().startLocation();
            default:
                break;
        }
    }


    /**
     * 注销注册的观察者。
     *
     * @param observer 要注销的观察者
     * @param type     注销的模块标识，包括网络状态，百度定位，和屏幕状态
     */
    public static void unregisterObserver(CustomObserver observer, int type) {
        switch (type) {
            case 2:
                //从网络状态的被观察者那里删除该观察者。
                NetWorkChangeHelper.getInstance().deleteObserver(observer);
                break;
            case 3:
                //从屏幕状态的被观察者那里删除该观察者。
                ScreenStateObservable.getInstance().deleteObserver(observer);
                break;
            case 1:
                //从百度定位的被观察者那里删除该观察者。
                BaiduLocHelper.getInstance().deleteObserver(observer);
                //如果所有的观察者都被删除了，就停掉定位。
                if (BaiduLocHelper.getInstance().countObservers() == 0) {
                    BaiduLocHelper.getInstance().stopLocation();
                }
                break;
            default:
                break;
        }
    }
}
