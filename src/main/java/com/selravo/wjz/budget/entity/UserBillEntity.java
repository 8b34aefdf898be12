/*
 * Holds one bill: amount, timestamp, category, currency, sharing user, remark, picture and expense
 * flag, plus the BillItemVM attached for display. Bills are matched to each other by id or by
 * calendar day. The day is cash_time formatted as yyyyMMdd, the same form SectionEntity uses for
 * date_format. Natural order puts later cash_time first.
 */
package com.selravo.wjz.budget.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravo.wjz.budget.vm.BillItemVM;
import com.selravo.wjz.utils.DateHelper;

public class UserBillEntity implements IModelEntity<BillItemVM>,Comparable<UserBillEntity> {
    private long id;
    private double cash;
    /**
     * Passed to DateHelper.formatTime with yyyyMMdd to find the bill's day.
     */
    private long cash_time;
    private String remark;
    private String pic ;
    private String user_name_shared;
    private String catelog_name;
    private String catelog_icon;
    private String content ;
    private String currency;
    private int baoxiao_allow;
    private int baoxiao_had;

    private double amount;

    private long uid;
    private boolean is_expense;

    /**
     * Set by attachViewModel and returned by getViewModel; nothing else here reads it.
     */
    private BillItemVM viewModelAttach;

    public boolean isExpense() {
        return is_expense;
    }

    public void setIs_expense(boolean is_expense) {
        this.is_expense = is_expense;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCatelog_name() {
        return catelog_name;
    }

    public void setCatelog_name(String catelog_name) {
        this.catelog_name = catelog_name;
    }

    public String getCatelog_icon() {
        return catelog_icon;
    }

    public void setCatelog_icon(String catelog_icon) {
        this.catelog_icon = catelog_icon;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getCash_time() {
        return cash_time;
    }

    public void setCash_time(long cash_time) {
        this.cash_time = cash_time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name_shared() {
        return user_name_shared;
    }

    public void setUser_name_shared(String user_name_shared) {
        this.user_name_shared = user_name_shared;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public int getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(int baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public void attachViewModel(BillItemVM viewModel) {
        viewModelAttach=viewModel;
    }

    @Override
    public BillItemVM getViewModel() {
        return viewModelAttach;
    }



    /**
     * Compares ids only; a null argument gives false.
     */
    public boolean isMatchId(UserBillEntity mUserBillEntity)
    {
        return mUserBillEntity!=null&&id==mUserBillEntity.id;
    }

    /**
     * True when both times format to the same yyyyMMdd string, so two bills at different hours of
     * one day match. A null argument or an exception from formatting gives false.
     */
    public boolean isMatchTime(UserBillEntity mUserBillEntity)
    {
        try {
            return mUserBillEntity != null && TextUtils.equals(DateHelper.formatTime(this.cash_time, "yyyyMMdd"), DateHelper.formatTime(mUserBillEntity.cash_time, "yyyyMMdd"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Yields the same string createByTime puts into a SectionEntity for this time. It can be
     * compared with getDate_format to place the bill under its section.
     */
    public String getCash_time_format()
    {
        return DateHelper.formatTime(this.cash_time, "yyyyMMdd");
    }

    /**
     * Newer bills sort first. Equal times return 0.
     */
    @Override
    public int compareTo(@NonNull UserBillEntity o) {
        // The arguments are swapped for descending order, and Long.compare avoids the overflow a
        // subtraction could cause. Example: this at 200 and the other at 100 gives compare(100,
        // 200) = -1, so this sorts first.
        return Long.compare(o.cash_time, cash_time);
    }
}
