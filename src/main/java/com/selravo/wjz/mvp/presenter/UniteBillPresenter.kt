/*
 * Drives the combined bill analysis screen in the same way as the personal one. Date ranges from
 * the date-picker base class flow through a BehaviorSubject of PersonAnalysisPresenter.QueryInfo
 * into the repository on an io thread. The resulting list of models goes to the fragment on the
 * main thread. The cost and income breakdown types are kept here and passed with every query.
 * Switching a type redraws from the repository cache without a new query. subscribeQuery is called
 * from onCreate, and the subject replays only the most recent earlier emission.
 */
package com.selravo.wjz.mvp.presenter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.selravo.wjz.R
import com.selravo.wjz.activity.other.ChartChildActivity
import com.selravo.wjz.cons.PointEventKey
import com.selravo.wjz.data.AnalysisDataSource
import com.selravo.wjz.data.UniteAnalysisRepository
import com.selravo.wjz.fragment.StatisticalAnalysisChild.UniteBillFragment
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.view.UniteBillAnalysisView
import com.selravo.wjz.other.EventCenter
import com.selravo.wjz.ui.view.SlidingDatePagerView
import com.selravo.wjz.utils.IntentUtil
import com.lanrovan.wjz.common.point.PointSdkWrapper

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class UniteBillPresenter(view: UniteBillAnalysisView) : DataPickerViewPresenter(view) {

    private val querySubject: BehaviorSubject<PersonAnalysisPresenter.QueryInfo> = BehaviorSubject.create<PersonAnalysisPresenter.QueryInfo>()

    private val dataSource: AnalysisDataSource<List<UniteAnalysisRepository.UniteModel>> = UniteAnalysisRepository()

    /**
     * Created on first use from the base class's current times, then mutated in place by
     * onDateRangeChanged.
     */
    private val queryInfoLazy = lazy {
        setupDatePager()
    }

    private val queryInfo get() = queryInfoLazy.value

    private var costType = AnalysisDataSource.costUnite()

    private var incomeType = AnalysisDataSource.incomeUnite()

    override  fun onCreate() {
        super.onCreate()
        subscribeQuery()
    }

    fun setupDatePager(): PersonAnalysisPresenter.QueryInfo {
        return PersonAnalysisPresenter.QueryInfo().apply {
            beginTime = startTimeMillis
            endTime = endTimeMillis
        }
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun getTitleView() : TextView {
        return view.getView<TextView>(R.id.tv_unite_data)
    }

    override fun getArrowView(): ImageView {
        return view.getView<ImageView>(R.id.iv_unite_data)
    }

    /**
     * Casts the view to the concrete UniteBillFragment, so this presenter works only with that
     * fragment; the same string sets the date type and the title style.
     */
    override fun onTitleChanged(dataType: String) {
        (view as UniteBillFragment).changeDateType(dataType)
        (view as UniteBillFragment).updateYearMonthStyle(dataType)
    }

    override fun getSectionLayout() : LinearLayout {
        return view.getView<LinearLayout>(com.lanrovan.wjz.business.R.id.ll_unite_bill_time)
    }

    override fun getDatePagerView(): SlidingDatePagerView {
        return view.getView<SlidingDatePagerView>(R.id.sdpv_unite_bill_date)
    }

    override fun onDateRangeChanged(startTime: Long, endTime: Long) {
        queryInfo.beginTime = startTime
        queryInfo.endTime = endTime
        querySubject.onNext(queryInfo)
    }

    override fun onEventMainThread(eventCenter: EventCenter) {
        when (eventCenter.eventCode) {
            // Only these codes re-run the query for the current range.
            4, 6, 17 -> onDataChanged()
        }
    }

    /**
     * Each emission gives one repository query, using the breakdown types current at that moment,
     * and one updateUI call on the main thread.
     */
    fun subscribeQuery() {
        querySubject
                .observeOn(Schedulers.io())
                .map { queryInfo ->
                    dataSource.getData(queryInfo.beginTime, queryInfo.endTime, costType, incomeType)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (view as UniteBillFragment).updateUI(it)
                }
    }

    /**
     * Example: passing costCategory() replaces costType and keeps incomeType. Any type not listed
     * changes neither field and logs nothing, yet still redraws from the cache and collapses every
     * group.
     */
    fun selectType(type: Int) {
        if (type == AnalysisDataSource.costUnite()) {
            costType = type
            PointSdkWrapper.logEventWithParam(PointEventKey.getGroupMember(), "cost")
        } else if (type == AnalysisDataSource.costCategory()) {
            costType = type
            PointSdkWrapper.logEventWithParam(PointEventKey.getGroupCategory(), "cost")
        } else if (type == AnalysisDataSource.incomeUnite()) {
            incomeType = type
            PointSdkWrapper.logEventWithParam(PointEventKey.getGroupMember(), "income")
        } else if (type == AnalysisDataSource.incomeCategory()) {
            incomeType = type
            PointSdkWrapper.logEventWithParam(PointEventKey.getGroupCategory(), "income")
        }
        (view as UniteBillAnalysisView).updateUI((dataSource as UniteAnalysisRepository).modelsFromCache(costType, incomeType))
        (view as UniteBillAnalysisView).collapseAllGroup()
    }

    /**
     * Sends the same extras as the personal presenter: the current begin and end times plus the
     * tapped item.
     */
    fun openChartChild(item: UserCatelogNameIconCount) {
        val data = HashMap<String, Any>()
        data["begin_time"] = queryInfo.beginTime
        data["end_time"] = queryInfo.endTime
        data["label_type"] = item
        IntentUtil.startActivity(activity2, ChartChildActivity::class.java, data)
    }

    /**
     * Re-emits the unchanged range so that edited data is queried again.
     */
    override fun onDataChanged() {
        querySubject.onNext(queryInfo)
    }
}
