/*
 * Holds the data for one pager operate card: the inherited card fields plus one PagerCardResObj
 * per basic resource. The list has no setter, so the same list object lasts for the card's
 * lifetime. applyFrom and copyFrom let the superclass copy its fields, then rebuild the list in
 * resource order, and return null when given null.
 */
package com.selravo.wjz.home.entity.data.pagercard;

import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.OperateCardDATA;

import java.util.ArrayList;
import java.util.List;

public class PagerOperateCardDATA extends OperateCardDATA<PagerOperateCardDATA> {

    private List<PagerCardResObj> pagerCardResObjList = new ArrayList<>();

    public List<PagerCardResObj> getPagerCardResObjList() {
        return pagerCardResObjList;
    }

    @Override
    public PagerOperateCardDATA applyFrom(CardJsonObj obj) {
        super.applyFrom(obj);
        if (obj != null) {
            // Clearing keeps the list equal in size to the latest resource list instead of growing
            // with each call.
            pagerCardResObjList.clear();
            for (BasicResObj basicResObj : obj.basic_resource_list) {
                PagerCardResObj pagerCardResObj = PagerCardResObj.appy(basicResObj);
                pagerCardResObjList.add(pagerCardResObj);
            }
        } else {
            return null;
        }
        return this;
    }

    @Override
    public OperateCardDATA<PagerOperateCardDATA> copyFrom(OperateCardDATA<PagerOperateCardDATA> data) {
        super.copyFrom(data);
        if (data != null) {
            pagerCardResObjList.clear();
            // Built from data's basic resources, so the result matches what applyFrom would build
            // from the same resources.
            for (BasicResObj basicResObj : data.getBasic_resource_list()) {
                PagerCardResObj pagerCardResObj = PagerCardResObj.appy(basicResObj);
                pagerCardResObjList.add(pagerCardResObj);
            }
        } else {
            return null;
        }
        return this;
    }
}
