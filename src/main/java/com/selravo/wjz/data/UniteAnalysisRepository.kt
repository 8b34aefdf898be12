/*
 * Builds ordered display rows for income and expense analysis over a time range, from bill totals
 * and grouped bill summaries. getData and loadModels query the service for two sums and four group
 * lists, store them in one reused cache object, and buildModels turns that cache into UniteModel
 * rows: a total row, then for each side a tab row, a pie row and one row per group.
 * modelsFromCache rebuilds the rows for other tab selections without querying again, so it must
 * only run after a load. The nested row classes define value equality over their fields, and each
 * BillGroup fetches its own drill-down summaries lazily.
 */
package com.selravo.wjz.data

import android.content.Context
import com.github.mikephil.charting.data.PieEntry
import com.selravo.wjz.R
import com.selravo.wjz.activity.MyApplication
import com.selravo.wjz.db.service.UserBillService
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.ui.view.WPieChartUtil

/**
 * 综合分析仓库层
 * 负责数据库查询和数据加载
 */
class UniteAnalysisRepository : AnalysisDataSource<List<UniteAnalysisRepository.UniteModel>> {

    /**
     * Holds the result of the latest load. It is created on the first load, then overwritten field
     * by field, and modelsFromCache reads it.
     */
    private var cachedData: AnalysisDataSource.AnalysisData<BillGroup>? = null

    private fun sumCash(startTime: Long, endTime: Long, isExpense: Boolean): Double {
        // Sums bill amounts in the range for one side: expense when isExpense is true, income
        // otherwise. The leading 0 is passed the same way in every service call in this class.
        return UserBillService.getInstance().sumCashByFilter(0, startTime, endTime, isExpense)
    }

    /**
     * Groups the side's bills by category, and collects bills without a category under the
     * localized no_category name.
     */
    private fun queryCategoryGroups(startTime: Long, endTime: Long, isExpense: Boolean): List<BillGroup> {
        return UserBillService.getInstance().getCategoryGroups(
            startTime,
            endTime,
            0,
            isExpense,
            MyApplication.getInstance().appContext.getString(R.string.no_category)
        )
    }

    /**
     * Works like queryCategoryGroups but groups by share member, with no_member naming the group
     * for bills without one.
     */
    private fun queryShareGroups(startTime: Long, endTime: Long, isExpense: Boolean): List<BillGroup> {
        return UserBillService.getInstance().getShareGroups(
            startTime,
            endTime,
            0,
            isExpense,
            MyApplication.getInstance().appContext.getString(R.string.no_member)
        )
    }

    /**
     * 查询数据库并填充缓存数据
     */
    private fun loadAnalysisData(startTime: Long, endTime: Long): AnalysisDataSource.AnalysisData<BillGroup> {
        // Keeps one AnalysisData instance for the life of the repository. Every call replaces all
        // six fields below, so no value from an earlier range survives.
        cachedData = cachedData ?: AnalysisDataSource.AnalysisData<BillGroup>()
        cachedData!!.expense = sumCash(startTime, endTime, true)
        cachedData!!.income = sumCash(startTime, endTime, false)
        // As in PersonAnalysisRepository, the income* fields hold the expense side and the cost*
        // fields the income side; members are the share groups, categories the category groups.
        cachedData!!.incomeMembers = queryShareGroups(startTime, endTime, true)
        cachedData!!.costMembers = queryShareGroups(startTime, endTime, false)
        cachedData!!.incomeCategories = queryCategoryGroups(startTime, endTime, true)
        cachedData!!.costCategories = queryCategoryGroups(startTime, endTime, false)
        return cachedData!!
    }

    /**
     * 统一数据加载方法
     */
    override fun getData(startTime: Long, endTime: Long, costTabIndex: Int, incomeTabIndex: Int): List<UniteModel> {
        // The tab indexes only choose how rows are arranged; the database is queried in full on
        // every call whatever their values.
        return loadModels(startTime, endTime, costTabIndex, incomeTabIndex)
    }

    /**
     * 加载完整的数据模型列表
     */
    fun loadModels(startTime: Long, endTime: Long, costTabIndex: Int, incomeTabIndex: Int): List<UniteModel> {
        // Loading fills the cache first, which is what makes modelsFromCache usable afterwards.
        val analysisData = loadAnalysisData(startTime, endTime)
        return buildModels(costTabIndex, incomeTabIndex, analysisData)
    }

    /**
     * 使用缓存数据生成模型列表
     */
    fun modelsFromCache(costTabIndex: Int, incomeTabIndex: Int): List<UniteModel> {
        // Throws NullPointerException if called before any loadModels or getData call, since
        // cachedData is still null then. Otherwise it reuses the last loaded range.
        return buildModels(costTabIndex, incomeTabIndex, cachedData!!)
    }

