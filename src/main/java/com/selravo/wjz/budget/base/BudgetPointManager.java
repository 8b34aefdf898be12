/*
 * Sends analytics events through PointSdkWrapper, using the page string as the event name and a
 * map of string ids as parameters.
 */
package com.selravo.wjz.budget.base;

import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;

/**
 * <P>description:预算相关点击数据管理器</P>
 */

public class BudgetPointManager
{
    public static void sendSheetPoint(String page,long sheetTempleteID){
        HashMap<String, String> map = new HashMap<>();
        map.put("sheetTempleteID", String.valueOf(sheetTempleteID));
        PointSdkWrapper.logEventWithParams(page, map);
    }

    /**
     * Adds the category id under the key "catelog1" next to the sheet template id. For example,
     * ids 3 and 12 log {"sheetTempleteID":"3","catelog1":"12"}.
     */
    public static void sendSheetCatelogPoint(String page,long sheetTempleteID, long catelogID){
        HashMap<String, String> map = new HashMap<>();
        map.put("sheetTempleteID", String.valueOf(sheetTempleteID));
        map.put("catelog1", String.valueOf(catelogID));
        PointSdkWrapper.logEventWithParams(page, map);
    }
}
