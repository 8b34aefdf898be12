/*
 * Shows a combined bill analysis as an expandable list, with a year/month date selector above it.
 * Control runs through UniteBillPresenter: the fragment forwards clicks and visibility changes to
 * it, and the presenter calls back through the UniteBillAnalysisView methods (updateUI,
 * changeDateType, updateYearMonthStyle, collapseAllGroup) to update the adapter and widgets.
 * prepareFirstVisible wires every listener once, from onActivityCreated. The two highlight helpers
 * keep the year and month tabs mutually exclusive. An EventCenter event with code 315 resets the
 * presenter to today and refreshes only while the page is on screen.
 */
package com.selravo.wjz.fragment.StatisticalAnalysisChild

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.selravo.wjz.R
import com.selravo.wjz.adapter.UniteBillAdapter
import com.selravo.wjz.data.UniteAnalysisRepository
import com.selravo.wjz.fragment.BaseFragment
import com.selravo.wjz.mvp.presenter.UniteBillPresenter
import com.selravo.wjz.mvp.view.UniteBillAnalysisView
import com.selravo.wjz.other.EventCenter
import com.selravo.wjz.other.ShareWechat

class UniteBillFragment : BaseFragment(), UniteBillAnalysisView {

    /**
     * Set true in onUserVisible and false in onUserInvisible; onEventMainThread reads it so a
     * reset received while hidden skips the refresh, and the next onUserVisible reloads instead.
     */
    private var visible = false
    /**
     * Built on first access; onFirstUserVisible hands this same instance to setPresenter.
     */
    private val mPresenter by lazy { UniteBillPresenter(this) }
    /**
     * Uses context!!, so the first access must happen while attached; that first access is
     * normally the setAdapter call in prepareFirstVisible.
     */
    private val uniteAdapter by lazy { UniteBillAdapter(context!!) }

    override fun onFirstUserVisible() {
        setPresenter(mPresenter)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        visible = true
        // Reloads on every visible transition, not just the first one.
        mPresenter.refreshData()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        visible = false
        // Leaving the page asks the presenter to collapse, so the list does not come back
        // expanded.
        mPresenter.onCollapseRequested()
    }

    override fun needUpdateNavigationBarOnCreate(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.fragment_unite_bill

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listener wiring needs the inflated view; every view!! in prepareFirstVisible throws if
        // it is null here.
        prepareFirstVisible()
    }

    override fun updateUI(data: List<UniteAnalysisRepository.UniteModel>) {
        uniteAdapter.setData(data)
    }

    override fun changeDateType(data: String) {
        uniteAdapter.setDateType(data)
    }

    override fun updateYearMonthStyle(data: String) {
        // "YEAR" and "MONTH" show the selector and highlight the matching tab; any other string
        // hides the selector and leaves the tab highlight as it was.
        when (data) {
            "YEAR" -> {
                view!!.findViewById<LinearLayout>(R.id.ll_unite_select_date).let {
                    it.visibility = View.VISIBLE
                }
                highlightYearTab()
            }

            "MONTH" -> {
                view!!.findViewById<LinearLayout>(R.id.ll_unite_select_date).let {
                    it.visibility = View.VISIBLE
                }
                highlightMonthTab()
            }

            else -> {
                view!!.findViewById<LinearLayout>(R.id.ll_unite_select_date).let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    fun prepareFirstVisible() {
        view!!.findViewById<LinearLayout>(R.id.ll_unite_date).setOnClickListener {
            // Passes two view ids, the time section and the arrow icon, for the presenter to
            // toggle.
            mPresenter.toggleSection(com.lanrovan.wjz.business.R.id.ll_unite_bill_time, R.id.iv_unite_data)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_unite_bill_time).setOnClickListener {
            mPresenter.collapseSection()
        }

        // 高亮/取消高亮逻辑
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).setOnClickListener {
            // The presenter is told first, then the adapter's date type and the tab highlight are
            // set directly here, without waiting for a presenter callback.
            mPresenter.selectCurrentYear()
            changeDateType("YEAR")
            highlightYearTab()
        }

        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).setOnClickListener {
            mPresenter.selectCurrentMonth()
            changeDateType("MONTH")
            highlightMonthTab()
        }

        view!!.findViewById<ExpandableListView>(R.id.elUniteList).setAdapter(uniteAdapter)
        view!!.findViewById<ExpandableListView>(R.id.elUniteList).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            mPresenter.openChartChild(uniteAdapter.getChildBill(groupPosition, childPosition))
            // Returning true marks the child click as handled.
            true
        }
        // Each index the adapter emits on its date subject is forwarded to selectType.
        uniteAdapter.getDateSubject().subscribe { index ->
            mPresenter.selectType(index)
        }

        // Starts with the month tab highlighted, matching the initial selector state.
        highlightMonthTab()
    }

    /**
     * Sets the selected flag on both tabs. The text colours (white for the active tab,
     * color_666666 for the other) are applied only when a context is available, so the selected
     * flags still change when it is null.
     */
    private fun highlightYearTab() {
        // 修改年按钮样式
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).apply {
            isSelected = true
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).apply {
            isSelected = false
        }
        // 设置选中状态的文字颜色
        context?.let {
            view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                    .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).apply {
                setTextColor(ContextCompat.getColor(it, R.color.white))
            }
            view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                    .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).apply {
                setTextColor(ContextCompat.getColor(it, R.color.color_666666))
            }
        }
    }

    /**
     * Mirror of highlightYearTab with the month tab active.
     */
    private fun highlightMonthTab() {
        // 修改月按钮样式
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).apply {
            isSelected = false
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).apply {
            isSelected = true
        }
        // 设置选中状态的文字颜色
        context?.let {
            view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                    .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).apply {
                setTextColor(ContextCompat.getColor(it, R.color.color_666666))
            }
            view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center)
                    .findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).apply {
                setTextColor(ContextCompat.getColor(it, R.color.white))
            }
        }
    }


    override fun collapseAllGroup() {
        // The range is inclusive, so with a groupCount of 3 it checks indices 0, 1, 2 and 3.
        // Expanded groups are gathered first and collapsed afterwards.
        val expandedGroups = (0..uniteAdapter.groupCount).filter {
            view!!.findViewById<ExpandableListView>(R.id.elUniteList).isGroupExpanded(it)
        }
        expandedGroups.forEach { groupPosition ->
            view!!.findViewById<ExpandableListView>(R.id.elUniteList).collapseGroup(groupPosition)
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onEventMainThread(eventCenter: EventCenter) {
        // Only code 315 is handled here. The date always resets, but data reloads only when
        // visible.
        if (eventCenter.eventCode == 315) {
            mPresenter.resetToToday()
            if (visible) {
                mPresenter.refreshData()
            }

        }
    }

    override fun onRefresh2() {
        // Shares the list and the date header together; view!! throws if called after the view is
        // destroyed.
        ShareWechat.shareViews(activity, view!!.findViewById<ExpandableListView>(R.id.elUniteList), view!!.findViewById<RelativeLayout>(R.id.rl_unite_date))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun <T : View> getView(viewId: Int): T {
        // Looks ids up under getRootView2() rather than the fragment's view property.
        return getRootView2().findViewById<T>(viewId)
    }

}