    /**
     * Row order is fixed: TOTAL, expense TAB, expense PIE, expense BILL_GROUP rows, income TAB,
     * income PIE, income BILL_GROUP rows. For example, two expense member groups and three income
     * category groups give 1 + 4 + 5 = 10 rows.
     */
    private fun buildModels(
        costTabIndex: Int,
        incomeTabIndex: Int,
        analysisData: AnalysisDataSource.AnalysisData<BillGroup>
    ): List<UniteModel> {
        val context = MyApplication.getInstance().appContext
        val models = mutableListOf<UniteModel>()
        models.add(UniteModel(UniteModel.TYPE.TOTAL, totalData(analysisData)))

        // A cost tab index equal to costFirstTabType selects tab 0 and the member grouping. Any
        // other value, including an unexpected one, selects tab 1 and the category grouping.
        val costSelectIndex = if (costTabIndex == AnalysisDataSource.costFirstTabType()) 0 else 1
        models.add(UniteModel(UniteModel.TYPE.TAB, tabData(context, true, costSelectIndex)))
        if (costTabIndex == AnalysisDataSource.costFirstTabType()) {
            // The expense pie takes the expense total as its maximum value. The same list then
            // supplies one row per group, in the order the service returned them.
            models.add(UniteModel(UniteModel.TYPE.PIE, pieData(analysisData.incomeMembers!!, analysisData.expense, true)))
            analysisData.incomeMembers!!.forEach { x -> models.add(UniteModel(UniteModel.TYPE.BILL_GROUP, x)) }
        } else {
            models.add(UniteModel(UniteModel.TYPE.PIE, pieData(analysisData.incomeCategories!!, analysisData.expense, true)))
            analysisData.incomeCategories!!.forEach { x -> models.add(UniteModel(UniteModel.TYPE.BILL_GROUP, x)) }
        }

        // The income side mirrors the expense side, using incomeFirstTabType, the cost* lists and
        // the income total.
        val incomeSelectIndex = if (incomeTabIndex == AnalysisDataSource.incomeFirstTabType()) 0 else 1
        models.add(UniteModel(UniteModel.TYPE.TAB, tabData(context, false, incomeSelectIndex)))
        if (incomeTabIndex == AnalysisDataSource.incomeFirstTabType()) {
            models.add(UniteModel(UniteModel.TYPE.PIE, pieData(analysisData.costMembers!!, analysisData.income, false)))
            analysisData.costMembers!!.forEach { x -> models.add(UniteModel(UniteModel.TYPE.BILL_GROUP, x)) }
        } else {
            models.add(UniteModel(UniteModel.TYPE.PIE, pieData(analysisData.costCategories!!, analysisData.income, false)))
            analysisData.costCategories!!.forEach { x -> models.add(UniteModel(UniteModel.TYPE.BILL_GROUP, x)) }
        }
        return models
    }

    /**
     * Both tabs get the same titles array; logExpense becomes TabData.isCost, which tells the two
     * tab rows apart.
     */
    private fun tabData(context: Context, logExpense: Boolean, index: Int): TabData {
        val titles = context.resources.getStringArray(R.array.unite_report_type_titles)
        return TabData(titles, logExpense, index)
    }

    private fun totalData(analysisData: AnalysisDataSource.AnalysisData<BillGroup>): TotalData {
        // The scale is income when balance is positive and expense otherwise, including a balance
        // of exactly zero. With income 200, expense 50 and a positive balance, max is 200, so
        // progressIncome is 1.0, progressCost is 0.25, and a balance of 150 gives 0.75.
        var max = if (analysisData.balance > 0) analysisData.income else analysisData.expense
        if (max > 0) {
            var colorId: Int = R.color.color_409FDB
            // The balance colour is color_409FDB for a zero or positive balance and color_fec465
            // only for a negative one.
            if (analysisData.balance < 0) {
                colorId = R.color.color_fec465
            }
            return TotalData(
                analysisData.income / max, analysisData.income,
                analysisData.expense / max, analysisData.expense,
                analysisData.balance / max, analysisData.balance,
                colorId
            )
        }
        // Reached when the chosen scale is zero or negative. All progress values are 0.0 instead
        // of a division by it, and the default colour is used even if the balance is negative.
        return TotalData(0.0, analysisData.income, 0.0, analysisData.expense,
            0.0, analysisData.balance,
            R.color.color_409FDB)
    }

    /**
     * Entries and colours come from WPieChartUtil for the given groups. Highlighting is always off
     * for pies built here.
     */
    private fun pieData(statistics: List<BillGroup>, maxNumber: Double, isExpense: Boolean): PieData {
        val piChart = WPieChartUtil.createPieData(statistics)
        return PieData(piChart.entrys, piChart.colors, isExpense , false, maxNumber)
    }

    /**
     * Wraps one row. The runtime class of data follows type as buildModels creates them: TotalData
     * for TOTAL, TabData for TAB, PieData for PIE and BillGroup for BILL_GROUP.
     */
    class UniteModel(val type: TYPE, val data: Any) {
        enum class TYPE {
            TOTAL, TAB, PIE, BILL_GROUP
        }

