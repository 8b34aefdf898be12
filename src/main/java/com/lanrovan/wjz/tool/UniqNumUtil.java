/*
 * Builds ids from the current millisecond times 100 plus a counter that goes back to 1 once past
 * 999999.
 */
package com.lanrovan.wjz.tool;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 唯一id生成器
 */
public class UniqNumUtil {
    private static AtomicInteger counter = new AtomicInteger();
    public static long nextUniqueId() {
        if (counter.get() > 999999) {
            counter.set(1);
        }
        return System.currentTimeMillis() * 100 + counter.incrementAndGet();
    }
}
