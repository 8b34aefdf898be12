/*
 * Holds one user sheet id, set by the constructor.
 */
package com.selravo.wjz.home.event.data;

public class SheetBudgetRecord {

    public long user_sheet_id;

    public SheetBudgetRecord(long user_sheet_id){
        this.user_sheet_id = user_sheet_id;
    }
}
