/*
 * Records whether budgeting is on for one sheet and user. Equality compares all three fields, and
 * apply copies another status into this one.
 */
package com.selravo.wjz.budget.entity;

public class SheetBudgetStatus {
    private long user_sheet_id;
    private long uid;

    private boolean is_budget_on=true;

    public SheetBudgetStatus(long user_sheet_id, long uid,boolean is_budget_on) {
        this.user_sheet_id = user_sheet_id;
        this.uid = uid;
        this.is_budget_on=is_budget_on;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public long getUid() {
        return uid;
    }

    public boolean is_budget_on() {
        return is_budget_on;
    }

    public void set_budget_on(boolean is_budget_on) {
        this.is_budget_on = is_budget_on;
    }

    /**
     * Null or another type falls back to Object.equals, which gives false in those cases.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj!=null&&obj instanceof SheetBudgetStatus) {
            SheetBudgetStatus statuss = (SheetBudgetStatus) obj;
            return (user_sheet_id == statuss.getUser_sheet_id()&& is_budget_on==statuss.is_budget_on()&&uid==statuss.getUid());
        }
        return super.equals(obj);
    }


    /**
     * A null argument leaves this status unchanged; otherwise both ids are copied along with the
     * flag.
     */
    public void apply(SheetBudgetStatus mSheetBudgetStatus) {
        if(mSheetBudgetStatus!=null) {
            this.user_sheet_id = mSheetBudgetStatus.user_sheet_id;
            this.uid = mSheetBudgetStatus.uid;
            this.is_budget_on=mSheetBudgetStatus.is_budget_on;
        }
    }
}
