/*
 * Drives a personal income and expense analysis screen. A date range from the date-picker base
 * class is pushed into a BehaviorSubject. It is queried on an io thread with the current cost and
 * income breakdown types, and the result is drawn on the main thread as totals plus cost and
 * income lists. Date-range changes, data-change calls and some bus events all re-emit the same
 * mutable QueryInfo. Tab switches change a breakdown type and redraw from the repository's last
 * result without a new query.
 */
package com.selravo.wjz.mvp.presenter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.selravo.wjz.R
import com.selravo.wjz.activity.other.ChartChildActivity
import com.selravo.wjz.cons.PointEventKey
import com.selravo.wjz.data.AnalysisDataSource
import com.selravo.wjz.data.PersonAnalysisRepository
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.view.PersonAnalysisView
import com.selravo.wjz.other.EventCenter
import com.selravo.wjz.ui.view.SlidingDatePagerView
import com.selravo.wjz.utils.IntentUtil
import com.lanrovan.wjz.common.point.PointSdkWrapper

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class PersonAnalysisPresenter(view: PersonAnalysisView) : DataPickerViewPresenter(view) {

    /**
     * Built on first access from the base class's start and end times at that moment; after that
     * the same instance is mutated and re-emitted, never rebuilt.
     */
    private val queryInfoLazy = lazy {
        setupDatePager()
    }

    private val queryInfo get() = queryInfoLazy.value

    /**
     * Declared as the interface, but onTabSelected casts it to PersonAnalysisRepository to read
     * its result, so another implementation would fail there.
     */
    private var analysisDataSource: AnalysisDataSource<AnalysisDataSource.AnalysisData<UserCatelogNameIconCount>> = PersonAnalysisRepository()

    /**
     * Holds the latest QueryInfo and replays it to a new subscriber, so the value emitted most
     * recently before subscribeQuery runs is still queried.
     */
    private val queryInfoSubject: BehaviorSubject<QueryInfo> = BehaviorSubject.create<QueryInfo>()

    /**
      * 消费类型（按成员，按消费类型）
     */
    private var costType = AnalysisDataSource.costCategory()

    /**
     * 收入类型（按收入类型，按成员）
     */
    private var incomeType = AnalysisDataSource.incomeCategory()

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun onCreate() {
        super.onCreate()
        subscribeQuery()
    }

    fun setupDatePager(): QueryInfo {
        return QueryInfo().apply {
            beginTime = startTimeMillis
            endTime = endTimeMillis
        }
    }

    /**
     * Called from onCreate. Each emission runs one repository query off the main thread, then
     * updates the totals and both lists on the main thread.
     */
    fun subscribeQuery() {
        queryInfoSubject
                .observeOn(Schedulers.io())
                .map({ queryInfo ->
                    analysisDataSource.getData(queryInfo.beginTime, queryInfo.endTime, costType, incomeType)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // ratios are relative to income when the balance is positive, otherwise to expense
                    if (it.balance > 0) {
                        // Example: income 200, expense 50 and balance 150 give the ratios 1.0,
                        // 0.25 and 0.75; a positive balance with income not above zero shows all
                        // zeros.
                        if (it.income > 0) {
                            (view as PersonAnalysisView).updateTotal(it.income, it.expense, it.balance, it.income / it.income, it.expense / it.income, it.balance / it.income,R.color.color_409FDB)
                        } else {
                            (view as PersonAnalysisView).updateTotal(0.0, 0.0, 0.0,0.0, 0.0, 0.0,R.color.color_409FDB)
                        }
                    } else {
                        // Example: income 50, expense 200 and balance -150 give 0.25, 1.0 and
                        // -0.75 with color_fec465. A zero balance keeps color_409FDB, and expense
                        // not above zero shows all zeros.
                        if (it.expense > 0) {
                            (view as PersonAnalysisView).updateTotal(it.income, it.expense, it.balance, it.income / it.expense, it.expense / it.expense, it.balance / it.expense,if (it.balance < 0) R.color.color_fec465 else R.color.color_409FDB)
                        } else {
                            (view as PersonAnalysisView).updateTotal(0.0, 0.0, 0.0,0.0, 0.0, 0.0,R.color.color_409FDB)
                        }
                    }
                    // Reads the costType and incomeType fields as they are when the result
                    // arrives, which a tab switch may have changed since the query started.
                    updateCostAndIncome(it, costType, incomeType)
                }
    }

    override fun onDataChanged() {
        queryInfoSubject.onNext(queryInfo)
    }


    /**
     * Handles only the category and member cost types, and any other type leaves the cost list as
     * it is; the list is drawn against total expense.
     */
    fun updateCostView(data: AnalysisDataSource.AnalysisData<UserCatelogNameIconCount>, type: Int) {
        if (type == AnalysisDataSource.costCategory()) {
            (view as PersonAnalysisView).updateCost(data.incomeCategories!!, data.expense)
        } else if (type == AnalysisDataSource.costMember()) {
            (view as PersonAnalysisView).updateCost(data.incomeMembers!!, data.expense)
        }
    }

    fun updateIncomeView(data: AnalysisDataSource.AnalysisData<UserCatelogNameIconCount>, type: Int) {
        if (type == AnalysisDataSource.incomeCategory()) {
            (view as PersonAnalysisView).updateIncome(data.costCategories!!, data.income)
        } else if (type == AnalysisDataSource.incomeMember()) {
            (view as PersonAnalysisView).updateIncome(data.costMembers!!, data.income)
        }
    }

    /**
     * isCost:true 消费   false 收入
     */
    fun onTabSelected(index: Int, isCost: Boolean) {
        // Takes the repository's stored result instead of querying again, so the redraw reflects
        // the last loaded date range.
        val data = (analysisDataSource as PersonAnalysisRepository).result
        // Only index 0 (category) and index 1 (member) are handled, and any other index changes
        // nothing and logs nothing. Each branch stores the new type so that later queries keep it.
        if (isCost && index == 0) {
            costType = AnalysisDataSource.costCategory()
            updateCostView(data, costType)
            PointSdkWrapper.logEventWithParam(PointEventKey.getSingleCategory(), "cost")
        } else if (isCost && index == 1) {
            costType = AnalysisDataSource.costMember()
            updateCostView(data, costType)
            PointSdkWrapper.logEventWithParam(PointEventKey.getSingleMember(), "cost")
        } else if (!isCost && index == 0) {
            incomeType = AnalysisDataSource.incomeCategory()
            updateIncomeView(data, incomeType)
            PointSdkWrapper.logEventWithParam(PointEventKey.getSingleCategory(), "income")
        } else if (!isCost && index == 1) {
            incomeType = AnalysisDataSource.incomeMember()
            updateIncomeView(data, incomeType)
            PointSdkWrapper.logEventWithParam(PointEventKey.getSingleMember(), "income")
        }
    }



    override fun onTitleChanged(title: String?) {
        (view as PersonAnalysisView).updateYearMonthStyle(title!!)
    }

    fun updateCostAndIncome(data: AnalysisDataSource.AnalysisData<UserCatelogNameIconCount>, costType: Int, incomeType: Int) {
        updateCostView(data, costType)
        updateIncomeView(data, incomeType)
    }

    /**
     * Sends the current date range and the tapped item to ChartChildActivity under the begin_time,
     * end_time and label_type keys.
     */
    fun openChartChild(item: UserCatelogNameIconCount) {
        val data = HashMap<String, Any>()
        data["begin_time"] = queryInfo.beginTime
        data["end_time"] = queryInfo.endTime
        data["label_type"] = item
        IntentUtil.startActivity(activity2, ChartChildActivity::class.java, data)
    }
    class QueryInfo {
        var beginTime: Long = 0
        var endTime: Long = 0
    }

    override fun getTitleView(): TextView {
        return view.getView<TextView>(R.id.tv_date_top_id)
    }

    override fun getArrowView(): ImageView {
        return view.getView<ImageView>(R.id.iv_date_top_id)
    }

    override fun onEventMainThread(eventCenter: EventCenter) {
        when (eventCenter.eventCode) {
            // Only these event codes re-run the query for the unchanged range; other codes are
            // ignored.
            4, 6, 17 -> onDataChanged()
        }
    }

    /**
     * Mutates the shared QueryInfo in place and re-emits it, so the query reads the new range.
     */
    override fun onDateRangeChanged(startTime : Long, endTime : Long) {
        queryInfo.beginTime = startTime
        queryInfo.endTime = endTime
        queryInfoSubject.onNext(queryInfo)
    }

    override fun getDatePagerView(): SlidingDatePagerView {
        return view.getView<SlidingDatePagerView>(R.id.sdpv_date)
    }

    override fun getSectionLayout(): LinearLayout {
        return view.getView<LinearLayout>(com.lanrovan.wjz.business.R.id.ll_time_pick)
    }
}
