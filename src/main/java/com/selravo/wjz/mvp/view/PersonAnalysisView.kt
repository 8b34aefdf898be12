/*
 * Contract a presenter uses to update a personal analysis screen: expense and income category
 * lists with their totals, summary figures with progress values, and the year-month style.
 */
package com.selravo.wjz.mvp.view

import com.selravo.wjz.model.database.UserCatelogNameIconCount

interface PersonAnalysisView : StatisticalAnalysisView {
    fun updateCost(costs: List<UserCatelogNameIconCount>?, totalCost: Double)
    fun updateIncome(incomes: List<UserCatelogNameIconCount>?, totalIncome: Double)
    fun updateTotal(income: Double, cost: Double, balance: Double, progressIncome: Double, progressCost: Double, progressBalance: Double,balanceColorId:Int)
    fun updateYearMonthStyle(type: String)
}
