/*
 * Callback for the end of a sync, taking a count, a year and a full-sync flag;
 * WJZRouter.dispatchSynCompleted calls it on every registered service that implements it.
 */
package com.selravo.wjz.componentservice;

public interface SynListener {
    public void synCompleted(int syncCount, int year, boolean isSyncFull);
}
