package com.selravo.wjz.observable;

/**
 * 自定义观察者。
 */
public interface CustomObserver {


    /**
     * 当被观察者改变时，此方法就会被调用。
     *
     * @param observable 附带的数据
     * @param type       被观察者的类型
     */
    void update(Object observable, int type);
}
