/*
 * Backs an expandable list that shows a bill analysis, built from a list of UniteModel entries
 * whose type picks one of four group rows: a total row, an income/expense tab row, a pie chart
 * row, or a bill group row. Only bill groups expand, and each child is one bill from that group.
 * setData must run first: it stores the models and reads the expense and income totals from the
 * first entry, and the group rows use those totals for their percentages. Each row keeps its
 * holder in the view's tag, and the adapter reuses that holder when the list recycles the row. Tab
 * clicks go out through a BehaviorSubject, and the date type string set from outside chooses the
 * titles on the total row.
 */
package com.selravo.wjz.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selravo.wjz.R
import com.selravo.wjz.data.AnalysisDataSource
import com.selravo.wjz.data.UniteAnalysisRepository
import com.selravo.wjz.http.ImageOptionUtil
import com.selravo.wjz.logic.BillHelper
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.ui.view.HorizontallyBarLayout
import com.selravo.wjz.ui.view.WPieChart
import com.selravo.wjz.ui.view.WTabLayout
import com.selravo.wjz.basicres.utils.ImageUtil
import com.selravo.wjz.utils.NumberUtil
import com.lanrovan.wjz.tool.StringUtil
import com.nostra13.universalimageloader.core.ImageLoader
import rx.subjects.BehaviorSubject

/**
 * Every row holder inflates its layout once and stores itself in the root view's tag, so the
 * getGroupView and getChildView methods can get the holder back from a recycled convertView.
 */
class UniteBillAdapter(private val context: Context) : BaseExpandableListAdapter() {
    /**
     * The models in display order; group positions index straight into this list, and setData
     * replaces its contents.
     */
    private val data: ArrayList<UniteAnalysisRepository.UniteModel> = ArrayList()

    /**
     * Must match the number of distinct values getGroupType returns (0 to 3), or the list could
     * hand a row of one kind back for a position of another kind.
     */
    private val groupTypeCount = 4

    /**
     * Filled by setData from the first model; GroupViewHolder divides each group's balance by one
     * of these.
     */
    private var totalExpense: Double = 0.toDouble()
    private var totalIncome: Double = 0.toDouble()

    /**
     * Common contract for the four group row holders, so getGroupView can fill any of them without
     * knowing its concrete type.
     */
    interface IViewHolder{

        fun getView():View

        fun getContext():Context

        fun fillView(model: UniteAnalysisRepository.UniteModel, isExpanded:Boolean)
    }

    /**
     * An inner class, so fillView can read the adapter's totalExpense and totalIncome directly.
     */
    inner class GroupViewHolder(private val context: Context): IViewHolder {

        /**
         * The JvmName renames the generated getter of this delegated property so it does not clash
         * on the JVM with the explicit getView() below; the same applies to the other renamed
         * lazies.
         */
        @get:JvmName("viewLazy") private val view : View by lazy {
            val rowView = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_bill,null)
            // Storing the holder here is what lets getGroupView reuse it through convertView.tag.
            rowView.tag = this
            rowView.setBackgroundColor(Color.parseColor("#ffffff"))
            rowView
        }

        @get:JvmName("ivHeadLazy") private val ivHead: ImageView by lazy {
            getView().findViewById<ImageView>(R.id.iv_head)
        }

        @get:JvmName("tvNameLazy") private val tvName: TextView by lazy {
            getView().findViewById<TextView>(R.id.tv_name)
        }

        @get:JvmName("tvTypeLazy") private val tvType: TextView by lazy {
            getView().findViewById<TextView>(R.id.tv_type)
        }

        @get:JvmName("tvValueLazy") private val tvValue: TextView by lazy {
            getView().findViewById<TextView>(R.id.tv_value)
        }

        @get:JvmName("tvPercentLazy") private val tvPercent : TextView by lazy {
            getView().findViewById<TextView>(R.id.tv_percent)
        }

        @get:JvmName("viewProgressLazy") private val viewProgress : View by lazy {
            getView().findViewById<View>(R.id.view_progress)
        }
        @get:JvmName("ivArrowLazy") private val ivArrow : ImageView by lazy {
            getView().findViewById<ImageView>(R.id.iv_arrow)
        }

        override fun getContext(): Context = context

