/*
 * Wraps an MPAndroidChart pie chart in an inflated layout and swaps it with an empty-state message
 * when there is no data. Callers pass category rows through setData or setDatainvalidateView,
 * which build the entries, fill in missing colors and sum totalCash. Callers can instead pass
 * prebuilt entries and their own total through setEntries. totalCash is the shared denominator:
 * the initial highlight and each tap show the chosen slice's share of it as center text. Taps
 * reach this class once setData has registered it, and are passed on to an optional
 * OnChartValueSelectedListenerView, which also receives every row list that gets drawn.
 */
package com.selravo.wjz.ui.view

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.selravo.wjz.R
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.PresenterController
import com.lanrovan.wjz.tool.StringUtil
import kotlinx.android.synthetic.main.w_pie_chart.view.*
import java.util.Currency

/**
 * 饼图
 */

class WPieChart : LinearLayout, OnChartValueSelectedListener {
    /**
     * Set by the constructor before initView runs, so every later method that reads colors or
     * dimensions through it can rely on it.
     */
    lateinit var mContext: Context
    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation
     * and code callers need.
     */
    @JvmOverloads
    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        initView(mContext)
    }


    /**
     * Optional; when null, a tap only changes the center text and deselection does nothing.
     */
    private var listener: OnChartValueSelectedListenerView? = null

    fun setOnChartValueSelectedListenerView(listenerView: OnChartValueSelectedListenerView) {
        this.listener = listenerView
    }

    /**
     * 初始化一些view状态
     */
    private fun initView(context: Context) {
        // Inflates the layout into this view; emptyLayout, pieChart, tvNoData and container are
        // synthetic properties that come from it.
        LinearLayout.inflate(context, R.layout.w_pie_chart, this)
        emptyLayout.visibility = View.GONE
        pieChart.setNoDataText("")
        pieChart.isFocusable = true
        pieChart.setTouchEnabled(true)
        pieChart.description.isEnabled = false
        pieChart.setDrawEntryLabels(false) // 不显示labels 一直不显示
        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.WHITE)
        pieChart.holeRadius =58f
        pieChart.isRotationEnabled = true
        pieChart.setHighlightPerTapEnabled(true)
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad)
        pieChart.setDrawCenterText(true)
        pieChart.setCenterTextColor(ContextCompat.getColor(context, R.color.color_333333))
        pieChart.setCenterTextSize(14f)
        pieChart.legend.isEnabled = false
        // Currency.getInstance expects an ISO 4217 code and throws IllegalArgumentException for an
        // unknown one, which would fail construction of the view.
        val symbol = Currency.getInstance(PresenterController.getInstance().currency).symbol
        currencySymbol = symbol
    }

    fun setHighHeight() {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        // Fixed height from a dimen resource and full width, applied to the container rather than
        // to the chart itself.
        layoutParams.height = mContext.resources.getDimension(R.dimen.two_hundred_and_eighteen_dp).toInt()
        container.layoutParams = layoutParams
    }

    fun setCenterText(centerText: SpannableString) {
        pieChart.centerText = centerText
    }

    fun setCenterText(centerText: String, color: Int) {
        pieChart.centerText = centerText
        // Also tints the translucent ring around the hole with the given color.
        pieChart.setTransparentCircleColor(color)
    }

    /**
     * 无数据时提示
     */
    fun showEmpty(isCost: Boolean) {
        // Hides the chart so only the message shows; showChart is the inverse and must run before
        // the chart appears again.
        emptyLayout.visibility = View.VISIBLE
        if (isCost) {
            tvNoData.text = resources.getString(R.string.no_out_data)
        } else {
            tvNoData.text = resources.getString(R.string.no_in_data)
        }
        pieChart.visibility = View.GONE
    }

    /**
     * 显示图表
     */
     fun showChart() {
        emptyLayout.visibility = View.GONE
        pieChart.visibility = View.VISIBLE
    }

    /**
     * 传入数据并设置饼图
     *
     * @param itemList 传入所需数据
     * @param isCost   标记是否是‘支出’饼图
     */
    fun setData(itemList: List<UserCatelogNameIconCount>?, isCost: Boolean) {
        // Null and empty lists both go to the empty state and leave the chart's previous data in
        // place.
        if (itemList == null || itemList.size == 0) {
            showEmpty(isCost)
        } else {
            // Center text color marks expense versus income; the percentage shown later is drawn
            // in this color.
            if (isCost) {
                pieChart.setCenterTextColor(ContextCompat.getColor(mContext, R.color.color_ff5a5b))
            } else {
                pieChart.setCenterTextColor(ContextCompat.getColor(mContext, R.color.color_40c1aa))
            }
            // More than five rows collapse to five; for example, 7 rows keep rows 0-3 and sum rows
            // 4-6 into one other row.
            val needHighlightedDatas = if (itemList.size > 5) mergeSmallItems(itemList) else itemList


            // Only this path registers the chart listener, so taps update the center text only
            // after setData has run once.
            pieChart.setOnChartValueSelectedListener(this)

            setDatainvalidateView(needHighlightedDatas, isCost, true)
        }
    }

    fun setDatainvalidateView(itemList: List<UserCatelogNameIconCount>?, isCost: Boolean) {
        setDatainvalidateView(itemList, isCost, false)
    }


    /**
     * totalCash is reset and re-summed here, so the highlight and later taps measure against this
     * list's total.
     */
    fun setDatainvalidateView(itemList: List<UserCatelogNameIconCount>?, isCost: Boolean, needHightlight: Boolean) {
        if (itemList == null || itemList.size == 0) {
            showEmpty(isCost)
        } else {
            showChart()

            totalCash = 0.0
            val entries = ArrayList<PieEntry>()
            val colors = ArrayList<Int>()
            var entry: PieEntry? = null
            // Only the first entry is kept, to be highlighted when the chart is first drawn.
            itemList.forEachIndexed { index, cost ->
                if (index == 0) {
                    entry = PieEntry(cost.cash.toFloat(), "", cost.color)
                    entries.add(entry!!)
                } else {
                    entries.add(PieEntry(cost.cash.toFloat(), "", cost.color))
                }
                // Rows without a positive color get a palette color by position, and the row
                // object itself is changed, so the listener and later draws see that color.
                if (cost.color <= 0) {
                    cost.color = WPieChartUtil.getPieColorByCost(mContext, index, isCost)
                }
                colors.add(cost.color)
                totalCash += cost.cash
            }

            // The listener gets the list after colors are filled in, in slice order.
            listener?.setListItem(itemList)
            val dataSet = PieDataSet(entries, "")
            dataSet.setSliceSpace(0f)
            dataSet.setSelectionShift(5f)
            colors.add(ColorTemplate.getHoloBlue())
            dataSet.setColors(colors)


            val data = PieData(dataSet)
            data.setValueFormatter(PercentFormatter())
            // A value text size of 0 hides per-slice percentages, so only the center text shows a
            // share.
            data.setValueTextSize(0f)
            pieChart.data = data


            if (needHightlight) {
                setHightValue(entry)
            }


            pieChart.invalidate()
        }
    }

    /**
     * The caller supplies entries, a parallel color list and the total, and totalCash is taken as
     * given, so it must equal the sum of the entry values for the center percentages to be right;
     * WPieChartUtil.createPieData builds the first two.
     */
    fun setEntries(entries: List<PieEntry>, colors: List<Int>, isCost: Boolean, needHighlight: Boolean, totalCash: Double) {
        if (entries.size == 0) {
            showEmpty(isCost)
        } else {
            showChart()
            this.totalCash = totalCash
            val dataSet = PieDataSet(entries, "")
            dataSet.setSliceSpace(0f)
            dataSet.setSelectionShift(5f)
            dataSet.setColors(colors)

            val data = PieData(dataSet)
            data.setValueFormatter(PercentFormatter())
            data.setValueTextSize(0f)
            pieChart.data = data

            if (needHighlight) {
                // The empty case has already returned, so index 0 exists.
                setHightValue(entries[0])
            }

            pieChart.invalidate()
        }
    }


    /**
     * Highlights data set 0 at the entry's x and value, then shows value over totalCash; for
     * example, 30 of 120 passes 0.25 to formatPercent. A null entry does nothing.
     */
    private fun setHightValue(pieEntry: PieEntry?) {
        if (pieEntry != null) {
            val h = Highlight(pieEntry.x, pieEntry.y, 0)
            pieChart.highlightValue(h)
            pieChart.centerText = StringUtil.formatPercent((pieEntry.y / totalCash))
        }
    }


    /**
     * Sum of the slice values and the denominator for every center percentage, written by
     * setDatainvalidateView or setEntries.
     */
    private var totalCash = 0.0
    /**
     * 将收支小组超过4之后的收支项进行合并显示
     *
     * @param list 原始list
     * @return 合并后的list
     */
    private fun mergeSmallItems(list: List<UserCatelogNameIconCount>):List<UserCatelogNameIconCount>{
        val temList = ArrayList<UserCatelogNameIconCount>()
        val otherItem = UserCatelogNameIconCount()
        otherItem.catelogName = resources.getString(R.string.other)
        otherItem.catelogId = -1L
        // Rows 0-3 are kept as they are, and every later row's cash is added into one other row
        // with catelogId -1, placed last, so six or more rows become five.
        for (i in 0..list.size - 1) {
            if (i < 4) {
                temList.add(list[i])
            } else {
                otherItem.cash = otherItem.cash + list[i].cash
            }
        }

        temList.add(otherItem)
        return temList
    }

    /**
     * 点击某一项调用此方法
     *
     * @param e 点击的数据单元
     * @param h 传递一些数据单元状态
     */
    override fun onValueSelected(e: Entry?, h: Highlight) {
        listener?.onselectView(e!!, h)
        if (e!= null){
            // The center text shows the tapped slice's share of totalCash.
            pieChart.centerText = StringUtil.formatPercent((e.y / totalCash))
        }

    }

    /**
     * 没有选中某一项
     */
    override fun onNothingSelected() {
        // Resetting the center text to 100% happens only when a listener is set.
        listener?.let {
            pieChart.centerText = "100%"
            listener!!.onNothingSelected()
        }
    }


    /**
     * Callbacks for a tap, a deselection and each row list drawn by setDatainvalidateView.
     */
    interface OnChartValueSelectedListenerView {
        fun onselectView(e: Entry, h: Highlight)
        fun onNothingSelected()
        fun setListItem(itemList: List<UserCatelogNameIconCount>)
    }

    private var currencySymbol: String = ""

    /**
     * Entries and colors paired by index, as setEntries expects.
     */
    class WPieData(val entrys:List<PieEntry>,val colors:List<Int>)
}
