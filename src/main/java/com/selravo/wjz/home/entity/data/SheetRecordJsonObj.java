/*
 * Pairs a user sheet id with a flag telling whether it is a bill record.
 */
package com.selravo.wjz.home.entity.data;

public class SheetRecordJsonObj {

    public long user_sheet_id;

    public boolean is_bill_record;

    public SheetRecordJsonObj(long _user_sheet_id, boolean _is_bill_record) {
        user_sheet_id = _user_sheet_id;
        is_bill_record = _is_bill_record;
    }

}
