/*
 * Holds state for the bill list page on top of HomePageModel: the month being shown, and an
 * optional travel-segment or investment record for the current sheet child. Setting a travel model
 * also switches the user sheet child id, and getHomeShow clears both records before delegating to
 * the superclass.
 */
package com.selravo.wjz.mvp.model;

import android.os.AsyncTask;

import com.selravo.wjz.common.Log;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;

public class BillModel extends HomePageModel {

    private InvestmentCostIncomeClass mInvestmentmodel;
    private TravelSheetChildModel mTravelmodel;
    /**
     * Starts as the current month from getThisMonth and changes only through setShowMonth.
     */
    private String mShowMonth;

    public BillModel() {
        mShowMonth = getThisMonth();
    }

    @Override
    public void initDataFinish(final TaskFinish taskFinish, int sheet_child_id) {
        new AsyncTask<Void, Void, RespMonthStatClass>() {
            @Override
            protected RespMonthStatClass doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(RespMonthStatClass rmsc) {
                Log.d("loadDataRefreshFromDb", "查询完成界面刷新操作");
                taskFinish.finish(rmsc);
            }
        }.execute();
    }

    /**
     * set investment model
     *
     * @param mInvestmentmodel the cost details
     */
    public void setInvestmentmodel(InvestmentCostIncomeClass mInvestmentmodel) {
        this.mInvestmentmodel = mInvestmentmodel;
    }

    /**
     * set travel model and use its sheet child id
     *
     * @param mTravelmodel the travel segment details
     */
    public void setTravelmodel(TravelSheetChildModel mTravelmodel) {
        // A null value clears the travel model but leaves the current sheet child id as it was.
        this.mTravelmodel = mTravelmodel;
        if (mTravelmodel != null)
            setUserSheetChildId(mTravelmodel.getSheet_child_id());
    }

    public TravelSheetChildModel getTravelmodel() {
        return mTravelmodel;
    }

    public InvestmentCostIncomeClass getInvestmentmodel() {
        return mInvestmentmodel;
    }

    public String getShowMonth() {
        return mShowMonth;
    }

    public void setShowMonth(String showMonth) {
        mShowMonth = showMonth;
    }

    @Override
    public int getHomeShow(long sheet_child_id) {
        setTravelmodel(null);
        setInvestmentmodel(null);
        return super.getHomeShow(sheet_child_id);
    }
}
