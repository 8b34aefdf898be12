/*
 * Result payload for a budget save: it echoes the identifying fields of a BudgetSaveRequest and
 * adds the stored sheet total budget and record status. BudgetSetModelImpl fills both after it
 * saves and re-reads the record.
 */
package com.selravo.wjz.budget.entity.response;

import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 预算保存的回调内容
 */
@NoArgsConstructor
@AllArgsConstructor
public class BudgetSaveResponse implements Serializable {
    public long uid;
    public long user_sheet_id;
    public long user_sheet_child_id;
    public String budget_time;
    /**
     * Left at 0 unless a stored record was found after the save.
     */
    @Getter
    @Setter
    public double sheet_total_budget;
//    -1 代表删除
    @Getter
    @Setter
    private int status;

    /**
     * 用请求的原始数据填充回调
     */
    public BudgetSaveResponse applyRequest(BudgetSaveRequest request) {
        // A null request leaves the id fields at 0 and budget_time null, and still returns this
        // response for chaining.
        if(request!=null){
            this.uid = request.uid;
            this.user_sheet_id = request.user_sheet_id;
            this.user_sheet_child_id = request.user_sheet_child_id;
            this.budget_time = request.budget_time;
        }
        return this;
    }

}
