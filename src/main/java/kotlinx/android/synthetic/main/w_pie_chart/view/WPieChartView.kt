// Kotlin Android Extensions view accessors of layout w_pie_chart, written in the form its generator gives (the plugin does not run from Maven here).
package kotlinx.android.synthetic.main.w_pie_chart.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.PieChart
import com.selravo.wjz.R

/**
 * Extension on any View that searches the view and its descendants on each read. The !! throws
 * when the id is absent, e.g. reading pieChart on a view not inflated from w_pie_chart.
 */
inline val View.container: RelativeLayout get() = findViewById<RelativeLayout>(R.id.container)!!

inline val View.pieChart: PieChart get() = findViewById<PieChart>(R.id.pieChart)!!

inline val View.emptyLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.emptyLayout)!!

inline val View.tvNoData: TextView get() = findViewById<TextView>(R.id.tvNoData)!!
