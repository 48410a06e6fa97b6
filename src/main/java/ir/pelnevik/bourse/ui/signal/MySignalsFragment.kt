/*
 * Shows the user's own signals in a RecyclerView, with a floating button that opens registration
 * or the new-signal screen and a checkbox for IPO notifications. When any of the three signal-type
 * lists cached in AppGlobals.accessor is missing, the type catalogue is requested first through
 * MySignalsCallback; otherwise loadSignals runs at once. loadSignals switches between the loading,
 * error and empty views around a fetchMySignals request and installs a fresh SignalAdapter on
 * success. The isDestroyed flag, set in onDestroy, keeps the asynchronous callbacks from touching
 * views after the fragment is gone.
 */
package ir.pelnevik.bourse.ui.signal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.pelnevik.bourse.R

import app.chart.ApiClient
import app.chart.AppGlobals
import app.chart.SnackbarHelper
import app.chart.UiHelper
import app.adapters.SignalAdapter
import app.api.SignalApi
import app.api.SignalApi.MySignal
import app.api.UserApi
import app.signal.IpoNotifRequest
import app.signal.MySignalsCallback

import kotlinx.android.synthetic.main.fragment_my_signals.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 */
class MySignalsFragment : Fragment() {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    lateinit var root: View
    /**
     * Set to true only in onDestroy; it is public, so callbacks outside the fragment can read it
     * as well as loadSignals.
     */
    var isDestroyed: Boolean = false
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_my_signals, container, false)
        viewManager = LinearLayoutManager(context)
         recyclerView = root.recycler_my_signals.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

        }
        // A downward scroll (dy > 0) hides the button and an upward scroll shows it; dy == 0
        // leaves it as it is.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0)
                // Scrolling down
                    root.fab_new_signal.hide()
                else if (dy < 0)
                // Scrolling up
                    root.fab_new_signal.show()
            }
        })
        root.fab_new_signal.setOnClickListener {
            // The safe call makes a missing user count as blank too, so anyone without a stored
            // phone number goes to registration with a warning instead of the new-signal screen.
            if (AppGlobals.accessor.getAppUser()?.phoneNumber.isNullOrBlank()) {
                findNavController().navigate(R.id.navigation_register)

                SnackbarHelper.showWarningLong(root, "برای ثبت هشدار باید ثبت نام کنید")
                UiHelper.helper.logEvent("Instrument Add Alarm Register Alert")
            } else {
                // The new-signal destination receives its screen title through the "title"
                // argument.
                val bundle = Bundle().apply {
                    putString("title", "هشدار جدید")
                }
                findNavController().navigate(R.id.navigation_new_signal, bundle)
            }
        }
        // Without one of the three signal-type lists, the type catalogue is requested through
        // MySignalsCallback; otherwise the user's own list is loaded.
        if (AppGlobals.accessor.generalItems==null||AppGlobals.accessor.indicatorItems==null||AppGlobals.accessor.parameterItems==null){
            // The spinner is shown and the error and empty views are hidden before the type
            // request, matching the state that loadSignals sets.
            root.error.visibility = View.GONE
            root.txt_empty.visibility = View.GONE
            root.loading.visibility = View.VISIBLE
            ApiClient.serviceFactory.create(SignalApi::class.java).fetchSignalTypes().enqueue(MySignalsCallback(this))
        }else loadSignals()
        // The box is only ever set to checked here; when isIpoNotif is not true, the layout's
        // default state stays.
        if (AppGlobals.accessor.getAppUser()!=null)
            if (AppGlobals.accessor.getAppUser()?.isIpoNotif == true)
                root.check_ipo.isChecked=true
        root.check_ipo.onClick {
            // The click arrives after the box has toggled, so isChecked is the new wanted state;
            // the box is disabled while the request built from it runs.
            root.check_ipo.isEnabled = false
            IpoNotifRequest(this@MySignalsFragment, root.check_ipo.isChecked).run()
        }
        UiHelper.helper.setButtonIcon(context!!,root.error.btn_retry,R.drawable.ic_refresh_black_24dp)
        // Retry reloads only the user's list, not the type catalogue.
        root.error.btn_retry.setOnClickListener {
            loadSignals()
        }
        // Applies the font to the whole inflated hierarchy, so root must be a ViewGroup.
        UiHelper.helper.applyFontRecursive(root as ViewGroup)
        return root
    }

    companion object {
        @JvmStatic
        fun getRootView(fragment: MySignalsFragment) = fragment.root
    }

    override fun onDestroy() {
        isDestroyed = true
        super.onDestroy()

    }

    /**
     * -----------------------------------------------------------------------------
     * Helpers
     * -----------------------------------------------------------------------------
     */

    fun loadSignals(){
        // Each load starts from the same state: only the spinner is visible.
        root.error.visibility = View.GONE
        root.txt_empty.visibility = View.GONE
        root.loading.visibility = View.VISIBLE
        ApiClient.serviceFactory.create(SignalApi::class.java).fetchMySignals().enqueue(object : Callback<ArrayList<MySignal>> {
            // On a network failure, the error panel with its retry button replaces the spinner,
            // unless the fragment is already destroyed.
            override fun onFailure(call: Call<ArrayList<MySignal>>, t: Throwable) {
                if (!isDestroyed) {
                    root.error.visibility = View.VISIBLE
                    root.loading.visibility = View.GONE
                }
            }

            override fun onResponse(call: Call<ArrayList<MySignal>>, response: Response<ArrayList<MySignal>>) {
                if (!isDestroyed) {
                    // Each successful response builds a new adapter; for example, 0 items shows
                    // txt_empty and 3 items hide it.
                    response.body()?.let {

                        if (!isDestroyed) {

                            viewAdapter = SignalAdapter(it,findNavController())
                            recyclerView.adapter = viewAdapter
                            if (it.size==0)
                                root.txt_empty.visibility = View.VISIBLE
                            else
                                root.txt_empty.visibility = View.GONE
                        }
                        root.loading.visibility = View.GONE
                    }
                    // A missing body, as Retrofit gives for non-2xx responses, shows the error
                    // panel just like a failure does.
                    if (response.body() == null) {
                        root.error.visibility = View.VISIBLE
                        root.loading.visibility = View.GONE
                    }
                }
            }

        })
    }
}