        /**
         * Expects model.data to be a BillGroup; any other payload fails the cast.
         */
        override fun fillView(model: UniteAnalysisRepository.UniteModel, isExpanded: Boolean) {
            val o = model.data as UniteAnalysisRepository.BillGroup
            // Cost groups are measured against total expense, and other groups against total
            // income.
            val v = if(o.isCost) totalExpense else totalIncome
            val percent : Double
            // Example: balance 250 against a total of 1000 gives 0.25; a total of 0 or less gives
            // 0 and avoids dividing by zero.
            if(v > 0){
               percent = o.balance/v
            }else{
                percent = 0.0
            }
            // Category groups use a local drawable chosen by BillHelper, and a non-positive id
            // leaves the image as it is; every other group type loads the icon from a URL built at
            // 200 by 200 through ImageLoader.
            if(o.type == UniteAnalysisRepository.BillGroup.TYPE.CATEGORY){
                val res = BillHelper.getCategoryIconRes(o.icon)
                if(res > 0){
                    getIvHead().setImageResource(res)
                }
            }else{
                val url = ImageOptionUtil.buildImageUrl("https://files.example/", o.icon, 200, 200)
                ImageLoader.getInstance().displayImage(url, getIvHead(), ImageUtil.defaultOptions())
            }
            getTvName().text = o.name
            getTvType().text = o.count.toString() + getContext().getString(R.string.num_pen)
            getTvValue().text = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(o.balance))
            // Shares under one percent read "<1%", so 5 out of 1000 (0.005) shows "<1%" and 0.25
            // goes through StringUtil.formatPercent.
            getTvPercent().text = if(percent >= 0.01) StringUtil.formatPercent(percent) else "<1%"
            getIvArrow().visibility = View.VISIBLE
            getIvArrow().setImageResource(if(isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
            getViewProgress().setBackgroundColor(o.color)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
            // The weight is the share that is left: 0.25 gives a weight of 0.75, and a percent of
            // 0 gives 1.
            lp.weight = 1f - percent.toFloat()
            getViewProgress().layoutParams = lp
        }

        fun getIvHead(): ImageView = ivHead

        fun getTvName(): TextView = tvName

        fun getTvType(): TextView = tvType

        fun getTvValue(): TextView = tvValue

        fun getTvPercent(): TextView = tvPercent

        fun getViewProgress(): View = viewProgress

        fun getIvArrow(): ImageView = ivArrow

        override fun getView(): View = view

    }

    /**
     * An inner class, so the tab listener can push values into the adapter's dateTypeSubject.
     */
    inner class TabViewHolder(private val context: Context): IViewHolder{

        @get:JvmName("viewLazy") private val view: View by lazy {
            val rowView = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_tab,null)
            rowView.tag = this
            rowView
        }

        private val tab: WTabLayout by lazy {
            getView().findViewById<WTabLayout>(R.id.tlTypeTitle)
        }

        /**
         * Expects model.data to be TabData; the tabs and the selected index come from it each time
         * the row is filled.
         */
        override fun fillView(model: UniteAnalysisRepository.UniteModel, isExpanded: Boolean) {
            getTab2().setTabs((model.data as UniteAnalysisRepository.TabData).data,(model.data as UniteAnalysisRepository.TabData).selectIndex)
            // The listener is replaced on every fill, so it always reads the model bound most
            // recently to this recycled row.
            getTab2().onTabSelectedListener = object: WTabLayout.OnTabSelectedListener {
                override fun onTabSelected(position: Int) {
                    // The same tab positions send different codes depending on isCost: cost tabs
                    // send TYPE_INCOME or TYPE_EXPENSE, and other tabs send the TYPE_DATE_
                    // variants. Position 0 means income in both cases, and any other position
                    // means expense.
                    if((model.data as UniteAnalysisRepository.TabData).isCost) {
                        if(position == 0){
                            //收入
                            getDateSubject().onNext(AnalysisDataSource.TYPE_INCOME)
                        }else{
                            //支出
                            getDateSubject().onNext(AnalysisDataSource.TYPE_EXPENSE)
                        }
                    }else{
                        if(position == 0){
                            //收入
                            getDateSubject().onNext(AnalysisDataSource.TYPE_DATE_INCOME)
                        }else{
                            //支出
                            getDateSubject().onNext(AnalysisDataSource.TYPE_DATE_EXPENSE)
                        }
                    }
                }
            }
        }

        override fun getContext(): Context = context

        fun getTab2(): WTabLayout = tab

