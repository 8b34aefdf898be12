/*
 * Pairs a user sheet id with a user bill id; the constructor sets both public fields.
 */
package com.selravo.wjz.home.event.data;

public class UserBillRecord {
    public long user_sheet_id;
    public long user_bill_id;

    public UserBillRecord(long user_sheet_id,long user_bill_id){
        this.user_sheet_id = user_sheet_id;
        this.user_bill_id = user_bill_id;
    }
}
