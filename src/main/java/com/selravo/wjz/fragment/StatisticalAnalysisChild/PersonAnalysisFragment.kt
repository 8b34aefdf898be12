/*
 * Shows an income and cost analysis screen. Totals go into three progress rows, and each side gets
 * a pie chart plus a list of per-category horizontal bars. The lazily built presenter drives the
 * work: the fragment forwards clicks, tab changes, visibility changes and event-bus events to it,
 * and the presenter calls back updateTotal, updateCost, updateIncome and updateYearMonthStyle.
 * prepareFirstVisible wires the listeners and default month styling once the activity exists.
 * onFirstUserVisible hands the presenter to the base class, and each later visibility change
 * refreshes or collapses. isVisibleToUser is shared between the visibility callbacks and
 * onEventMainThread.
 */
package com.selravo.wjz.fragment.StatisticalAnalysisChild

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.selravo.wjz.R
import com.selravo.wjz.fragment.BaseFragment
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.BaseFragmentPresenter
import com.selravo.wjz.mvp.presenter.DataPickerViewPresenter
import com.selravo.wjz.mvp.presenter.PersonAnalysisPresenter
import com.selravo.wjz.mvp.view.PersonAnalysisView
import com.selravo.wjz.other.EventCenter
import com.selravo.wjz.other.ShareWechat
import com.selravo.wjz.ui.view.HorizontallyBarWithInfoLayout
import com.selravo.wjz.ui.view.WPieChart
import com.selravo.wjz.ui.view.WPieChartUtil
import com.selravo.wjz.ui.view.WTabLayout
import com.selravo.wjz.utils.NumberUtil
import com.lanrovan.wjz.tool.StringUtil
import com.lanrovan.wjz.common.point.PointSdkWrapper
import kotlinx.android.synthetic.main.fragment_person_analysis.*

/**
 * 收支分析.
 */
class PersonAnalysisFragment : BaseFragment(), PersonAnalysisView {

    /**
     * 标识 fragment 是否可见.
     */
    private var isVisibleToUser: Boolean = false

    // Built on first access. Its first use may come from a click listener or a lifecycle callback,
    // and every path goes through this same instance.
    private val mPresenter by lazy { PersonAnalysisPresenter(this as PersonAnalysisView) }

    /**
     * 将 presenter 交给基类.
     */
    override fun onFirstUserVisible() {
        // The presenter is registered with the base class only when the fragment is first shown to
        // the user, not when it is constructed.
        setPresenter(mPresenter)
    }

    /**
     * 在 fragment 变成可见时执行.
     *
     * 置标识位 true，并由 presenter 刷新数据
     */
    override fun onUserVisible() {
        super.onUserVisible()
        // The flag is set before refreshing so that onEventMainThread sees the fragment as visible
        // from this point on.
        this.isVisibleToUser = true
        mPresenter.refreshData()
    }

    /**
     * 在 fragment 变成不可见时执行.
     *
     * 置标识位 false，并通知 presenter 收起
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        this.isVisibleToUser = false
        // Clears the flag so that events arriving while hidden only reset state and do not reload
        // data; the presenter is also asked to collapse whatever it has open.
        mPresenter.onCollapseRequested()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners and default styles are set here, after the base class has created the view,
        // because the synthetic view properties used in prepareFirstVisible need the inflated
        // layout.
        prepareFirstVisible()
    }

    /**
     * 设置单位.
     *
     * 根据提供的单位设置文案
     */
    fun setTitleUnit(type: String) {
        // The unit is prefixed to each label; for example, "月" plus the income string gives the
        // monthly income title, and an empty unit leaves the plain label.
        gbl_in.setTitle(type + context?.resources?.getString(R.string.income))
        gbl_out.setTitle(type + context?.resources?.getString(R.string.cash))
        gbl_last.setTitle(type + context?.resources?.getString(R.string.last))
    }

