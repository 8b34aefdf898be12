/*
 * Holds four static ids taken in declaration order from UniqNumUtil.nextUniqueId when the class
 * loads, plus an empty PointEventKey holder.
 */
package com.selravo.usercenter.cons;

import com.lanrovan.wjz.tool.UniqNumUtil;

public class Cons {
    public static long uniqueNumber1 = UniqNumUtil.nextUniqueId();
    public static long uniqueNumber2 = UniqNumUtil.nextUniqueId();
    public static long uniqueNumber3 = UniqNumUtil.nextUniqueId();
    public static long uniqueNumber4 = UniqNumUtil.nextUniqueId();

    public static class PointEventKey {
    }
}
