/*
 * Carries the user id, sheet id, child sheet id and month string naming which budget to save;
 * BudgetSaveResponse.applyRequest copies them back.
 */
package com.selravo.wjz.budget.entity.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * 预算保存的请求实体
 */

@NoArgsConstructor
@AllArgsConstructor
public class BudgetSaveRequest implements Serializable {
    public long uid;
    public long user_sheet_id;
    public long user_sheet_child_id;
    public String budget_time;
}
