/*
 * Shows one market's open or closed status, its index, the change and percent change, and an
 * intraday line chart. onCreateView inflates the layout, reads the market name from the fragment
 * arguments, and wires the swipe-to-refresh gesture and the retry button to refreshData.
 * refreshData starts an asynchronous Retrofit request, and its callback fills the views and builds
 * the chart series. The callback also publishes the open and holiday flags to AppGlobals. The
 * views, chart and market name are stored in lateinit fields during onCreateView and read later by
 * that callback.
 */
package app.info

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import ir.pelnevik.bourse.App
import ir.pelnevik.bourse.R
import java.text.NumberFormat
import java.util.Calendar
import app.api.StockApi
import app.chart.ApiClient
import app.chart.AppGlobals
import app.chart.PrefsHolder
import app.chart.UiHelper
import app.chart.ViewIds
import app.viewmodel.base.EmptyViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no saved state of its own, so every refresh rebuilds all views and the chart from the
 * latest response.
 */
class InfoFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The model is only fetched here; nothing below reads it.
        val viewModel: EmptyViewModel = ViewModelProviders.of(this).get(
            EmptyViewModel::class.java
        )
        rootView = inflater.inflate(R.layout.fragment_info, container, false)
        // Requires a String argument under the key "bazar"; missing arguments or a non-String
        // value throw here, before any request is made.
        marketName = arguments!!.get("bazar") as String
        // Runs before chart is assigned on the next line; the request is only enqueued here, and
        // the chart is read when the response arrives.
        refreshData()
        chart = rootView.findViewById(ViewIds.chart)
        UiHelper.helper.styleRefreshLayout(rootView.findViewById(ViewIds.swiperefresh))
        // Each pull starts a new request through refreshData.
        rootView.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh).setOnRefreshListener {
            refreshData()
            // The spinner is cleared as soon as the request is enqueued, not when it completes;
            // the loading view is the progress indicator instead.
            if (rootView.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh).isRefreshing)
                rootView.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh).isRefreshing = false
        }
        UiHelper.helper.setButtonIcon(
            context!!,
            rootView.findViewById<View>(ViewIds.error).findViewById<View>(ViewIds.btn_retry) as AppCompatButton,
            R.drawable.ic_refresh_black_24dp
        )
        rootView.findViewById<View>(ViewIds.error).findViewById<View>(ViewIds.btn_retry)
            .setOnClickListener { refreshData() }

        UiHelper.helper.applyFontRecursive(rootView as ViewGroup)

        return rootView
    }

    /**
     * Resets the view state to loading with no error, then enqueues a request; onResponse or
     * onFailure decides what replaces that state.
     */
    fun refreshData() {
        // Hiding the error view first lets a retry after a failure show only the loading view.
        rootView.findViewById<View>(ViewIds.error).visibility = View.GONE
        rootView.findViewById<View>(ViewIds.loading).visibility = View.VISIBLE
        val storedToken: String? = PrefsHolder.accessor.token
        // Without a stored token no request is made, and the loading view stays visible.
        if (storedToken == null || storedToken.length == 0) return
        val api = ApiClient.serviceFactory.create(
            StockApi::class.java
        )
        // Each call creates a fresh service and call, so repeated refreshes send separate requests
        // and each response redraws the same views.
        api.getStockInfo(marketName)
            .enqueue(object : Callback<StockApi.StockInfo> {
                override fun onResponse(
                    call: Call<StockApi.StockInfo>,
                    response: Response<StockApi.StockInfo>
                ) {
                    // A response without a body, for example an HTTP error, shows the error view
                    // and leaves the previous content in place.
                    if (response.body() != null) {
                        val statusInfo = response.body()!!
                        (rootView.findViewById<View>(ViewIds.txt_datetime) as TextView).text =
                            statusInfo.displayTime

                        // Shared flags that other code can read once this response arrives.
                        AppGlobals.accessor.setMarketOpen(statusInfo.isOpen)
                        AppGlobals.accessor.setHoliday(statusInfo.holiday)
                        if (statusInfo.isOpen) {
                            (rootView.findViewById<View>(ViewIds.txt_status) as TextView).text = "باز"
                            (rootView.findViewById<View>(ViewIds.img_status) as ImageView).setImageResource(
                                R.drawable.ic_status_open_24dp
                            )
                        } else {
                            (rootView.findViewById<View>(ViewIds.txt_status) as TextView).text = "بسته"
                            (rootView.findViewById<View>(ViewIds.img_status) as ImageView).setImageResource(
                                R.drawable.ic_status_close_24dp
                            )
                        }
                        // Fades the status icon from full opacity to 0.2 over 750 ms, then back,
                        // forever; starting it again on the next refresh replaces the running
                        // animation.
                        val anim: Animation = AlphaAnimation(1.0f, 0.2f)
                        anim.duration = 750
                        anim.interpolator = LinearInterpolator()
                        anim.repeatCount = Animation.INFINITE
                        anim.repeatMode = Animation.REVERSE
                        rootView.findViewById<ImageView>(ViewIds.img_status).startAnimation(anim)

                        // The divisor is the previous value, since value minus diff is where the
                        // index started; for example, value 1100 and diff 100 give 100 / 1000 =
                        // 0.1.
                        val percentage = statusInfo.diff / (statusInfo.value - statusInfo.diff)
                        var percent = percentage
                        // 0.1 becomes round(1000) / 100 = 10.0, shown as "(%10.0)"; a NaN ratio,
                        // as when value and diff are both 0, is left as it is.
                        if (!java.lang.Float.isNaN(percentage)) {
                            percent =
                                Math.round(percentage * 10000)
                                    .toFloat() / 100f
                        }
                        (rootView.findViewById<View>(ViewIds.txt_overall_index) as TextView).text =
                            NumberFormat.getInstance().format(
                                Math.round(
                                    statusInfo.value
                                )
                            )
                        (rootView.findViewById<View>(ViewIds.txt_overall_index_change) as TextView).text =
                            NumberFormat.getInstance().format(
                                Math.round(statusInfo.diff)
                            )
                        (rootView.findViewById<View>(ViewIds.txt_overall_index_percent) as TextView).text =
                            "(%" + percent + ")"
                        // The branch uses the rounded diff, so a diff of 0.4 or -0.4 rounds to 0
                        // and gets the neutral black style with no arrow, while -0.6 rounds to -1
                        // and takes the last branch.
                        if (Math.round(statusInfo.diff) > 0) {
                            (rootView.findViewById<View>(ViewIds.txt_overall_index_change) as TextView).setTextColor(
                                Color.parseColor("#43A047")
                            )
                            (rootView.findViewById<View>(ViewIds.txt_overall_index_percent) as TextView).setTextColor(
                                Color.parseColor("#43A047")
                            )
                            (rootView.findViewById<View>(ViewIds.img_arrow) as ImageView).setImageResource(
                                R.drawable.ic_arrow_drop_up_green_24dp
                            )
                        } else if (Math.round(statusInfo.diff) >= 0) {
                            (rootView.findViewById<View>(ViewIds.txt_overall_index_change) as TextView).setTextColor(
                                Color.BLACK
                            )
                            (rootView.findViewById<View>(ViewIds.txt_overall_index_percent) as TextView).setTextColor(
                                Color.BLACK
                            )
                            (rootView.findViewById<View>(ViewIds.img_arrow) as ImageView).setImageResource(0)
                        } else {
                            (rootView.findViewById<View>(ViewIds.txt_overall_index_change) as TextView).setTextColor(
                                Color.parseColor("#e53935")
                            )
                            (rootView.findViewById<View>(ViewIds.txt_overall_index_percent) as TextView).setTextColor(
                                Color.parseColor("#e53935")
                            )
                            (rootView.findViewById<View>(ViewIds.img_arrow) as ImageView).setImageResource(
                                R.drawable.ic_arrow_drop_down_red_24dp
                            )
                        }

                        // values and labels are filled in step, so index k of one matches index k
                        // of the other.
                        val values = ArrayList<Entry>()
                        val labels: MutableList<String> = ArrayList()

                        var lastTime = 0L
                        // x positions 0 and 1 are kept for the two fixed opening points added
                        // later, so real data starts at x = 2.
                        var position = 2
                        var previousValue = 0f;
                        // Skip non-positive values, repeated timestamps and jumps of more than 10%
                        for (item in statusInfo.chart) {
                            // Points at or below zero are dropped before they can become the
                            // comparison baseline.
                            if (item.value <= 0)
                                continue
                            // Only a timestamp equal to the last accepted one is skipped, so data
                            // is expected in time order.
                            if (item.time == lastTime)
                                continue
                            // previousValue holds the last accepted value, so each point is compared
                            // with its predecessor; e.g. after 1000, a value of 1150 differs by
                            // 150, more than 115, and is skipped.
                            if (previousValue > 0 && Math.abs(previousValue - item.value) > item.value * 0.1f)
                                continue
                            // Both trackers update only for accepted points, so a rejected spike
                            // does not become the new baseline.
                            previousValue = item.value
                            lastTime = item.time
                            val timeRaw = item.time.toString()
                            // The timestamp digits from index 8 onward form the label: with 12
                            // digits, characters 8–9 come before the colon and 10–11 after it;
                            // otherwise it is character 8 and then the rest. A number shorter than
                            // 10 digits makes substring throw.
                            val date = item.time.toString().substring(
                                8,
                                if (timeRaw.length == 12) 10 else 9
                            )
                            var time = timeRaw.substring(
                                if (timeRaw.length == 12) 10 else 9,
                                timeRaw.length
                            )
                            labels.add("$date:$time")
                            // Math.rint rounds half to even, so 12.5 becomes 12 and 13.5 becomes
                            // 14.
                            val roundedValue = Math.rint(
                                item.value.toDouble()
                            ).toFloat()
                            values.add(Entry(position++.toFloat(), roundedValue))
                        }

                        val mainValues = ArrayList<Entry>()
                        val mainLabels: MutableList<String> = ArrayList()
                        // Series of up to 20 points are drawn as they are.
                        if (values.size > 20) {
                            // Shrink long series by averaging consecutive groups of points
                            val pass = values.size / 10
                            var i = 0
                            while (i < values.size) {
                                var cnt = 0
                                var sum = 0f
                                var lastIndex = 0
                                var j = i
                                while (j <= i + pass && j < values.size) {
                                    sum += values[j].y
                                    // Records the group's middle point, j = i + pass / 2, so the
                                    // group takes that point's label; with pass 4 that is i + 2.
                                    if (cnt == pass / 2)
                                        lastIndex = j
                                    cnt++
                                    j++
                                }
                                sum /= cnt.toFloat()
                                // A short last group that never reaches the middle keeps lastIndex
                                // at 0 and takes the final raw label; with 46 values, the lone
                                // point 45 does this.
                                mainLabels.add(labels[if (lastIndex > 0) lastIndex else labels.size - 1])
                                // Averaged points take x = 2, 3, 4, … in order, matching the x
                                // layout of the raw series.
                                mainValues.add(Entry((mainValues.size.toFloat() + 2), sum))
                                // j stops one past the group, so the next group starts right after
                                // it and no point is counted twice.
                                i = j
                            }
                        } else {
                            mainValues.addAll(values)
                            mainLabels.addAll(labels)
                        }

                        // Makes the chart end on the newest reading: if downsampling left a
                        // different final label, the last averaged point is replaced by the last
                        // raw point. mainLabels being non-empty also means labels is non-empty.
                        if (mainLabels.isNotEmpty() && mainLabels[mainLabels.size - 1] != labels[labels.size - 1]) {
                            mainLabels.removeAt(mainLabels.size - 1)
                            mainValues.removeAt(mainValues.size - 1)
                            mainLabels.add(labels[labels.size - 1])
                            // After the removal, size + 2 gives the removed point's x again; with
                            // 9 averaged points, the last one sits at x = 10, and 8 + 2 = 10.
                            mainValues.add(Entry((mainValues.size + 2).toFloat(), values[values.size - 1].y))
                        }

                        chart.xAxis.setAvoidFirstLastClipping(true)

// The initial Value for time 8:30
                        val baseValue =
                            Math.rint(
                                (statusInfo.value - statusInfo.diff).toDouble()
                            ).toFloat()
                        // The opening points use the previous value, value minus diff, so 1100 and
                        // 100 give a flat start at 1000 on x = 0 and x = 1.
                        mainLabels.add(0, "8:30")
                        mainValues.add(0, Entry(0f, baseValue))
                        mainLabels.add(1, "8:45")
                        mainValues.add(1, Entry(1f, baseValue))

                        // When server time is synced, the lists are rebuilt from the opening point
                        // alone, and the 8:45 point is added only when the server hour is 8 and
                        // the minute is 45 or later; 8:50 adds it, 9:10 does not.
                        if (AppGlobals.accessor.isServerTimeSynced) {
                            mainValues.clear()
                            mainLabels.clear()
                            mainLabels.add(0, "8:30")
                            mainValues.add(0, Entry(0f, baseValue))
                            val cal = Calendar.getInstance()
                            cal.time = AppGlobals.accessor.serverDate
                            val hour = cal.get(Calendar.HOUR_OF_DAY)
                            val minute = cal.get(Calendar.MINUTE)
                            if (hour == 8 && minute >= 45) {
                                mainLabels.add(1, "8:45")
                                mainValues.add(1, Entry(1f, baseValue))
                            }

                            val now = UiHelper.helper.formatDate(
                                AppGlobals.accessor.serverDate,
                                "Y/m/d H:i"
                            )
                            (rootView.findViewById<View>(ViewIds.txt_datetime) as TextView).text = now
                        }

                        // IndexAxisValueFormatter maps x values to list indexes, which is why
                        // entries must sit at x = 0, 1, 2, … in the same order as mainLabels.
                        chart.xAxis.valueFormatter = IndexAxisValueFormatter(mainLabels)
                        val lineDataSet = LineDataSet(
                            mainValues,
                            "Bourse"
                        )
                        // Horizontal Bezier smoothing draws curves between points while the data
                        // keeps the rounded values.
                        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
                        lineDataSet.isHighlightEnabled = true
                        lineDataSet.lineWidth = 3f
                        lineDataSet.color = Color.parseColor("#455A64")
                        lineDataSet.setDrawValues(false)
                        lineDataSet.setDrawCircles(false)
                        lineDataSet.highLightColor = Color.RED
                        lineDataSet.valueTextSize = 12f

                        // The area under the line is filled in a dark color at alpha 80 out of
                        // 255.
                        lineDataSet.setDrawFilled(true)
                        lineDataSet.fillColor = Color.parseColor("#263238")
                        lineDataSet.fillAlpha = 80

                        val lineData = LineData(lineDataSet)

                        chart.description.isEnabled = false
                        chart.setDrawMarkers(false)
                        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
                        chart.xAxis.typeface = App.fontEnglish
                        // Granularity keeps axis labels on whole x steps, so each label matches
                        // one entry; at most about 8 labels are drawn, rotated -45 degrees.
                        chart.xAxis.isGranularityEnabled = true
                        chart.xAxis.labelCount = 8
                        chart.xAxis.labelRotationAngle = -45f
                        chart.setExtraBottomOffset(
                            UiHelper.helper.dpToPx(1).toFloat()
                        )
                        UiHelper.helper.disabled
                        chart.axisRight.isEnabled = false
                        chart.axisLeft.typeface = App.fontEnglish
                        // With touch, drag, scaling and pinch turned off, the chart is
                        // display-only.
                        chart.setTouchEnabled(false);
                        chart.setDragEnabled(false);
                        chart.setScaleEnabled(false);
                        chart.setPinchZoom(false);
                        chart.legend.isEnabled = false
                        // Setting data then invalidate redraws the chart with the new series,
                        // replacing any earlier one.
                        chart.data = lineData
                        chart.invalidate()
                        // The loading view is hidden only after a body was handled successfully.
                        rootView.findViewById<View>(ViewIds.loading).visibility = View.GONE
                    } else {
                        rootView.findViewById<View>(ViewIds.error).visibility = View.VISIBLE
                    }
                }

                override fun onFailure(
                    call: Call<StockApi.StockInfo>, t: Throwable
                ) {
                    // A network or conversion failure shows the error view with the retry button
                    // wired in onCreateView.
                    rootView.findViewById<View>(ViewIds.error).visibility = View.VISIBLE
                }
            })
    }

    /**
     * Only calls the superclass; the lateinit fields keep the old views until onCreateView sets
     * them again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set in onCreateView and read by the request callbacks for every view lookup.
     */
    private lateinit var rootView: View
    /**
     * Assigned in onCreateView right after the first request is enqueued, and read only inside
     * onResponse.
     */
    private lateinit var chart: LineChart
    /**
     * The market key sent to getStockInfo, taken from the "bazar" argument.
     */
    private lateinit var marketName: String
}
