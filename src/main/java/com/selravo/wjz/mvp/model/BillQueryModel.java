/*
 * Holds the filter choices for a bill query: a named time range, begin and end times, and the
 * selected categories, category ids and labels. setQueryTimeById maps a selected option index to
 * one of the time-range keys, and the lists are plain holders that setters replace by reference.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.Catalog;

import java.util.ArrayList;

public class BillQueryModel extends ViewModel {

    private int type;
    private int ta;
    private long begin_time;
    private long ending_time;
    /**
     * Keys stored in mQueryTime; CUSTOM presumably pairs with the begin and end time fields.
     */
    public final String LAST_WEEK = "lastweek";
    public final String LAST_MONTH = "lastmonth";
    public final String THIS_WEEK = "thisweek";
    public final String THIS_MONTH = "thismonth";
    public final String THIS_YEAR = "thisyear";
    public final String CUSTOM = "custom";
    private String mQueryTime;
    /**
     * Each list starts empty, but a setter can replace it with any list, including null.
     */
    private ArrayList<Catalog> mIncomeCategary = new ArrayList<>();
    private ArrayList<Catalog> mCashCategary = new ArrayList<>();
    private ArrayList<String> mCatelogIds = new ArrayList<>();
    private ArrayList<String> mChooseLabel = new ArrayList<>();
    private ArrayList<Catalog> mCatalogs = new ArrayList<>();

    public BillQueryModel() {
    }

    public String getQueryTime() {
        return mQueryTime;
    }

    public void setQueryTime(String queryTime) {
        mQueryTime = queryTime;
    }

    /**
     * Indexes 0 to 5 map in order to LAST_WEEK, LAST_MONTH, THIS_WEEK, THIS_MONTH, THIS_YEAR and
     * CUSTOM. Any other value leaves the current query time unchanged, for example 6 keeps
     * whatever was set before.
     */
    public void setQueryTimeById(int checkId) {
        switch (checkId) {
            case 0:
                mQueryTime = LAST_WEEK;
                break;
            case 1:
                mQueryTime = LAST_MONTH;
                break;
            case 2:
                mQueryTime = THIS_WEEK;
                break;
            case 3:
                mQueryTime = THIS_MONTH;
                break;
            case 4:
                mQueryTime = THIS_YEAR;
                break;
            case 5:
                mQueryTime = CUSTOM;
                break;
            default:
                break;
        }
    }

    public ArrayList<Catalog> getCatalogs() {
        return mCatalogs;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through
     * getCatalogs.
     */
    public void setCatalogs(ArrayList<Catalog> catalogs) {
        mCatalogs = catalogs;
    }

    public ArrayList<Catalog> getIncomeCategary() {
        return mIncomeCategary;
    }

    public void setIncomeCategary(ArrayList<Catalog> incomeCategary) {
        mIncomeCategary = incomeCategary;
    }

    public ArrayList<Catalog> getCashCategary() {
        return mCashCategary;
    }

    public void setCashCategary(ArrayList<Catalog> cashCategary) {
        mCashCategary = cashCategary;
    }

    public ArrayList<String> getCatelogIds() {
        return mCatelogIds;
    }

    public void setCatelogIds(ArrayList<String> catelogIds) {
        mCatelogIds = catelogIds;
    }

    public ArrayList<String> getChooseLabel() {
        return mChooseLabel;
    }

    public void setChooseLabel(ArrayList<String> chooseLabel) {
        mChooseLabel = chooseLabel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTa() {
        return ta;
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    public long getBeginTime() {
        return begin_time;
    }

    public void setBeginTime(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEndingTime() {
        return ending_time;
    }

    public void setEndingTime(long ending_time) {
        this.ending_time = ending_time;
    }
}
