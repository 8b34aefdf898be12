/*
 * Picks slice colors from a ten-color palette by position and turns bill groups into pie entries.
 * Expense charts walk the palette from color_pie_1 upward and income charts from color_pie_10
 * downward, so the two kinds start at opposite ends. The three-argument getPieColor and
 * getPieColorByCost make the same choice. createPieData pairs one entry with one color per group,
 * ready for WPieChart.setEntries.
 */
package com.selravo.wjz.ui.view

import android.content.Context
import android.support.v4.content.ContextCompat
import com.github.mikephil.charting.data.PieEntry
import com.selravo.wjz.R
import com.selravo.wjz.data.UniteAnalysisRepository

class WPieChartUtil {
    companion object {
        /**
         * 与getReversePieColor 配套使用 当只有支出的时候使用getPieColor，当只有收入的时候就使用   getReversePieColor
         */
        fun getPieColor(context: Context, index: Int): Int {
            // The index wraps every ten, so 13 gives remainder 3 and color_pie_4; a negative index
            // leaves a negative remainder and reaches the throw.
            return when (index % 10) {
                0 ->
                    ContextCompat.getColor(context, R.color.color_pie_1)
                1 ->
                    ContextCompat.getColor(context, R.color.color_pie_2)
                2 ->
                    ContextCompat.getColor(context, R.color.color_pie_3)
                3 ->
                    ContextCompat.getColor(context, R.color.color_pie_4)
                4 ->
                    ContextCompat.getColor(context, R.color.color_pie_5)
                5 ->
                    ContextCompat.getColor(context, R.color.color_pie_6)
                6 ->
                    ContextCompat.getColor(context, R.color.color_pie_7)
                7 ->
                    ContextCompat.getColor(context, R.color.color_pie_8)
                8 ->
                    ContextCompat.getColor(context, R.color.color_pie_9)
                9 ->
                    ContextCompat.getColor(context, R.color.color_pie_10)
                else -> throw  IllegalStateException()
            }
        }

        /**
         * true selects the forward palette and false the reversed one.
         */
        fun getPieColor(context: Context, index: Int, isExpense: Boolean): Int =
                if (isExpense) getPieColor(context, index) else getReversePieColor(context, index)

        /**
         * 与getPieColor 配套使用 当只有支出的时候使用getPieColor，当只有收入的时候就使用   getReversePieColor
         */
        fun getReversePieColor(context: Context, index: Int): Int {


            // Mirror of getPieColor: 13 gives remainder 3 and color_pie_7, and negative indices
            // throw the same way.
            return when (index % 10) {
                0 ->
                    ContextCompat.getColor( context,R.color.color_pie_10)
                1 ->
                    ContextCompat.getColor( context,R.color.color_pie_9)
                2 ->
                    ContextCompat.getColor( context,R.color.color_pie_8)
                3 ->
                    ContextCompat.getColor( context,R.color.color_pie_7)
                4 ->
                    ContextCompat.getColor( context,R.color.color_pie_6)
                5 ->
                    ContextCompat.getColor( context,R.color.color_pie_5)
                6 ->
                    ContextCompat.getColor( context,R.color.color_pie_4)
                7 ->
                    ContextCompat.getColor( context,R.color.color_pie_3)
                8 ->
                    ContextCompat.getColor( context,R.color.color_pie_2)
                9 ->
                    ContextCompat.getColor( context,R.color.color_pie_1)
                else -> throw  IllegalStateException()
            }
        }


        /**
         * 为两个饼图定色
         *
         * @param index  用于循环定数依据
         * @param isCost 判断是支出or收入
         * @return 定色后的int
         */
        fun getPieColorByCost(context: Context, index: Int, isCost: Boolean): Int {
            // Same result as the three-argument getPieColor; WPieChart calls this one to fill in
            // rows that have no color.
            return if (isCost) {
                getPieColor(context, index)
            } else {
                getReversePieColor(context, index)
            }
        }



        fun createPieData(list: List<UniteAnalysisRepository.BillGroup>) : WPieChart.WPieData{
            val entries = ArrayList<PieEntry>()
            val colors = ArrayList<Int>()
            // One entry per group in list order, valued by balance as a Float with an empty label
            // and data, and the colors stay in the same order; an empty list gives empty lists,
            // which setEntries shows as the empty state.
            list.forEach { group->
                entries.add(PieEntry(group.balance.toFloat(), "", ""))
                colors.add(group.color)
            }
            return  WPieChart.WPieData(entries,colors)
        }
    }

}
