/*
 * Pairs bills grouped under section headers with a statistics object for one bill list response.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.view.SectionUserBill;

import java.util.LinkedHashMap;
import java.util.List;

public class HpBillList extends HpBaseModel {
    /**
     * A LinkedHashMap keeps sections in insertion order, so iterating it yields the groups in the
     * order they were put in.
     */
    LinkedHashMap<SectionUserBill, List<UserBill>> bill_list;
    RespMonthStatClass stat;

    public LinkedHashMap<SectionUserBill, List<UserBill>> getBill_list() {
        return bill_list;
    }

    public void setBill_list(LinkedHashMap<SectionUserBill, List<UserBill>> bill_list) {
        this.bill_list = bill_list;
    }

    public RespMonthStatClass getStat() {
        return stat;
    }

    public void setStat(RespMonthStatClass stat) {
        this.stat = stat;
    }
}