    override fun updateYearMonthStyle(type: String) {
        // DATE and WEEK hide the year/month switch and only retitle. YEAR and MONTH restyle the
        // buttons, retitle and show the switch. Any other value changes nothing.
        when (type) {
            "DATE" -> {
                setTitleUnit("")
                ll_select_date.visibility = View.GONE
            }
            "WEEK" -> {
                setTitleUnit("周")
                ll_select_date.visibility = View.GONE
            }
            "YEAR" -> {
                applyYearStyle()
                setTitleUnit("年")
                ll_select_date.visibility = View.VISIBLE
            }
            "MONTH" -> {
                applyMonthStyle()
                setTitleUnit("月")
                ll_select_date.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * 初始化view.
     */
    fun prepareFirstVisible() {
        // 选择时间段
        rl_date.findViewById<LinearLayout>(R.id.ll_date).setOnClickListener {
            // Toggles the time-picker section and the arrow view by their ids; the presenter
            // decides whether this opens or closes it.
            mPresenter.toggleSection(com.lanrovan.wjz.business.R.id.ll_time_pick, R.id.iv_date_top_id)
            logPointEvent("PeriodChoose_Click")
        }
        ll_time_pick.setOnClickListener {
            // Tapping the picker area itself always collapses it rather than toggling.
            mPresenter.collapseSection()
        }

        // 切换到年按钮
        rl_date.findViewById<LinearLayout>(R.id.ll_select_date).findViewById<TextView>(
            R.id.btn_year
        ).setOnClickListener {
            // Button styling happens first, then the presenter moves to the current year and is
            // told the title type, and only then is the click logged with the presenter's template
            // id.
            applyYearStyle()
            mPresenter.selectCurrentYear()
            mPresenter.onTitleChanged("YEAR")
            logPointEvent("ChartYear_Click")
        }
        // 切换到月按钮
        rl_date.findViewById<LinearLayout>(R.id.ll_select_date)
            .findViewById<TextView>(R.id.btn_month).setOnClickListener {
                applyMonthStyle()
                // Mirrors the year button: the month style is applied, the presenter selects the
                // current month, and the title type becomes MONTH.
                mPresenter.selectCurrentMonth()
                mPresenter.onTitleChanged("MONTH")
                logPointEvent("ChartMonth_Click")
            }

        // The screen starts in month mode until the presenter reports another style through
        // updateYearMonthStyle.
        setTitleUnit("月")
        applyMonthStyle()

        // 设置收支条颜色
        context?.run {
            // Fixed colors are used for the income and cost rows; the balance row's color set here
            // is replaced on each updateTotal call by the id the presenter supplies.
            gbl_in.setColor(
                ContextCompat.getColor(this, R.color.color_40c1aa)
            )
            gbl_out.setColor(
                ContextCompat.getColor(this, R.color.color_ff5a5b)
            )
            gbl_last.setColor(
                ContextCompat.getColor(this, R.color.color_409FDB)
            )
        }

        // 设置饼图高度
        pc_in.setHighHeight()
        // Both pie charts get the same taller height.
        pc_out.setHighHeight()

        // 设置tab菜单内容
        tlCostTypeTitle.setTabs(
            resources.getStringArray(R.array.person_report_type_titles)
        )
        // 支出tab菜单的点击事件
        tlCostTypeTitle
            .setOnTabSelectedListener(object : WTabLayout.OnTabSelectedListener {
                override fun onTabSelected(position: Int) {
                    // The cost tabs pass true and the income tabs pass false, so the presenter can
                    // tell the two tab rows apart even though they share one titles array.
                    mPresenter.onTabSelected(position, true)
                }
            })

        tlIncomeTypeTitle.setTabs(
            resources.getStringArray(R.array.person_report_type_titles)
        )
        // 收入tab菜单的点击事件
        tlIncomeTypeTitle
            .setOnTabSelectedListener(object : WTabLayout.OnTabSelectedListener {
                override fun onTabSelected(position: Int) {
                    mPresenter.onTabSelected(position, false)
                }
            })
    }

    /**
     * 上报点事件.
     *
     * 对事件增加模板id，并进行上报
     */
    private fun logPointEvent(eventId: String) {
        // A fresh map is built per event, so each report carries the template id current at click
        // time.
        val paramMap = HashMap<String, String>()
        paramMap["sheet_templete_id"] =
            mPresenter.sheetTempleteId.toString()
        PointSdkWrapper.logEventWithParams(eventId, paramMap)
    }

    // Selection state and text color are both swapped: the month button becomes selected with
    // white text, and the year button gets the grey color. Colors are skipped when there is no
    // context, but selection still changes.
    private fun applyMonthStyle() {
        rl_date.findViewById<LinearLayout>(R.id.ll_select_date)
            .findViewById<TextView>(R.id.btn_year).isSelected = false
        rl_date.findViewById<LinearLayout>(R.id.ll_select_date)
            .findViewById<TextView>(R.id.btn_month).isSelected = true
        context?.run {
            rl_date
                .findViewById<LinearLayout>(R.id.ll_select_date)
                .findViewById<TextView>(R.id.btn_year).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_666666
                    )
                )
            rl_date
                .findViewById<LinearLayout>(R.id.ll_select_date)
                .findViewById<TextView>(R.id.btn_month).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
        }
    }

    // Exact inverse of applyMonthStyle, with the year button selected and white and the month
    // button grey.
    private fun applyYearStyle() {
        rl_date.findViewById<LinearLayout>(R.id.ll_select_date)
            .findViewById<TextView>(R.id.btn_year).isSelected = true
        rl_date.findViewById<LinearLayout>(R.id.ll_select_date)
            .findViewById<TextView>(R.id.btn_month).isSelected = false
        context?.run {
            rl_date
                .findViewById<LinearLayout>(R.id.ll_select_date)
                .findViewById<TextView>(R.id.btn_year).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            rl_date
                .findViewById<LinearLayout>(R.id.ll_select_date)
                .findViewById<TextView>(R.id.btn_month).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_666666
                    )
                )
        }
    }

    override fun onRefresh2() {
        // Both views are looked up in the hosting activity, not in this fragment's root, and are
        // cast directly. The scroll view and the date bar are then passed together to the sharing
        // helper.
        val dateLayout = activity.findViewById<View>(com.lanrovan.wjz.business.R.id.rl_date) as RelativeLayout
        val scrollView = activity.findViewById<View>(R.id.scl_list) as ScrollView
        ShareWechat.shareScrollView(
            activity,
            scrollView,
            dateLayout
        )
    }

    override fun isEventBusEnabled(): Boolean {
        // Opting in is what lets onEventMainThread receive EventCenter events.
        return true
    }

    override fun onEventMainThread(eventCenter: EventCenter) {
        when (eventCenter.eventCode) {
            // For code 315 the presenter always resets to today. Data reloads at once only when
            // visible; otherwise the reset date is picked up by the refresh in the next
            // onUserVisible.
            315 -> {
                mPresenter.resetToToday()
                if (this@PersonAnalysisFragment.isVisibleToUser) {
                    mPresenter.refreshData()
                }
            }
            else -> {
                // do nothing.
            }
        }
    }

    override fun needUpdateNavigationBarOnCreate(): Boolean {
        // The base class is told not to update the navigation bar when this fragment is created.
        return false
    }

    override fun <T : View> getView(viewId: Int): T {
        // Lookups are scoped to the root view returned by getRootView2, so the presenter can reach
        // views by id through this method.
        return getRootView2().findViewById<T>(viewId)
    }

    override fun getLayoutId(): Int {
        // This layout supplies every synthetic view property used above, such as rl_date, gbl_in
        // and pc_out.
        return R.layout.fragment_person_analysis
    }

    /**
     * 设置收支饼图数据
     *
     * @param pieChart      饼图控件
     * @param list          饼图数据
     * @param totalValue    总费用
     * @param isCost        是否为支出
     */
    fun renderPieChart(pieChart: WPieChart, list: List<UserCatelogNameIconCount>?, totalValue: Double, isCost: Boolean) {
        // 设置中心内容
        pieChart.setCenterText(StringUtil.buildChartLabel(
                context,
                if (isCost) context?.resources?.getString(R.string.total_cost) else context?.resources?.getString(R.string.total_income),
                totalValue,
                if (isCost) R.style.chart_center_txt_red_style else R.style.chart_center_txt_green_style
        ))
        // 设置数据源
        pieChart.setDatainvalidateView(list, isCost)
    }

    /**
     * 渲染收支类型水平条形图.
     *
     * @param container     水平条形图容器
     * @param list          聚合数据
     * @param totalValue    类型总额
     * @param isCost        是否为支出
     */
    fun renderHorizontalBars(container: LinearLayout, list: List<UserCatelogNameIconCount>?, totalValue: Double, isCost: Boolean) {
        // Old bars are removed first so repeated updates replace the list instead of appending to
        // it; a null list leaves the container empty.
        container.removeAllViews()
        if (list != null) {
            list.forEachIndexed { index, data ->
                val view = LayoutInflater.from(context).inflate(R.layout.horizontally_bar_with_info_view, null)
                // Each item gets its own inflated row; the bar inside it receives color, content
                // and a click listener.
                val hbwilBar = view.findViewById<HorizontallyBarWithInfoLayout>(R.id.gbwil_bar)
                // 设置颜色
                context?.run {
                    // A nonzero data.color wins; zero falls back to a palette color
                    // picked by position and income/cost, so item order decides colors and matches
                    // the pie chart only if both use the same order.
                    hbwilBar.setColor(if (data.color != 0) data.color else WPieChartUtil.getPieColorByCost(this, index, isCost))
                }
                // The total is written onto the item itself before the ratio is computed from it,
                // so the item carries the side's total afterwards. Example: cash 30 with a total
                // of 120 gives a bar ratio of 0.25.
                data.totalValue = totalValue
                // 设置内容
                hbwilBar.setContent(data.iconId, data.catelogName, "${data.count}${context?.getString(R.string.num_pen)}", data.cash, (data.cash / data.totalValue))
                container.addView(view)
                // 设置点击事件
                hbwilBar.setOnClickListener {
                    // The clicked item is passed to the presenter as it stands, including the
                    // total just stored on it.
                    mPresenter.openChartChild(data)
                }
                //重置
                if ((mPresenter as DataPickerViewPresenter).isCatalogSelected && mPresenter.selectedCatalog!!.uId == data.uId && mPresenter.selectedCatalog!!.isCost == data.isCost) {
                    // While rebuilding, a selected catalog that matches this item by both uId and
                    // isCost is cleared, so the match is dropped once its bars are redrawn.
                    mPresenter.clearCatalogSelection()
                }
            }
        }
    }

    override fun updateCost(costs: List<UserCatelogNameIconCount>?, totalCost: Double) {
        // Cost data drives the outgoing pie chart and the cost bar list with the same list and
        // total, so the positional fallback colors line up.
        renderPieChart(pc_out, costs, totalCost, true)
        // 设置支出条形图
        renderHorizontalBars(ll_cost_hbwil_layout, costs, totalCost, true)
    }

    override fun updateIncome(incomes: List<UserCatelogNameIconCount>?, totalIncome: Double) {
        // Income data drives the incoming pie chart and the income bar list in the same way, with
        // isCost false.
        renderPieChart(pc_in!!, incomes, totalIncome, false)
        // 设置收入条形图
        renderHorizontalBars(ll_income_hbwil_layout, incomes, totalIncome, false)
    }

    override fun updateTotal(income: Double, cost: Double, balance: Double, progressIncome: Double, progressCost: Double, progressBalance: Double, balanceColorId: Int) {
        // Each row is updated only if its view exists. Amounts are formatted by formatWanAmount,
        // then passed through stripTrailingZeros, and the progress values are used as given.
        if (gbl_in != null) {
            gbl_in.setValue(NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(income)))
            gbl_in.setProgress(progressIncome)
        }
        if (gbl_out != null) {
            gbl_out.setValue(NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(cost)))
            gbl_out.setProgress(progressCost)
        }
        if (gbl_last != null) {
            context?.run {
                // The balance row is recolored on every update with the resource id chosen by the
                // presenter, replacing the color set in prepareFirstVisible.
                gbl_last.setColor(
                    ContextCompat.getColor(
                        this,
                        balanceColorId
                    )
                )
            }
            gbl_last.setValue(
                NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(balance))
            )
            gbl_last.setProgress(progressBalance)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
