/*
 * Singleton observable for network state, keyed as type 2 in ObservableHelper and created on the
 * first getInstance call. No code in this class calls setChanged or notifyObservers.
 */
package com.selravo.wjz.observable;

/**
 * 网络状态的被观察者。
 */
public class NetWorkChangeHelper extends CustomObservable {

    /**
     * 单例实例。
     */
    private static NetWorkChangeHelper instance = null;

    /**
     * 私有构造初始化方法。
     */
    private NetWorkChangeHelper() {
    }

    /**
     * 获取实例方法。
     *
     * @return 单例实例。
     */
    public static NetWorkChangeHelper getInstance() {
        //如果单例实例为空
        if (null == instance) {
            //创建新的实例
            instance = new NetWorkChangeHelper();
        }
        //返回实例
        return instance;
    }

    /**
     * 获取被观察者的类型。
     *
     * @return 被观察者的类型
     */
    @Override
    public int getObservableType() {
        return 2;
    }
}
