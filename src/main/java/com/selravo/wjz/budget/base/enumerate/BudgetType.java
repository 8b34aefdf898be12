package com.selravo.wjz.budget.base.enumerate;

/**
 * <P>description:预算类型</P>
 */

public enum  BudgetType
{
    //帐本预算
    Sheet,

    //分类预算
    Catelog
}
