package com.selravo.wjz.base;

/**
 * 策略接口类
 */

public interface IPolicy {
    /**
     * 控制条件接口
     * @return boolean <tt>true</tt>表示可以满足条件，<tt>false</tt>表示不能满足条件
     */
    boolean accept();
}
