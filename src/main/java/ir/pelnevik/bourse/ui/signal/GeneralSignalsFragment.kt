/*
 * Shows one kind of market signal in a list, fetched from GeneralSignalsApi and filtered to the
 * signal type passed in the arguments. onCreateView reads that type, sets up the views and calls
 * loadSignals. loadSignals either redraws from the cached response or starts a request whose
 * result reaches showData after a short delay. showData either shows the daily-limit panel or
 * filters, sorts and splits the signals before handing them to a new SignalListAdapter. For the
 * resistance/support type, two segmented controls pick a side and a day span, and each click
 * redraws from the cached response without a new request.
 */
package ir.pelnevik.bourse.ui.signal

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chart.ApiClient
import app.chart.AppGlobals
import app.chart.UiHelper
import app.chart.ViewIds
import app.adapters.SignalListAdapter
import app.api.GeneralSignalsApi
import app.api.GeneralSignalsApi.GeneralSignal
import app.api.GeneralSignalsApi.SignalResponse
import app.api.GeneralSignalsApi.SignalType
import ir.pelnevik.bourse.R
import java.util.Date
import kotlin.math.abs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener

class GeneralSignalsFragment : Fragment() {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var recyclerView: RecyclerView
    /**
     * Numeric code sent with the request. Positive and negative types of the same kind share a
     * code, so showData filters again on the exact signalType.
     */
    private var typeCode: Int? = null
    private var query: String? = null
    /**
     * Set only in onCreateView, so refresh and retry reuse the same date until the view is created
     * again.
     */
    private var requestDate: Date? = null
    private lateinit var signalType: SignalType
    /**
     * Last non-null response body. While it is set, loadSignals redraws from it instead of calling
     * the API; refresh and retry clear it first.
     */
    private var signalData: SignalResponse? = null
    /**
     * Both side lists are computed once per response in showData and cleared by loadSignals before
     * each new request, so side or day changes only filter them again.
     */
    private var highSideSignals: List<GeneralSignal>? = null
    private var lowSideSignals: List<GeneralSignal>? = null
    /**
     * 0 shows highSideSignals and 1 shows lowSideSignals; it is set by the first segmented
     * control.
     */
    private var sideIndex = 0
    private lateinit var root: View
    private var stopped: Boolean = false
    /**
     * Day span that signals must match on range.days; the controls set it to 180, 90, 60 or 30.
     */
    private var days = 30

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // root must be set before loadSignals runs, because loadSignals and showData find every
        // view through it.
        root = inflater.inflate(R.layout.fragment_general_signals, container, false)
        stopped = false
        viewManager = LinearLayoutManager(context)
        recyclerView = root.findViewById<RecyclerView>(ViewIds.recycler_general_signals_category).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
        }
        // Throws if the arguments are missing or "type" does not hold a SignalType.
        signalType = arguments!!.getSerializable("type") as SignalType
        // For example, QUEUE_GONE_NEGATIVE sends code 2, the same code as QUEUE_GONE_POSITIVE.
        typeCode = when (signalType) {
            SignalType.MAX_DIFF_POSITIVE, SignalType.MAX_DIFF_NEGATIVE -> 1
            SignalType.QUEUE_GONE_POSITIVE, SignalType.QUEUE_GONE_NEGATIVE -> 2
            SignalType.MAX_VOLUME_POSITIVE -> 3
            SignalType.RESISTANCE_SUPPORT -> 4
        }
        requestDate = Date()
        loadSignals()
        UiHelper.helper.run {
            styleRefreshLayout(root.findViewById(ViewIds.swiperefresh))
            // Refresh drops the cache and reloads. The pull spinner stops at once, and the loading
            // view shows progress instead.
            root.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh).setOnRefreshListener {
                signalData = null
                loadSignals()
                val swipeLayout = root.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh)
                if (swipeLayout.isRefreshing) {
                    swipeLayout.isRefreshing = false
                }
            }
            setButtonIcon(
                context!!,
                root.findViewById<View>(ViewIds.error).findViewById(ViewIds.btn_retry),
                R.drawable.ic_refresh_black_24dp
            )
            // Index 0 is the retry action on the error panel; index 1 on the next line is the
            // purchase action on the limit panel.
            root.findViewById<View>(ViewIds.error).findViewById<AppCompatButton>(ViewIds.btn_retry).setOnClickListener(ButtonClickListener(this@GeneralSignalsFragment, 0))
            root.findViewById<View>(ViewIds.limit).findViewById<Button>(ViewIds.btn_purchase).setOnClickListener(ButtonClickListener(this@GeneralSignalsFragment, 1))
            if (signalType == SignalType.RESISTANCE_SUPPORT) {
                root.findViewById<LinearLayout>(ViewIds.linear_ressup_type).visibility = View.VISIBLE
                root.findViewById<LinearLayout>(ViewIds.linear_ressup_days).visibility = View.VISIBLE
                root.findViewById<SegmentedControl>(ViewIds.segmented_ressup_type).apply {
                    // Mirrors SegmentListener, where column 0 sets sideIndex 1. Because the fields
                    // outlive the view, a recreated view gets back the earlier choice.
                    setSelectedSegment(if (sideIndex == 1) 0 else 1)
                }
                root.findViewById<SegmentedControl>(ViewIds.segmented_ressup_type).apply {
                    addOnSegmentClickListener(SegmentListener(this@GeneralSignalsFragment, 0))
                }
                root.findViewById<SegmentedControl>(ViewIds.segmented_ressup_days).apply {
                    // Any days value other than the four listed selects the last segment, the same
                    // one as 30.
                    setSelectedSegment(
                        when (days) {
                            180 -> 0
                            90 -> 1
                            60 -> 2
                            30 -> 3
                            else -> 3
                        }
                    )
                }
                root.findViewById<SegmentedControl>(ViewIds.segmented_ressup_days).apply {
                    addOnSegmentClickListener(SegmentListener(this@GeneralSignalsFragment, 1))
                }
            }
            // Runs after all views are set up so the font reaches every text view in root.
            applyFontRecursive(root as ViewGroup)
        }
        return root
    }

    private class ButtonClickListener(val fragment: GeneralSignalsFragment, val index: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    fragment.signalData = null
                    fragment.loadSignals()
                }
                1 -> {
                    // With no user or a blank phone number, this opens registration. A user with a
                    // phone number but no active membership goes to the membership screen. A user
                    // with both does not navigate. The event is logged in every case.
                    val user = AppGlobals.accessor.appUser
                    if (user != null) {
                        val phoneNumber = user.phoneNumber
                        if (phoneNumber.isNullOrBlank()) {
                            fragment.findNavController().navigate(R.id.navigation_register)
                        } else if (!user.isMembershipActive) {
                            val bundle = bundleOf("source" to "General Signals Limit")
                            fragment.findNavController().navigate(R.id.navigation_membership, bundle)
                        }
                    } else {
                        fragment.findNavController().navigate(R.id.navigation_register)
                    }
                    UiHelper.helper.logEvent("General Signals Limit Purchase")
                }
            }
        }
    }

    /**
     * Index 0 handles the side control and index 1 the days control. After the field changes, the
     * list is redrawn from the cached response. If no response has arrived yet, nothing is drawn,
     * and the choice applies when showData next runs.
     */
    private class SegmentListener(val fragment: GeneralSignalsFragment, val index: Int) : OnSegmentClickListener {
        override fun onSegmentClick(segment: SegmentViewHolder) {
            when (index) {
                0 -> {
                    when (segment.column) {
                        0 -> {
                            fragment.sideIndex = 1
                        }
                        1 -> {
                            fragment.sideIndex = 0
                        }
                    }
                }
                1 -> {
                    when (segment.column) {
                        0 -> {
                            fragment.days = 180
                        }
                        1 -> {
                            fragment.days = 90
                        }
                        2 -> {
                            fragment.days = 60
                        }
                        3 -> {
                            fragment.days = 30
                        }
                    }
                }
            }
            // A column outside the mapped ones leaves the field unchanged but still redraws.
            fragment.signalData?.apply {
                fragment.showData(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        // Set before super so that a delayed showData that runs after this point draws nothing.
        stopped = true
        super.onStop()
    }

    // A fragment started again without a new view, such as after the app comes back to the front,
    // draws again.
    override fun onStart() {
        super.onStart()
        stopped = false
    }

    /**
     * Orders by score.value from highest to lowest by comparing b with a; for example, scores 5
     * and 8 sort as 8, 5.
     */
    private class ScoreComparator : Comparator<GeneralSignal> {
        override fun compare(a: GeneralSignal, b: GeneralSignal): Int {
            return compareValues(b.score.value, a.score.value)
        }
    }

    /**
     * Draws nothing once onStop has run, until onStart. A positive limit shows the
     * limit panel instead of the list and leaves the list as it was.
     */
    private fun showData(data: GeneralSignalsApi.SignalResponse) {
        if (stopped) {
            return
        }
        val limit = data.limit
        // A null, zero or negative limit falls through to the list.
        if (limit != null && limit > 0) {
            root.findViewById<View>(ViewIds.limit).findViewById<TextView>(ViewIds.txt_limit).apply {
                text = "استفاده از این قابلیت محدودیت روزانه دارد.\n" +
                        " با خرید اشتراک می توانید بصورت نامحدود استفاده نمایید."
            }
            root.findViewById<View>(ViewIds.limit).visibility = View.VISIBLE
            UiHelper.helper.logEvent("General Signals Limit Alert")
            return
        }
        // Keeps only signals of this exact type. Only MAX_VOLUME_POSITIVE is sorted by score, and
        // a list of zero or one items is passed on as is.
        val filteredSignalsData = data.signals.filter {
            it.signalType == signalType
        }.run {
            if (signalType == SignalType.MAX_VOLUME_POSITIVE) {
                if (count() <= 1) {
                    this
                } else {
                    sortedWith(ScoreComparator())
                }
            } else {
                this
            }
        }.run {
            // For this type, the block builds a pair of the list to show and the two side counts
            // for the current days; the let block then keeps only the list. For example, price 100
            // with upper 110 and lower 80 gives 10 < 20, so it goes to the high side; an equal
            // distance goes to the low side.
            if (signalType == SignalType.RESISTANCE_SUPPORT) {
                // Signals whose price is nearer the upper bound go to the first side, the rest to the second
                if (highSideSignals == null) {
                    highSideSignals = this.filter {
                        abs(it.range.upper - it.price) < abs(it.range.lower - it.price)
                    }
                }
                if (lowSideSignals == null) {
                    lowSideSignals = this.filter {
                        abs(it.range.upper - it.price) >= abs(it.range.lower - it.price)
                    }
                }
                when (sideIndex) {
                    0 -> {
                        Pair(highSideSignals!!.filter { it.range.days == days }, Pair(highSideSignals!!.filter { it.range.days == days }.count(), lowSideSignals!!.filter { it.range.days == days }.count()))
                    }
                    1 -> {
                        Pair(lowSideSignals!!.filter { it.range.days == days }, Pair(highSideSignals!!.filter { it.range.days == days }.count(), lowSideSignals!!.filter { it.range.days == days }.count()))
                    }
                    else -> {
                        Pair(this, Pair(0, 0))
                    }
                }.let {
                    // Both labels show counts for the selected days whichever side is selected.
                    // The first segment, labelled resistance, shows the low-side count, which
                    // matches column 0 selecting sideIndex 1.
                    val support = "حمایت (${it.second.first})"
                    val resistance = "مقاومت (${it.second.second})"
                    // Reaches the segment text views by fixed child positions inside the control;
                    // if its view tree is nested differently, these casts fail.
                    root.findViewById<SegmentedControl>(ViewIds.segmented_ressup_type).apply {
                        ((getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).apply {
                            (getChildAt(0) as ViewGroup).apply {
                                (getChildAt(0) as AppCompatTextView).apply {
                                    text = resistance
                                }
                            }
                            (getChildAt(1) as ViewGroup).apply {
                                (getChildAt(0) as AppCompatTextView).apply {
                                    text = support
                                }
                            }
                        }
                    }
                    it.first
                }
            } else {
                this
            }
        }
        // A new adapter replaces the old one on every draw, so the list always shows the latest
        // filter.
        viewAdapter = SignalListAdapter(filteredSignalsData, findNavController())
        recyclerView.adapter = viewAdapter
        // The empty text appears only when the filtered list has no items, including when no
        // signal matches the chosen days.
        root.findViewById<TextView>(ViewIds.txt_empty).visibility = if (filteredSignalsData.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun loadSignals() {
        // A cached response is drawn right away and no request is made.
        signalData?.also {
            showData(it)
            return
        }
        // Cleared so the next response is split into sides afresh instead of reusing lists from
        // the old one.
        highSideSignals = null
        lowSideSignals = null
        // Hides the empty text and the error and limit panels and shows loading, so only one state
        // is visible while the request runs.
        root.findViewById<TextView>(ViewIds.txt_empty).visibility = View.GONE
        root.findViewById<View>(ViewIds.error).visibility = View.GONE
        root.findViewById<View>(ViewIds.limit).visibility = View.GONE
        root.findViewById<View>(ViewIds.loading).visibility = View.VISIBLE
        val service = ApiClient.serviceFactory.create(GeneralSignalsApi::class.java)
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread.
        service.getSignals(typeCode, query, requestDate).enqueue(object : Callback<GeneralSignalsApi.SignalResponse> {
            override fun onFailure(call: Call<GeneralSignalsApi.SignalResponse>, t: Throwable) {
                // A network failure shows the error panel, whose retry button calls loadSignals
                // again.
                root.findViewById<View>(ViewIds.error).visibility = View.VISIBLE
                root.findViewById<View>(ViewIds.loading).visibility = View.GONE
            }

            override fun onResponse(
                call: Call<GeneralSignalsApi.SignalResponse>,
                response: Response<GeneralSignalsApi.SignalResponse>
            ) {
                // Retrofit gives a null body for a response that was not successful, and that case
                // is treated as an error.
                val data = response.body()
                if (data != null) {
                    // Drawing and hiding the loading view happen 100 ms later on the current
                    // thread's looper, while the signalData assignment below runs at once.
                    Handler().postDelayed({
                        showData(data)
                        root.findViewById<View>(ViewIds.loading).visibility = View.GONE
                    }, 100)
                } else {
                    root.findViewById<View>(ViewIds.error).visibility = View.VISIBLE
                    root.findViewById<View>(ViewIds.loading).visibility = View.GONE
                }
                // Stored even when null, so after an error the next load goes to the network
                // instead of the cache.
                signalData = data
            }
        })
    }
}