        /**
         * Equality delegates to data's own equals, which each of the four row data classes
         * overrides.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is UniteModel) {
                return type == other.type && data == other.data
            }
            return false
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + data.hashCode()
            return result
        }

        override fun toString(): String {
            return "UniteModel(type=$type, data=$data)"
        }


    }

    /**
     * Progress fields are ratios against the scale chosen in totalData; the other amount fields
     * hold the raw values.
     */
    class TotalData(
        val progressIncome: Double,
        val totalIncome: Double,
        val progressCost: Double,
        val totalCost: Double,
        val progressBalance: Double,
        val balance: Double,
        val balanceColorId: Int
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TotalData) return false

            // Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the bit-based Double.hashCode below.
            if (progressIncome.compareTo(other.progressIncome) != 0) return false
            if (totalIncome.compareTo(other.totalIncome) != 0) return false
            if (progressCost.compareTo(other.progressCost) != 0) return false
            if (totalCost.compareTo(other.totalCost) != 0) return false
            if (progressBalance.compareTo(other.progressBalance) != 0) return false
            if (balance.compareTo(other.balance) != 0) return false
            if (balanceColorId != other.balanceColorId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = progressIncome.hashCode()
            result = 31 * result + totalIncome.hashCode()
            result = 31 * result + progressCost.hashCode()
            result = 31 * result + totalCost.hashCode()
            result = 31 * result + progressBalance.hashCode()
            result = 31 * result + balance.hashCode()
            result = 31 * result + balanceColorId
            return result
        }

        override fun toString(): String {
            return "TotalData(progressIncome=$progressIncome, totalIncome=$totalIncome, progressCost=$progressCost, totalCost=$totalCost, progressBalance=$progressBalance, balance=$balance, balanceColorId=$balanceColorId)"
        }

    }

    /**
     * data holds the tab titles, isCost is true for the expense tab row, and buildModels sets
     * selectIndex to 0 or 1.
     */
    class TabData(val data: Array<String>, val isCost: Boolean, val selectIndex: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TabData) return false

            // the array is compared by reference
            if (data != other.data) return false
            if (isCost != other.isCost) return false
            if (selectIndex != other.selectIndex) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashing by content stays consistent with the reference comparison in equals, because
            // the same array always has the same content hash.
            var result = data.contentHashCode()
            result = 31 * result + (if (isCost) 1 else 0)
            result = 31 * result + selectIndex
            return result
        }

        override fun toString(): String {
            return "TabData(data=${data.contentToString()}, isCost=$isCost, selectIndex=$selectIndex)"
        }


    }

    /**
     * maxValue is the side's total passed in by pieData. Entries and colours are compared as
     * lists, element by element.
     */
    class PieData(
        val entries: List<PieEntry>,
        val colors: List<Int>,
        val isCost: Boolean,
        val needHeightLight: Boolean,
        val maxValue: Double
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PieData) return false

            if (entries != other.entries) return false
            if (colors != other.colors) return false
            if (isCost != other.isCost) return false
            if (needHeightLight != other.needHeightLight) return false
            if (maxValue.compareTo(other.maxValue) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = entries.hashCode()
            result = 31 * result + colors.hashCode()
            result = 31 * result + (if (isCost) 1 else 0)
            result = 31 * result + (if (needHeightLight) 1 else 0)
            result = 31 * result + maxValue.hashCode()
            return result
        }

        override fun toString(): String {
            return "PieData(entries=$entries, colors=$colors, isCost=$isCost, needHeightLight=$needHeightLight, maxValue=$maxValue)"
        }


    }

    /**
     * BillGroup 数据类 - 使用 data class 自动实现 equals/hashCode
     */
    data class BillGroup(
        val type: TYPE,
        private val id: Long,
        val icon: String,
        val name: String,
        val balance: Double,
        val count: Int,
        val color: Int,
        private val startTime: Long,
        private val endTime: Long,
        val isCost: Boolean
    ) {
        /**
         * Fetched on first access and then kept for this instance. Because bills is declared in
         * the body, it is left out of the data-class equals, hashCode and copy, so a copy loads
         * its own list.
         */
        val bills: List<UserCatelogNameIconCount> by lazy { loadBills() }

        fun loadBills(): List<UserCatelogNameIconCount> {
            // A CATEGORY group drills down by share member; any other type drills down by catalog.
            // The id, colour, side and range come from this group's own fields. Unlike bills, each
            // direct call runs the query again. The fallback names here are fixed literals rather
            // than the resource strings used by the group queries.
            return if (type == TYPE.CATEGORY) {
                UserBillService.getInstance().getShareSummaries(
                    startTime,
                    endTime,
                    0,
                    id,
                    color,
                    isCost,
                    "无成员"
                )
            } else {
                UserBillService.getInstance().getCatalogSummaries(
                    startTime,
                    endTime,
                    0,
                    id,
                    color,
                    isCost,
                    "无类别"
                )
            }
        }


        /**
         * Records which grouping produced the group, which decides the drill-down query in
         * loadBills.
         */
        enum class TYPE {
            CATEGORY, CHARGE_USER
        }
    }
}
