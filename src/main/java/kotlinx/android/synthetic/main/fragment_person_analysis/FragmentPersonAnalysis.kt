// Kotlin Android Extensions fragment accessors of layout fragment_person_analysis, written in the form its generator gives (the plugin does not run from Maven here).
package kotlinx.android.synthetic.main.fragment_person_analysis

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.selravo.wjz.R
import com.selravo.wjz.ui.view.HorizontallyBarLayout
import com.selravo.wjz.ui.view.WPieChart
import com.selravo.wjz.ui.view.WTabLayout

/**
 * Each accessor looks its view up again on every read, with nothing cached. view!! throws while
 * the fragment has no view, i.e. before onCreateView returns or after onDestroyView. The second !!
 * throws when that view holds no such id.
 */
inline val Fragment.rl_date: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_date)!!

inline val Fragment.ll_select_date: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_select_date)!!

inline val Fragment.ll_time_pick: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_time_pick)!!

/**
 * The three bar layouts are read as HorizontallyBarLayout, so a view of another class under the
 * same id fails the cast where it is read.
 */
inline val Fragment.gbl_in: HorizontallyBarLayout get() = view!!.findViewById<HorizontallyBarLayout>(R.id.gbl_in)!!

inline val Fragment.gbl_out: HorizontallyBarLayout get() = view!!.findViewById<HorizontallyBarLayout>(R.id.gbl_out)!!

inline val Fragment.gbl_last: HorizontallyBarLayout get() = view!!.findViewById<HorizontallyBarLayout>(R.id.gbl_last)!!

/**
 * Cost and income each have a tab title, a pie chart and a container, all read from the same
 * fragment view.
 */
inline val Fragment.tlCostTypeTitle: WTabLayout get() = view!!.findViewById<WTabLayout>(R.id.tlCostTypeTitle)!!

inline val Fragment.tlIncomeTypeTitle: WTabLayout get() = view!!.findViewById<WTabLayout>(R.id.tlIncomeTypeTitle)!!

inline val Fragment.pc_out: WPieChart get() = view!!.findViewById<WPieChart>(R.id.pc_out)!!

inline val Fragment.pc_in: WPieChart get() = view!!.findViewById<WPieChart>(R.id.pc_in)!!

inline val Fragment.ll_cost_hbwil_layout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_cost_hbwil_layout)!!

inline val Fragment.ll_income_hbwil_layout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_income_hbwil_layout)!!
