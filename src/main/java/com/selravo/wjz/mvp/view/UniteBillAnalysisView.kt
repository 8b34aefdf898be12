/*
 * Contract for the screen a presenter drives: show unified analysis models, switch the date type
 * and year-month style, and collapse all groups.
 */
package com.selravo.wjz.mvp.view

import com.selravo.wjz.data.UniteAnalysisRepository

/**
 * 负责将计算的结果展示出来
 */

interface UniteBillAnalysisView : StatisticalAnalysisView{
    fun updateUI(data:List<UniteAnalysisRepository.UniteModel>)
    fun changeDateType(data:String)
    fun updateYearMonthStyle(data:String)
    fun collapseAllGroup()
}
