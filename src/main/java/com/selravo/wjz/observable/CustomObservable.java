/*
 * Implements a minimal observer pattern in the manner of java.util.Observable. Subclasses call
 * setChanged and then notifyObservers(data), and each registered observer's update receives the
 * data plus the subclass's getObservableType(). The observer list is guarded by the instance lock.
 * Notification copies the list under the lock and calls observers outside it, so an observer may
 * add or delete observers during update without upsetting the loop. The changed flag is consumed
 * by one notification.
 */
package com.selravo.wjz.observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义被观察者。
 */
public  abstract class CustomObservable {

    /**
     * 所有的观察者列表
     */
    List<CustomObserver> observers = new ArrayList<>();
    /**
     * 记录被观察者自身的状态是否变化了。
     */
    boolean changed = false;

    /**
     * 添加一个新的观察者。
     *
     * @param observer 要添加的观察者
     */
    public void addObserver(CustomObserver observer) {
        //必须提供非空的观察者
        if (observer == null) {
            // Null is rejected before taking the lock; a duplicate observer is silently ignored
            // below, so each observer is notified at most once per change.
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            //如果列表中不包含该观察者
            if (!this.observers.contains(observer)) {
                //则添加
                this.observers.add(observer);
            }
        }
    }

    /**
     * 清除被观察者是否改变过的状态
     */
    protected void clearChanged() {
        this.changed = false;
    }

    /**
     * 获取所有的观察者数量。
     *
     * @return 观察者的数量
     */
    public int countObservers() {
        return this.observers.size();
    }

    /**
     * 删除观察者。
     *
     * @param observer 要删除的观察者
     */
    public synchronized void deleteObserver(CustomObserver observer) {
        //如果列表包含此观察者
        if (this.observers.contains(observer)) {
            //从队列中移除
            this.observers.remove(observer);
        }
    }

    /**
     * 判断被观察者的状态是否和初始化的状态一致。
     *
     * @return 如果改变了返回true，否则返回false
     */
    public boolean hasChanged() {
        return this.changed;
    }

    /**
     * 通知所有的观察者。
     *
     * @param data 附带的数据
     */
    public void notifyObservers(Object data) {
        //新建一个临时的观察者数组。
        CustomObserver[] arrLocal;
        //线程安全执行通知
        synchronized (this) {
            //如果没有被修改过。
            if (!hasChanged()) {
                // Without a prior setChanged nothing is sent, so a second notifyObservers with no
                // new change does nothing.
                return;
            }
            //否则清除改变状态
            clearChanged();
            //复制到临时数组中
            arrLocal = new CustomObserver[this.observers.size()];
            // The snapshot is taken inside the lock, and the update calls below run on it after
            // the lock is released.
            this.observers.toArray(arrLocal);
        }
        //如果到此处，说明临时数组不为空
        if (arrLocal != null) {

            //遍历执行
            for (CustomObserver observer : arrLocal) {
                //通知观察者此被观察者已经改变了，附带对应的数据。
                observer.update(data, getObservableType());
            }
        }
    }

    /**
     * 标记被观察者已经改变了。
     */
    public void setChanged() {
        this.changed = true;
    }


    /**
     * 获取被观察者的类型。
     *
     * @return 返回被观察者的类型。
     */
    public abstract int getObservableType();
}
