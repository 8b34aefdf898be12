/*
 * Serializable monthly summary of budget, income, cost and bill count for one month bounded by
 * start_time and end_time, plus year-screen values. createBudgetMonthParams turns the month and
 * its bounds into a BudgetQueryParams. It fills the sheet id from PresenterController and the uid
 * from UserInfoUtil, so both singletons must hold the current sheet and user before it is called.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserInfoUtil;

import java.io.Serializable;
import java.util.List;

public class RespMonthStatClass implements Serializable {

    private long end_time;
    /**
     * Boxed Double, so budget can be null on its own, apart from the budgetSet flag.
     */
    private Double budget;//预算

    private boolean budgetSet;//是否设置过预算
    private boolean budgetCheck;
    /**
     * income and cost are primitive doubles and read 0.0 when absent, unlike the boxed budget and
     * count.
     */
    private double income;
    private Long count;

    private double cost;

    private String month;


    private long start_time;

    /**
     * Holds a list of integers and a current value; this class does not check that the current
     * value appears in the list.
     */
    private List<Integer> listYearScreenTime;

    private Integer currentYearScreen;

    public boolean isBudgetSet() {
        return budgetSet;
    }

    public void setBudgetSet(boolean budgetSet) {
        this.budgetSet = budgetSet;
    }

    public List<Integer> getListYearScreenTime() {
        return listYearScreenTime;
    }

    public void setListYearScreenTime(List<Integer> listYearScreenTime) {
        this.listYearScreenTime = listYearScreenTime;
    }

    public boolean isBudgetCheck() {
        return budgetCheck;
    }

    public void setBudgetCheck(boolean budgetCheck) {
        this.budgetCheck = budgetCheck;
    }

    public Integer getCurrentYearScreen() {
        return currentYearScreen;
    }

    public void setCurrentYearScreen(Integer currentYearScreen) {
        this.currentYearScreen = currentYearScreen;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Double getBudget() {
        return budget;
    }

    public void setBudget(Double budget) {
        this.budget = budget;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * 创建按月查询预算所需的参数对象
     */
    public BudgetQueryParams createBudgetMonthParams(long sheet_child_id) {

        // The month string goes in unchanged as budget_time, and the start and end times are
        // copied as-is, so no format or unit conversion happens here.
        BudgetQueryParams monthPer = new BudgetQueryParams();

        // Only the child sheet id comes from the argument; the sheet id and uid are read from the
        // singletons at call time, so a call after switching sheets picks up the new sheet.
        monthPer.user_sheet_id = PresenterController.getInstance().getSheetId();
        monthPer.user_sheet_child_id = sheet_child_id;
        monthPer.budget_time = month;
        monthPer.start_time = start_time;
        monthPer.end_time = end_time;
        monthPer.uid = UserInfoUtil.getInstance().getUid();

        return monthPer;
    }
}
