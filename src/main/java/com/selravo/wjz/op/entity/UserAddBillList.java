/*
 * Request body listing saved bills, each as a bill id, an amount value and a bill type.
 */
package com.selravo.wjz.op.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交已记账的id和类型
 */
public class UserAddBillList {
    public List<UserAddBillEntity> bills;

    public UserAddBillList() {
        // Starts with an empty list so callers can add entries directly.
        this.bills = new ArrayList<>();
    }

    public static class UserAddBillEntity {
        public int amount;
        public long billId;
        public int billType;//类型, 默认为3

        /**
         * The two-argument form fixes billType to 3.
         */
        public UserAddBillEntity(long leaf_id, int type) {
            this(leaf_id, type, 3);
        }

        /**
         * leaf_id is stored in billId and type is stored in amount.
         */
        public UserAddBillEntity(long leaf_id, int type, int billType) {
            this.billId = leaf_id;
            this.amount = type;
            this.billType = billType;
        }
    }
}
