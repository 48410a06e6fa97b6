/*
 * Lets the user pick a pattern shape from a spinner and lists the matching results in a
 * RecyclerView. Choosing a new shape, or pressing search or retry, clears the cached lastResult
 * and calls fetchPatterns. That call either redraws the cache or hides the status panels, shows
 * loading and enqueues a request with a PatternCallback built from this fragment and the chosen
 * label. showResult then shows either the daily-limit panel or a new PatternResultAdapter, and the
 * stopped flag makes it ignore results while the fragment is stopped.
 */
package ir.pelnevik.bourse.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chart.ApiClient
import app.chart.AppGlobals
import app.chart.UiHelper
import app.adapters.PatternResultAdapter
import app.adapters.SpinnerAdapter
import app.api.PatternApi
import app.info.PatternCallback
import ir.pelnevik.bourse.R
import kotlinx.android.synthetic.main.fragment_pattern.view.*

class PatternFragment : Fragment() {
    // Cache of the latest response; while it is non-null, fetchPatterns redraws it instead of
    // calling the server, so each action that wants fresh data sets it to null first.
    var lastResult: PatternApi.PatternsResult? = null
    // Label of the last spinner choice handled, so a repeated selection report for the same label
    // starts no second request.
    private var selectedPattern: String? = null
    lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    private var stopped: Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_pattern, container, false)
        stopped = false
        UiHelper.helper.setButtonIcon(context!!, rootView.btn_search_pattern,
                R.drawable.ic_search_black_24dp)
        viewManager = LinearLayoutManager(context)
        rootView.recycler_pattern.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            recyclerView = this
        }
        // Spinner entries are the enum labels in declaration order, the same list fetchPatterns
        // searches to turn a label back into its code.
        val patternLabels: ArrayList<String> = PatternApi.PatternShape.values().mapTo(arrayListOf()) { it.label }
        rootView.spinner_pattern.adapter = SpinnerAdapter(context!!,
                patternLabels.toTypedArray())
        rootView.btn_search_pattern.setOnClickListener {
            lastResult = null
            fetchPatterns()
        }
        rootView.spinner_pattern.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val pattern = rootView.spinner_pattern.selectedItem as String
                if (pattern == this@PatternFragment.selectedPattern) return
                lastResult = null
                selectedPattern = pattern
                fetchPatterns()
            }
        }
        // A view recreated for a fragment that still holds a result draws it at once, with no
        // request.
        lastResult?.let(::showResult)

        UiHelper.helper.setButtonIcon(context!!, rootView.error.findViewById<AppCompatButton>(R.id.btn_retry),
                R.drawable.ic_refresh_black_24dp)
        rootView.error.findViewById<AppCompatButton>(R.id.btn_retry).setOnClickListener {
            lastResult = null
            fetchPatterns()
        }

        rootView.limit.findViewById<Button>(R.id.btn_purchase).setOnClickListener {
            // No user, or a blank phone number, leads to registration; a user with a phone but no
            // active membership goes to the membership screen with a source argument; an active
            // member stays here. The event is logged in every case.
            if (AppGlobals.accessor.appUser != null) {
                if (!AppGlobals.accessor.appUser!!.phoneNumber.isNullOrBlank()) {
                    if (!AppGlobals.accessor.appUser!!.isMembershipActive) {
                        navController().navigate(R.id.navigation_membership,
                                Bundle().apply { putString("source", "Patterns Limit") }, null)
                    }
                } else {
                    navController().navigate(R.id.navigation_register, null, null)
                }
            } else {
                navController().navigate(R.id.navigation_register, null, null)
            }
            UiHelper.helper.logEvent("Patterns Limit Purchase")
        }

        UiHelper.helper.applyFontRecursive(rootView as ViewGroup)
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        stopped = true
        super.onStop()
    }

    // A fragment started again without a new view, such as after the app comes back to the front,
    // draws again.
    override fun onStart() {
        super.onStart()
        stopped = false
    }

    private fun fetchPatterns() {
        if (lastResult != null) {
            showResult(lastResult!!)
            return
        }
        rootView.error.visibility = View.GONE
        rootView.txt_empty.visibility = View.GONE
        rootView.limit.visibility = View.GONE
        rootView.loading.visibility = View.VISIBLE
        val pattern = rootView.spinner_pattern.selectedItem as String
        // The first enum constant whose label equals the selected text supplies the code; a match
        // exists because the spinner entries come from those labels, and if labels repeat, the
        // earliest constant wins.
        ApiClient.serviceFactory.create(PatternApi::class.java)
                .fetchPatterns(PatternApi.PatternShape.values().filter { it.label == pattern }[0].code)
                .enqueue(PatternCallback(this, pattern))
    }

    fun showResult(result: PatternApi.PatternsResult) {
        // While stopped, nothing is drawn, so a result arriving after onStop leaves the views as
        // they were.
        if (stopped) return
        // Any positive limit, such as 3, shows the purchase notice and leaves the current list in
        // place; null or 0 falls through to the list.
        if (result.limit != null && result.limit!! > 0) {
            rootView.limit.findViewById<TextView>(R.id.txt_limit).text = "استفاده از این قابلیت محدودیت روزانه دارد.\n " +
                    "با خرید اشتراک می توانید بصورت نامحدود استفاده نمایید."
            rootView.limit.visibility = View.VISIBLE
            UiHelper.helper.logEvent("Patterns Limit Alert")
            return
        }
        // A new adapter is built for each result, receiving the nav controller and the last-update
        // text view.
        viewAdapter = PatternResultAdapter(result.patterns, navController(), rootView.txt_last_update)
        recyclerView.adapter = viewAdapter
        // The empty label is set here in both cases, because fetchPatterns hid it before the
        // request.
        if (result.patterns.isEmpty()) {
            rootView.txt_empty.visibility = View.VISIBLE
        } else {
            rootView.txt_empty.visibility = View.GONE
        }
    }

    private fun navController(): NavController {
        return NavHostFragment.findNavController(this)
    }
}
