/*
 * Contract for queue items: identity data, running state, start and finish.
 */
package com.selravo.wjz.logic;

/**
 * Description: 对Task的内容接口
 */
public interface IFutureTask<T> {
    T getData();

    boolean isExecuting();

    void onFinish();

    boolean start();
}
