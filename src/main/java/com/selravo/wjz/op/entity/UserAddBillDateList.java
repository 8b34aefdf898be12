/*
 * Keeps a list of per-user bill records. Each record pairs a flagged state and a recorded state
 * with the time each was set. The list starts empty rather than null.
 */
package com.selravo.wjz.op.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个用户的记账标记：是否已标记（flagged）与当天是否已记账（recorded）
 */
public class UserAddBillDateList {
    public List<UserAddBillDate> dates;

    public UserAddBillDateList() {
        this.dates = new ArrayList<>();
    }

    public static class UserAddBillDate {
        /**
         * Says which user the entry belongs to; nothing here stops two entries from having the
         * same id.
         */
        public long userId;
        public long flaggedTime;
        public boolean flagged;
        public long recordedTime;
        public boolean recorded;

        public UserAddBillDate(long userId, long flaggedTime, boolean flagged, long recordedTime, boolean recorded) {
            this.userId = userId;
            this.flaggedTime = flaggedTime;
            this.flagged = flagged;
            this.recordedTime = recordedTime;
            this.recorded = recorded;
        }
    }
}
