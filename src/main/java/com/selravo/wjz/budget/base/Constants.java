/*
 * Shared budget constants: a maximum amount, plus nested holder classes that declare no members.
 */
package com.selravo.wjz.budget.base;

/**
 * <P>description:预算公共常量类</P>
 */

public class Constants
{
    /**
     * 9999999.99, that is, seven integer digits and two decimal places.
     */
    public static final Double MAX_AMOUNT = 9999999.99;

    public static final class RequestCode
    {

    }

    public static final class INPUT_ERROR_CODE
    {

    }

    public static final class BUNDLE_PARAMS
    {

    }

    public static final class BUDGET_TYPE
    {

    }

    //帐本预算设置类型
    public static final class SHEET_BUDGET_TYPE
    {

    }
}