        override fun getView(): View = view

    }

    /**
     * A nested class rather than an inner one, since it needs nothing from the adapter; all it
     * draws comes from the PieData payload.
     */
    class PieViewHolder(private val context: Context):IViewHolder{

        @get:JvmName("viewLazy") private val view: View by lazy {
            val rowView = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_pie,null)
            rowView.tag = this
            rowView
        }

        private val pieChart: WPieChart by lazy {
            getView().findViewById<WPieChart>(R.id.pc_unite_out)
        }

        override fun fillView(model: UniteAnalysisRepository.UniteModel, isExpanded: Boolean) {
            val data = model.data as UniteAnalysisRepository.PieData
            getPieChart2().setHighHeight()
            val chartCenterText: SpannableString
            // The label text and style depend on isCost: total_cost with the red style, or
            // total_income with the green style, each built around data.maxValue.
            if(data.isCost) {
                val txt = getContext().resources.getString(R.string.total_cost)
                chartCenterText = StringUtil
                        .buildChartLabel(getContext(), txt, data.maxValue, R
                                .style.chart_center_txt_red_style)
            } else {
                val txt = getContext().resources.getString(R.string.total_income)
                chartCenterText = StringUtil
                        .buildChartLabel(getContext(), txt, data.maxValue, R
                                .style.chart_center_txt_green_style)
            }

            getPieChart2().run {
                setCenterText(chartCenterText)
                // Entries, colors, the cost flag, the highlight flag and maxValue all pass through
                // unchanged to WPieChart.
                setEntries(data.entries,data.colors,data.isCost,data.needHeightLight,data.maxValue)
            }
        }

        override fun getView(): View  =view

        override fun getContext(): Context =context

        fun getPieChart2(): WPieChart = pieChart
    }

    /**
     * An inner class because fillView reads the adapter's date type to choose the title prefix.
     */
    inner class TotalViewHolder(private val context: Context):IViewHolder{

        @get:JvmName("viewLazy") private val view: View by lazy {
            val rowView = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_total,null)
            rowView.tag = this
            rowView
        }

        private val income: HorizontallyBarLayout by lazy {
            getView().findViewById<HorizontallyBarLayout>(R.id.gbl_unite_in)
        }

        private val out: HorizontallyBarLayout  by lazy {
            getView().findViewById<HorizontallyBarLayout>(R.id.gbl_unite_out)
        }

        private val balance: HorizontallyBarLayout  by lazy {
            getView().findViewById<HorizontallyBarLayout>(R.id.gbl_unite_balance)
        }

        override fun fillView(model: UniteAnalysisRepository.UniteModel, isExpanded: Boolean) {
            val data = model.data as UniteAnalysisRepository.TotalData
            // A date type outside these four strings leaves the titles that the row already had,
            // which on a recycled view are those from its last fill.
            when(getDateType()){
                "MONTH" -> {applyTitlePrefix("月")}
                "WEEK" -> {applyTitlePrefix("周")}
                "DATE" -> {applyTitlePrefix("")}
                "YEAR" -> {applyTitlePrefix("年")}
                else -> {}
            }
            getIncome2().run {
                setColor(ContextCompat.getColor(getContext(),R.color.color_40c1aa))
                setValue(NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(data.totalIncome)))
                setProgress(data.progressIncome)
            }
            getOut2().run {
                setColor(ContextCompat.getColor(getContext(),R.color.color_ff5a5b))
                setValue(NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(data.totalCost)))
                setProgress(data.progressCost)
            }
            getBalance2().run {
                setColor(ContextCompat.getColor(getContext(),data.balanceColorId))
                setValue(NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(data.balance)))
                setProgress(data.progressBalance)
            }
        }

        /**
         * Puts the prefix in front of each bar's localized title; the "DATE" case passes an empty
         * prefix, so only the base strings are shown.
         */
        private fun applyTitlePrefix(s:String) {
            getIncome2().setTitle("$s${getContext().resources.getString(R.string.income)}")
            getOut2().setTitle("$s${getContext().resources.getString(R.string.cash)}")
            getBalance2().setTitle("$s${getContext().resources.getString(R.string.last)}")
        }



        override fun getContext(): Context = context

        fun getIncome2(): HorizontallyBarLayout = income

        fun getOut2(): HorizontallyBarLayout = out

        fun getBalance2(): HorizontallyBarLayout = balance


        override fun getView(): View  =  view

    }


    /**
     * A nested class, so it cannot see the adapter's totals; the total comes in as a bind
     * argument. It uses the same layout as GroupViewHolder with a grey background.
     */
    class ChildViewHolder(private val context: Context){
        @get:JvmName("viewLazy") private val view : View by lazy {
            val rowView = LayoutInflater.from(getContext2()).inflate(R.layout.layout_group_item_unite_bill,null)
            rowView.tag = this
            rowView.setBackgroundColor(Color.parseColor("#f8f8f8"))
            rowView
        }

        @get:JvmName("ivHeadLazy") private val ivHead: ImageView by lazy {
            getView2().findViewById<ImageView>(R.id.iv_head)
        }

        @get:JvmName("tvNameLazy") private val tvName: TextView by lazy {
            getView2().findViewById<TextView>(R.id.tv_name)
        }

        @get:JvmName("tvTypeLazy") private val tvType: TextView by lazy {
            getView2().findViewById<TextView>(R.id.tv_type)
        }

        @get:JvmName("tvValueLazy") private val tvValue: TextView by lazy {
            getView2().findViewById<TextView>(R.id.tv_value)
        }

        @get:JvmName("tvPercentLazy") private val tvPercent : TextView by lazy {
            getView2().findViewById<TextView>(R.id.tv_percent)
        }

        @get:JvmName("viewProgressLazy") private val viewProgress : View by lazy {
            getView2().findViewById<View>(R.id.view_progress)
        }
        @get:JvmName("ivArrowLazy") private val ivArrow : ImageView by lazy {
            getView2().findViewById<ImageView>(R.id.iv_arrow)
        }

        fun getContext2(): Context = context

        /**
         * The context parameter is used only for the count suffix; the layout is inflated from the
         * context given to the constructor.
         */
        fun bind(context: Context, bill: UserCatelogNameIconCount, total: Double) {
            // The percent is measured against the group's balance, not the overall total: a bill
            // of 40 in a group of 200 gives 0.2, which sets a weight of 0.8 further down.
            val percent = if (total > 0) bill.getCash() / total else 0.0
            // A non-empty, non-numeric icon is treated as a remote image name; an empty or numeric
            // icon is resolved by BillHelper to a local drawable, which is set only when the id is
            // positive.
            if(!TextUtils.isEmpty(bill.catelogIcon) && !StringUtil.isNumeric(bill.catelogIcon)) {
                val url = ImageOptionUtil.buildImageUrl("https://files.example/", bill.catelogIcon, 200, 200)
                ImageLoader.getInstance().displayImage(url, getIvHead(), ImageUtil.defaultOptions())
            } else {
                val resid = BillHelper.getCategoryIconRes(bill.catelogIcon)
                if(resid > 0){
                    getIvHead().setImageResource(resid)
                }

            }
            getIvArrow().visibility = View.VISIBLE
            getTvName().text = bill.catelogName
            getTvType().text = bill.count.toString() + context.getString(R.string.num_pen)
            getTvValue().text = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(bill.cash))
            getTvPercent().text = if(percent >= 0.01) StringUtil.formatPercent(percent) else "<1%"
            getViewProgress().setBackgroundColor(bill.color)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
            lp.weight = 1f - percent.toFloat()
            getViewProgress().layoutParams = lp
        }

        fun getView2(): View =view

        fun getIvHead(): ImageView =ivHead

        fun getTvName(): TextView = tvName

        fun getTvType(): TextView = tvType

        fun getTvValue(): TextView  =tvValue

        fun getTvPercent(): TextView = tvPercent

        fun getViewProgress(): View = viewProgress

        fun getIvArrow(): ImageView = ivArrow
    }

    /**
     * Callers subscribe here to receive the type codes sent when a tab is clicked; being a
     * BehaviorSubject, it also replays the latest code to a new subscriber.
     */
    fun getDateSubject(): BehaviorSubject<Int> {
        return dateTypeSubject
    }

    private val dateTypeSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Read by TotalViewHolder on every fill, so a change shows only after the rows are filled
     * again, for example through setData.
     */
    private var dateType: String = "MONTH"

    fun getDateType(): String  {
        return dateType
    }

    fun setDateType(dateType: String) {
        this.dateType = dateType
    }

    /**
     * Precondition: models must not be empty and its first entry must carry TotalData, or the
     * index or the cast throws before notifyDataSetChanged runs.
     */
    fun setData(models: List<UniteAnalysisRepository.UniteModel>) {
        this.data.clear()
        this.data.addAll(models)
        val totalData = models[0].data as UniteAnalysisRepository.TotalData
        this.totalExpense = totalData.totalCost
        this.totalIncome = totalData.totalIncome
        notifyDataSetChanged()
    }

    /**
     * Ids come from positions, which move when setData changes the list, so the ids are not
     * stable.
     */
    override fun hasStableIds(): Boolean  = false

    /**
     * Only bill groups have children, and their count is the size of the group's bill list; every
     * other row type reports 0, so it cannot expand.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if(data[groupPosition].type == UniteAnalysisRepository.UniteModel.TYPE.BILL_GROUP) (data[groupPosition].data as UniteAnalysisRepository.BillGroup).bills.size
            else 0
    }

    override fun getGroup(groupPosition: Int): Any = data[groupPosition]

    override fun getGroupId(groupPosition: Int): Long  = groupPosition.toLong()

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    /**
     * Throws IllegalArgumentException for any group that is not a bill group.
     */
    fun getChildBill(groupPosition:Int,childPosition:Int):UserCatelogNameIconCount{
        val model = data[groupPosition]
        return if(model.type == UniteAnalysisRepository.UniteModel.TYPE.BILL_GROUP){
            val group = model.data as UniteAnalysisRepository.BillGroup
            val bill = group.bills[childPosition]
            // Writes the group's balance onto the bill it returns, so a caller gets the bill
            // together with the total of its group.
            bill.totalValue = group.balance
            bill
        }else{
            throw IllegalArgumentException("the group has no child, groupPosition is $groupPosition ")
        }
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any = getChildBill(groupPosition,childPosition)

    override fun getChildId(groupPosition: Int, childPosition: Int): Long  = (groupPosition*groupPosition).toLong() + childPosition

    /**
     * Child rows exist only under bill groups; any other group type throws, the same way as
     * getChildBill.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        val model = data[groupPosition]
        if(model.type == UniteAnalysisRepository.UniteModel.TYPE.BILL_GROUP) {
            val holder: ChildViewHolder
            // The tag check makes a new holder when the recycled view carries no ChildViewHolder
            // in its tag.
            if(convertView == null || convertView.tag !is ChildViewHolder){
                holder = ChildViewHolder(context)
            }else{
                holder = convertView.tag as ChildViewHolder
            }
            val group = model.data as UniteAnalysisRepository.BillGroup
            holder.bind(context,group.bills[childPosition],group.balance)
            return holder.getView2()
        }else{
            throw IllegalArgumentException("the group has no child, groupPosition is $groupPosition ")
        }
    }

    /**
     * getGroupType is what keeps a recycled convertView the same kind of row as this position, so
     * the holder found in its tag matches the model type.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A null or foreign tag means a fresh row; the when covers all four model types, so holder
        // is set before the non-null assertion further down.
        var holder = convertView?.tag as? IViewHolder
        if(holder == null){
            when(data[groupPosition].type){
                UniteAnalysisRepository.UniteModel.TYPE.TAB -> {
                    holder = TabViewHolder(context)
                }
                UniteAnalysisRepository.UniteModel.TYPE.PIE-> {
                    holder = PieViewHolder(context)
                }
                UniteAnalysisRepository.UniteModel.TYPE.TOTAL-> {
                    holder = TotalViewHolder(context)
                }
                UniteAnalysisRepository.UniteModel.TYPE.BILL_GROUP-> {
                    holder = GroupViewHolder(context)
                }
            }
        }
        val data = data[groupPosition]
        // A reused holder is filled again with the current model, because its views still show the
        // values from the last row it held.
        holder!!.fillView(data,isExpanded)
        return holder.getView()
    }

    /**
     * These four numbers must stay within 0 until groupTypeCount, and each number maps to one
     * holder class.
     */
    override fun getGroupType(groupPosition: Int): Int {
        return when(data[groupPosition].type){
            UniteAnalysisRepository.UniteModel.TYPE.TOTAL -> 0
            UniteAnalysisRepository.UniteModel.TYPE.TAB -> 1
            UniteAnalysisRepository.UniteModel.TYPE.PIE -> 2
            UniteAnalysisRepository.UniteModel.TYPE.BILL_GROUP -> 3
        }
    }

    override fun getGroupTypeCount(): Int = groupTypeCount

    override fun getGroupCount(): Int  = data.size
}
