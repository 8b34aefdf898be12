/*
 * Gathers the filter values for a bill query: time range, target sheet, income or cost,
 * reimbursement, category, payment, member and user id lists, amount bounds, keyword and statistic
 * type. It is a plain bean, and each field is set and read through its own accessor pair. None of
 * the setters check or combine values, so the reading code decides which fields apply. It extends
 * BaseModel, so it is Serializable.
 */
package com.selravo.wjz.model.api;

import java.util.List;

/**
 * Description: 查询条件
 * <p/>
 */
public class BillQueryReq extends BaseModel {

    /**
     * 账单日子
     */
    private String minday;


    /**
     * Stored as given with no ordering check, so the reading code decides how begin and end bound
     * the query.
     */
    private long begin;
    private long end;


    /**
     * 要查的sheet
     */
    private long user_sheet_childId;


    /**
     * Held as a plain string; no month format is enforced here.
     */
    private String currentScrllMonth;

    /**
     * 收入or支出
     */
    private Integer income;


    /**
     * 只有支出的账单
     */
    private boolean onlyCost;
    /**
     * 只选择报销的
     */
    private Integer baoxiao_had;

    /**
     * 统计的方式
     */
    private String reqtype;


    /**
     * 分类列表
     */
    private List<Long> cateloglist;

    /**
     * 交易方式
     */
    private List<Long> paylist;

    /**
     * 标签
     */
    private String labels;

    /**
     * 成员
     */
    private List<Long> Memberlist;


    /**
     * Kept apart from Memberlist; the two id lists are set and read independently.
     */
    private List<Long> uidlist;

    /**
     * 最小金额
     */
    private double minAmount = 0.0;
    /**
     * 最大金额
     */
    private double maxAmount = Integer.MAX_VALUE;

    /**
     * 统计时间段，统计最近N天的数据
     */
    private int days;

    /**
     * 0代表全部，1代表收入，2代表支出
     */
    private String type;

    /**
     * 搜索关键词
     */
    private String search_word;

    /**
     * Single category value as a String, stored separately from the cateloglist id list.
     */
    private String catelog;

    private int ta;

    /**
     * A primitive boolean, so it reads false until set.
     */
    public boolean isOnlyCost() {
        return onlyCost;
    }

    public void setOnlyCost(boolean onlyCost) {
        this.onlyCost = onlyCost;
    }

    public String getCurrentScrllMonth() {
        return currentScrllMonth;
    }

    public void setCurrentScrllMonth(String currentScrllMonth) {
        this.currentScrllMonth = currentScrllMonth;
    }

    public long getUser_sheet_childId() {
        return user_sheet_childId;
    }

    public void setUser_sheet_childId(long user_sheet_childId) {
        this.user_sheet_childId = user_sheet_childId;
    }

    public List<Long> getCateloglist() {
        return cateloglist;
    }

    public void setCateloglist(List<Long> cateloglist) {
        this.cateloglist = cateloglist;
    }

    public List<Long> getPaylist() {
        return paylist;
    }

    public void setPaylist(List<Long> paylist) {
        this.paylist = paylist;
    }


    /**
     * Backed by the capitalised field Memberlist; the setter can assign it without this. because
     * the parameter name differs only in case.
     */
    public List<Long> getMemberlist() {
        return Memberlist;
    }

    public void setMemberlist(List<Long> memberlist) {
        Memberlist = memberlist;
    }

    public List<Long> getUidlist() {
        return uidlist;
    }

    public void setUidlist(List<Long> uidlist) {
        this.uidlist = uidlist;
    }


    /**
     * A boxed Integer, so null is possible and distinct from 0, unlike the primitive fields that
     * default to 0.
     */
    public Integer getIncome() {
        return income;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public Integer getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Integer baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    /**
     * A primitive int, so an unset request reports 0 days.
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getMinday() {
        return minday;
    }

    public void setMinday(String minday) {
        this.minday = minday;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public String getCatelog() {
        return catelog;
    }

    public void setCatelog(String catelog) {
        this.catelog = catelog;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public int getTa() {
        return ta;
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    public String getReqtype() {
        return reqtype;
    }

    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * Defaults to Integer.MAX_VALUE widened to double, 2147483647.0, so with minAmount at 0.0 an
     * untouched request spans every amount from 0 up to that bound.
     */
    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }
}
