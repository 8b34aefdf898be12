/*
 * Keeps the home page state: per-month stats keyed by month key, the current month key, and the
 * active bill query together with its child sheet id. getHomeShow resets the query and child id
 * before returning the template's home display value.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.utils.DateHelper;

import java.util.LinkedHashMap;

public class HomePageModel extends ViewModel {

    /**
     * LinkedHashMap keeps months in the order they were first put.
     */
    private LinkedHashMap<String,RespMonthStatClass> mMonthMap=new LinkedHashMap<>();
    private BillQueryReq mBillQueryReq;
    private long mUserSheetChildId;
    /**
     * Computed once when the model is created; only setThisMonth changes it afterwards.
     */
    private String mThisMonth = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true));

    public BillQueryReq getBillQueryReq() {
        return mBillQueryReq;
    }

    public void setBillQueryReq(BillQueryReq model) {
        this.mBillQueryReq = model;
        // A null query leaves the previous child id in place.
        if (model != null) {
            setUserSheetChildId(model.getUser_sheet_childId());
        }
    }

    public String getThisMonth() {
        return mThisMonth;
    }

    public void setThisMonth(String thisMonth) {
        mThisMonth = thisMonth;
    }

    public void setMonthMap(LinkedHashMap<String, RespMonthStatClass> monthStatClassHashMap) {
        // Entries are copied into the model's own map, so later changes to the argument map do not
        // reach it.
        mMonthMap.clear();
        mMonthMap.putAll(monthStatClassHashMap);
    }

    public LinkedHashMap<String, RespMonthStatClass> getMonthMap() {
        return mMonthMap;
    }
    public void putMonthMap(String monthKey, RespMonthStatClass sampleIeClass) {
        mMonthMap.put(monthKey,sampleIeClass);
    }


    public long getUserSheetChildId() {
        return mUserSheetChildId;
    }

    public void setUserSheetChildId(long userSheetChildId) {
        this.mUserSheetChildId = userSheetChildId;
    }

    public RespMonthStatClass getRespMonthStatClass(String monthKey){
        return mMonthMap.get(monthKey);
    }

    /**
     * Clears the child id and the query first, so a switched template starts unfiltered; returns 0
     * when no template matches the id.
     */
    public int getHomeShow(long sheetTempleteId){
        setUserSheetChildId(0);
        setBillQueryReq(null);
        SheetTempleteDb templeteDb=SheetTempleteService.getInstance().findTemplete(sheetTempleteId);
        return templeteDb!=null?templeteDb.getHome_show():0;
    }
}
