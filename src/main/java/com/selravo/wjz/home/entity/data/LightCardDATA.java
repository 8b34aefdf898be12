/*
 * Card data carrying a list of budget advice database rows; the list is null until
 * setBudgetAdviceDbs is called.
 */
package com.selravo.wjz.home.entity.data;

import com.selravo.wjz.greendao.BudgetAdviceDb;

import java.util.List;

/**
 * @Description: 绑定预算建议的实体
 */
public class LightCardDATA implements  CardDATA{

    private List<BudgetAdviceDb> budgetAdviceDbs;

    public List<BudgetAdviceDb> getBudgetAdviceDbs() {
        return budgetAdviceDbs;
    }

    public void setBudgetAdviceDbs(List<BudgetAdviceDb> budgetAdviceDbs) {
        this.budgetAdviceDbs = budgetAdviceDbs;
    }

}
