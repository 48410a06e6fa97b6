/*
 * Binds pattern results to rows, each with a line chart of the instrument's price history and two
 * trend lines. Each bind also writes the row's created date into a shared header TextView and
 * colours it green when the date matches the current server date. The chart is rebuilt on every
 * bind. Price points are filtered and given consecutive x indexes, the trend lines are cut off
 * where they cross, and the instrument's latest price is appended when its day is not already
 * plotted.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.chart.AppGlobals
import app.chart.ChartHelper
import app.chart.UiHelper
import app.chart.ViewIds
import app.api.PatternApi
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import ir.pelnevik.bourse.R
import java.util.Date

/**
 * txtLastUpdate lives outside the rows and is shared by all of them, so it shows whichever row was
 * bound last.
 */
class PatternResultAdapter(private val myDataset: ArrayList<PatternApi.Pattern>, val navController: NavController, private val txtLastUpdate: TextView)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return myDataset.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PatternResultViewHolder
        val patternRow = myDataset[position]
        viewHolder.nameText.setText(patternRow.instrumentName)
        viewHolder.container.findViewById<TextView>(ViewIds.txt_fname).setText("("+patternRow.instrumentFname+")")
        viewHolder.nameText.requestLayout()
        viewHolder.container.findViewById<TextView>(ViewIds.txt_fname).requestLayout()
        txtLastUpdate.setText("تاریخ بروزرسانی: " + patternRow.formattedCreatedDate)
        var color = Color.BLACK
        // The comparison is between strings, so both sides must use the same "Y/m/d" format to
        // match.
        if (patternRow.formattedCreatedDate == UiHelper.helper.formatDate(AppGlobals.accessor.serverTime, "Y/m/d")) {
            color = Color.parseColor("#43A047")
        }
        txtLastUpdate.setTextColor(color)

        val patternChart = viewHolder.container.findViewById<LineChart>(ViewIds.chart)
        generatePatternChart(patternRow, patternChart)

        // A single listener is shared by the name and fname views, so tapping either one does the
        // same thing.
        val instrumentClickListener = InstrumentClickListener(this, patternRow)
        viewHolder.nameText.setOnClickListener(instrumentClickListener)
        viewHolder.container.findViewById<TextView>(ViewIds.txt_fname).setOnClickListener(instrumentClickListener)

        UiHelper.helper.applyFontRecursive(viewHolder.container)
    }

    /**
     * X values are dense indexes, not timestamps. The trend-line x values from the server are
     * placed on the same axis as those indexes.
     */
    private fun generatePatternChart(patternRow: PatternApi.Pattern, patternChart: LineChart) {
        val chartData = patternRow.flag
        val entries = ArrayList<Entry>()
        val xAxisValues = ArrayList<String>()
        var lastTime = 0L
        var index = 0
        for (point in chartData.chart) {
            // skip empty values and repeated timestamps
            if (point.value <= 0 || point.time == lastTime) {
                continue
            }
            // Only the previous kept point is compared, so a duplicate time is dropped only when
            // it is adjacent. For example, times [10, 10, 20] plot as two points, while [10, 20,
            // 10] plot as three.
            lastTime = point.time
            // The time is multiplied by 1000 because Date expects milliseconds. This implies
            // point.time is in seconds.
            xAxisValues.add(UiHelper.helper.formatDate(Date(1000 * point.time), "m/d"))
            entries.add(Entry(index.toFloat(), point.value))
            index++
        }

        // trend lines are y = slope * x + intercept, drawn from x = 0 to the point where they meet
        val intersectX = (chartData.high.intercept - chartData.low.intercept) / (chartData.low.slope - chartData.high.slope)
        // Worked example: with a high intercept of 120 and slope of −1, and a low intercept of 80
        // and slope of 1, intersectX is (120 − 80) / (1 − (−1)) = 20. Both lines then end at y =
        // 100.
        val startX = 0
        val firstStartY = chartData.high.intercept + chartData.high.slope * startX
        val firstEndY = chartData.high.intercept + chartData.high.slope * intersectX
        val secondStartY = chartData.low.intercept + chartData.low.slope * startX
        val secondEndY = chartData.low.intercept + chartData.low.slope * intersectX
        val trendLines = ArrayList<LineDataSet>()
        // The lower line is added first. Both lines run from x = 0 to the intersection.
        trendLines.add(ChartHelper.factory.createHelperLine(Entry(0f, secondStartY.toFloat()), Entry(intersectX.toFloat(), secondEndY.toFloat()), Color.RED))
        trendLines.add(ChartHelper.factory.createHelperLine(Entry(0f, firstStartY.toFloat()), Entry(intersectX.toFloat(), firstEndY.toFloat()), Color.RED))

        // Null if no point survived the filter; the latest value is then the only point.
        val lastXAxisValue = xAxisValues.lastOrNull()
        val lastDate = UiHelper.helper.formatDate(patternRow.instrumentModifiedDate, "m/d")
        // If the last plotted label is "3/14" and the instrument was modified on "3/15", the
        // latest trade price is appended at the next index. If both labels are "3/15", nothing is
        // added.
        if (lastXAxisValue != lastDate) {
            xAxisValues.add(lastDate)
            entries.add(Entry(index.toFloat(), patternRow.instrumentLtp.toFloat()))
        }
        // The chart view is recycled, so any zoom or pan left from a previous row is reset before
        // the new data is set.
        patternChart.fitScreen()
        ChartHelper.factory.setupLineChart(patternChart, xAxisValues, entries, trendLines)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.pattern_result_row, parent, false)
        return PatternResultViewHolder(view)
    }


    /**
     * The views are looked up once per holder. Other child views are found through the container
     * on each bind.
     */
    class PatternResultViewHolder(itemView:View) :RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val nameText = itemView.findViewById<TextView>(R.id.txt_name)
    }
}
