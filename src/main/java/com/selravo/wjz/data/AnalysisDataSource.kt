/*
 * Describes a source of analysis data for a time range, plus AnalysisData, which holds that
 * range's income and expense totals and four optional breakdown lists. The companion maps named
 * tab kinds onto the six indices 0 to 5, and callers pass these as the costType and incomeType
 * arguments of getData.
 */
package com.selravo.wjz.data

interface AnalysisDataSource<T : Any> {

    companion object {
        val index0 = 0
        val index1 = 1
        val index2 = 2
        val index3 = 3
        val index4 = 4
        val index5 = 5

        fun costCategory() = index0
        fun costMember() = index1
        fun incomeCategory() = index2
        fun incomeMember() = index3
        fun costUnite() = index4
        fun incomeUnite() = index5
        /**
         * Aliases, so costFirstTabType() returns 4 and incomeFirstTabType() returns 5.
         */
        fun costFirstTabType() = costUnite()
        fun incomeFirstTabType() = incomeUnite()

        // what the shared-book tabs emit: position 0 and 1 of the expense tab, then of the income tab
        val TYPE_INCOME get() = costUnite()
        val TYPE_EXPENSE get() = costCategory()
        val TYPE_DATE_INCOME get() = incomeUnite()
        val TYPE_DATE_EXPENSE get() = incomeCategory()
    }

    class AnalysisData<T : Any> {
        var income: Double = 0.0
        var expense: Double = 0.0
        /**
         * Computed on every read rather than stored, so it follows later changes to either total;
         * income 500.0 and expense 320.0 give 180.0.
         */
        val balance get() = income - expense

        /**
         * Null until a source fills them, so readers must handle null as well as an empty list.
         */
        var costCategories: List<T>? = null
        var incomeCategories: List<T>? = null
        var costMembers: List<T>? = null
        var incomeMembers: List<T>? = null
    }

    fun getData(startTime: Long, endTime: Long, costType: Int, incomeType: Int): T
}
