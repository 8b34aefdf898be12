/*
 * Gathers one time range's income and expense totals and its per-category and per-member
 * breakdowns from the bill and catalog services into one AnalysisData. getData delegates to
 * buildAnalysis, which runs the sum and list helpers one after another and writes each result into
 * the shared result field. Every call therefore returns the same object, overwritten in place, and
 * costType and incomeType are accepted but not read. Category lists are built by looking up each
 * summary's catalog entry, copying its count, cash and user id onto it, and colouring it by its
 * position in the list.
 */
package com.selravo.wjz.data

import com.selravo.wjz.R
import com.selravo.wjz.activity.MyApplication
import com.selravo.wjz.db.service.UserBillService
import com.selravo.wjz.db.service.UserSheetCatalogService
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.ui.view.WPieChartUtil

class PersonAnalysisRepository : AnalysisDataSource<AnalysisDataSource.AnalysisData<UserCatelogNameIconCount>> {

    /**
     * One instance reused by every buildAnalysis call, so a caller that kept an earlier result
     * sees its values replaced by the next call.
     */
    val result = AnalysisDataSource.AnalysisData<UserCatelogNameIconCount>()

    override fun getData(startTime: Long, endTime: Long, costType: Int, incomeType: Int): AnalysisDataSource.AnalysisData<UserCatelogNameIconCount> {
        return buildAnalysis(startTime, endTime, costType, incomeType)
    }

    fun sumIncome(startTime: Long, endTime: Long): Double {
        // Differs from sumExpense only in the last flag, false here and true there; the leading 0
        // is passed the same way in both.
        return UserBillService.getInstance()
            .sumCashByRange(0, startTime, endTime, false)
    }

    fun sumExpense(startTime: Long, endTime: Long): Double {
        return UserBillService.getInstance()
            .sumCashByRange(0, startTime, endTime, true)
    }

    /**
     * 获取总支出分类构成
     */
    fun getExpenseCategories(startTime: Long, endTime: Long): List<UserCatelogNameIconCount> {
        val infoClass =
            UserBillService.getInstance().getCategorySummaries(startTime, endTime, true)
        val items = ArrayList<UserCatelogNameIconCount>()
        // A null or empty summary list yields an empty list, never null.
        if (infoClass != null && infoClass.isNotEmpty()) {
            for ((index, usic) in infoClass.withIndex()) {
                val category = UserSheetCatalogService.getInstance().getCatalogSummary(usic.catelog1)
                category.catelogId = usic.catelog1
                category.count = usic.count
                category.cash = usic.cash
                category.uId = usic.uid
                category.isCost = true
                // The colour depends only on the item's position, so the order returned by
                // getCategorySummaries decides which colour each category gets; the first item
                // uses palette index 0.
                category.color = WPieChartUtil.getPieColor(MyApplication.getInstance().appContext, index)
                category.type = UserCatelogNameIconCount.TYPE.CATEGORY
                items.add(category)
            }
        }
        return items
    }

    /**
     * 总收入分类构成
     */
    fun getIncomeCategories(startTime: Long, endTime: Long): List<UserCatelogNameIconCount> {
        val infoClass = UserBillService.getInstance().getCategorySummaries(startTime, endTime, false)
        val items = ArrayList<UserCatelogNameIconCount>()
        if (infoClass != null && infoClass.isNotEmpty()) {
            for ((index, usic) in infoClass.withIndex()) {
                val category = UserSheetCatalogService.getInstance().getCatalogSummary(usic.catelog1)
                category.catelogId = usic.catelog1
                category.count = usic.count
                category.cash = usic.cash
                category.uId = usic.uid
                category.isCost = false
                // Uses the reverse palette at the same positions as the expense list.
                category.color = WPieChartUtil.getReversePieColor(MyApplication.getInstance().appContext, index)
                category.type = UserCatelogNameIconCount.TYPE.CATEGORY
                items.add(category)
            }
        }
        return items
    }

    /**
     * 总支出成员构成
     */
    fun getExpenseMembers(startTime: Long, endTime: Long): List<UserCatelogNameIconCount> {
        // Returns the service's list directly, passing the app's no_member string along with the
        // range and the expense flag.
        return UserBillService.getInstance()
            .getMemberSummaries(startTime, endTime, 0, true, MyApplication.getInstance().appContext.getString(R.string.no_member))
    }

    /**
     * 总收入成员构成
     */
    fun getIncomeMembers(startTime: Long, endTime: Long): List<UserCatelogNameIconCount> {
        return UserBillService.getInstance()
            .getMemberSummaries(startTime, endTime, 0, false, MyApplication.getInstance().appContext.getString(R.string.no_member))
    }

    fun buildAnalysis(
        startTime: Long,
        endTime: Long,
        costType: Int,
        incomeType: Int
    ): AnalysisDataSource.AnalysisData<UserCatelogNameIconCount> {
        // Each helper runs its own query over the same range, and each assignment replaces what
        // the previous call left in result.
        result.expense = sumExpense(startTime, endTime)
        result.income = sumIncome(startTime, endTime)
        result.incomeCategories = getExpenseCategories(startTime, endTime)
        result.costCategories = getIncomeCategories(startTime, endTime)
        result.incomeMembers = getExpenseMembers(startTime, endTime)
        result.costMembers = getIncomeMembers(startTime, endTime)
        return result
    }
}
