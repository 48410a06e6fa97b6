/*
 * Shows a stock search screen with two lists: search results and a watch list of instruments with
 * buy and sell prices. Each text change in the SearchView goes to search, which sends queries of
 * two or more characters to StockSearchApi and hands the reply to SearchCallback together with
 * this fragment and the query. Shorter queries show the saved search history and the stored
 * watcher list instead. loadWatchers either reuses the cached watcherResponse or fetches from
 * WatcherApi, and renderWatchers builds one row view and one InstrumentPricesComponent per watcher
 * before giving them to WatcherAdapter. Focus on the search box switches which list and status
 * views are visible, and the destroyed flag stops both render methods after onDestroy.
 */
package ir.pelnevik.bourse.ui.search

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chart.ApiClient
import app.chart.AppGlobals
import app.chart.PrefsHolder
import app.chart.UiHelper
import app.adapters.SearchResultAdapter
import app.adapters.WatcherAdapter
import app.api.StockSearchApi
import app.api.WatcherApi
import app.api.WatcherApi.WatcherResult
import app.ui.search.SearchCallback
import app.viewmodel.base.EmptyViewModel as SearchViewModel
import ir.pelnevik.bourse.InstrumentPricesComponent
import ir.pelnevik.bourse.R
import ir.pelnevik.bourse.ui.instrument.InstrumentFragment
import helpers.extensions.common.ui.util.KeyboardUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date

class SearchFragment : Fragment() {

    /**
     * Inflated in onCreateView, and every later view lookup goes through it, so any method here
     * that touches views throws if it runs before onCreateView.
     */
    private lateinit var root: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * Never assigned in this class; the query listener reads it to re-render results without a new
     * request when the text has not changed.
     */
    var searchResults: ArrayList<StockSearchApi.SearchResult>? = null

    /**
     * Last successful watcher reply, stored by the delayed runnable in loadWatchers; a swipe
     * refresh sets it to null so the next load cannot reuse it.
     */
    var watcherResponse: WatcherResult? = null

    private lateinit var recyclerViewWatcher: RecyclerView
    private lateinit var viewAdapterWatcher: RecyclerView.Adapter<*>
    private lateinit var viewManagerWatcher: RecyclerView.LayoutManager

    /**
     * Set in onDestroy; renderWatchers and renderSearchResults return at once when it is true, so
     * replies that arrive late do not build adapters.
     */
    private var destroyed = false

    /**
     * Current search text; when it is empty at onCreateView, the history and stored watchers are
     * shown at once.
     */
    var query = ""

    /**
     * Parallel to rowViews: index i of both lists belongs to watcher i of the last rendered
     * result, and both lists are rebuilt by renderWatchers.
     */
    var instrumentComponents = ArrayList<InstrumentPricesComponent>()
    var rowViews = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
    }

    companion object {
        /**
         * Static accessor for Java callers; it throws if it is called before onCreateView has set
         * root.
         */
        @JvmStatic
        fun getRootView(fragment: SearchFragment) = fragment.root
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    /**
     * Writes the query under the key "query" and does not call the superclass method.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("query", query)
    }

    /**
     * Hides the keyboard through root's window token so it does not stay open after the fragment
     * leaves the screen.
     */
    override fun onPause() {
        super.onPause()
        context?.let { KeyboardUtils.inputMethodManager(it)?.hideSoftInputFromWindow(root.windowToken, 0) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        root = inflater.inflate(R.layout.fragment_search, container, false)

        viewManager = LinearLayoutManager(context)
        recyclerView = root.findViewById<RecyclerView>(R.id.recycler_search_result).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

        }

        // The divider follows the layout manager's orientation, which is vertical for a default
        // LinearLayoutManager.
        recyclerView.addItemDecoration(
                DividerItemDecoration(recyclerView.context,
                        (viewManager as LinearLayoutManager).orientation)
        )


        viewManagerWatcher = LinearLayoutManager(context)
        recyclerViewWatcher = root.findViewById<RecyclerView>(R.id.recycler_watcher).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManagerWatcher
            // Keeps up to 20 offscreen watcher rows bound, so their prebuilt row views are not
            // rebound while scrolling.
            setItemViewCacheSize(20)

        }

        val searchView = root.findViewById<SearchView>(R.id.search_index)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling; searching is
                // driven by text changes alone.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Non-empty text equal to the last query, with results already cached, is
                // re-rendered from memory; anything else, including empty text, updates query and
                // goes through search.
                if (newText.length > 0 && newText == query && searchResults != null) {
                    renderSearchResults(searchResults!!)
                } else {
                    query = newText
                    search(query)
                }

                return false
            }
        })

        // Only runs while query is still empty; the network load started below can replace the
        // watcher list later.
        if (query.length == 0) {
            renderSearchResults(PrefsHolder.accessor.getSearchHistory())
            renderWatchers(WatcherResult().apply { watchers = AppGlobals.accessor.watcherList })
        }

        val uiHelper = UiHelper.helper
        // The error and error_watcher views each hold their own btn_retry; index 0 reruns the
        // search for the current query and index 1 reloads the watchers.
        uiHelper.setButtonIcon(context!!, root.findViewById<View>(R.id.error).findViewById<AppCompatButton>(R.id.btn_retry), R.drawable.ic_refresh_black_24dp)
        root.findViewById<View>(R.id.error).findViewById<AppCompatButton>(R.id.btn_retry).setOnClickListener(RetryClickListener(0, this))


        uiHelper.setButtonIcon(context!!, root.findViewById<View>(R.id.error_watcher).findViewById<AppCompatButton>(R.id.btn_retry), R.drawable.ic_refresh_black_24dp)
        root.findViewById<View>(R.id.error_watcher).findViewById<AppCompatButton>(R.id.btn_retry).setOnClickListener(RetryClickListener(1, this))
        loadWatchers()

        val refreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        uiHelper.styleRefreshLayout(refreshLayout)
        // Clearing watcherResponse first forces loadWatchers to fetch; the swipe spinner is
        // stopped at once, and the separate loading view shows progress.
        root.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setOnRefreshListener {

            watcherResponse = null
            loadWatchers()

            if (root.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).isRefreshing) {
                root.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).isRefreshing = false
            }
        }

        uiHelper.applyFontRecursive(root as ViewGroup)

        uiHelper.applyFont(root.findViewById<SearchView>(R.id.search_index))

        // start forceShowKeyboard
        root.findViewById<SearchView>(R.id.search_index).setOnQueryTextFocusChangeListener { focusedView, hasFocus ->
            if (hasFocus) {
                // Runs after 100 ms and switches to search mode: watcher views are hidden and the
                // result list is shown.
                focusedView.postDelayed({
                    root.findViewById<View>(R.id.error_watcher).visibility = View.GONE

                    root.findViewById<View>(R.id.txt_empty_watcher).visibility = View.GONE
                    root.findViewById<View>(R.id.txt_empty).visibility = View.GONE
                    root.findViewById<View>(R.id.recycler_search_result).visibility = View.VISIBLE
                    root.findViewById<View>(R.id.recycler_watcher).visibility = View.GONE
                    // The empty message appears only for a loaded, empty result with a query of at
                    // least 2 characters, the same rule renderSearchResults uses.
                    if (searchResults != null && searchResults!!.size == 0 && query.length > 1) {
                        root.findViewById<View>(R.id.txt_empty).visibility = View.VISIBLE
                    }
                    // If activity is null, the non-null cast throws; the catch swallows that along
                    // with any other failure to show the keyboard.
                    try {
                        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(focusedView.findFocus(), 0)
                    } catch (ex: Exception) {

                    }
                }, 100)

            } else {

                // Losing focus returns to watch-list mode; the empty-watcher text is shown only
                // when the last reply held zero watchers.
                context?.let { KeyboardUtils.inputMethodManager(it)?.hideSoftInputFromWindow(root.windowToken, 0) }

                root.findViewById<View>(R.id.error).visibility = View.GONE
                root.findViewById<View>(R.id.txt_empty).visibility = View.GONE
                root.findViewById<View>(R.id.txt_empty).visibility = View.GONE
                root.findViewById<View>(R.id.recycler_search_result).visibility = View.GONE
                root.findViewById<View>(R.id.recycler_watcher).visibility = View.VISIBLE
                if (watcherResponse != null && watcherResponse!!.watchers.size == 0) {
                    root.findViewById<View>(R.id.txt_empty_watcher).visibility = View.VISIBLE
                }
            }
        }
        // end forceShowKeyboard
        return root
    }





    /**
     * Clears every status view first, so an earlier error or loading state does not linger when
     * the text changes.
     */
    private fun search(query: String) {
        root.findViewById<View>(R.id.error_watcher).visibility = View.GONE
        root.findViewById<View>(R.id.txt_empty_watcher).visibility = View.GONE
        root.findViewById<View>(R.id.error).visibility = View.GONE
        root.findViewById<View>(R.id.txt_empty).visibility = View.GONE
        root.findViewById<View>(R.id.loading).visibility = View.GONE
        // Queries under 2 characters never reach the network: one character shows the history just
        // as an empty box does.
        if (query.length < 2) {
            renderSearchResults(PrefsHolder.accessor.getSearchHistory())
            renderWatchers(WatcherResult().apply { watchers = AppGlobals.accessor.watcherList })

            return
        }
        root.findViewById<View>(R.id.loading).visibility = View.VISIBLE

        val searchApi = ApiClient.serviceFactory.create(StockSearchApi::class.java)
        val stockResultCall = searchApi.searchStock(query, 5)
        // The reply is handled by SearchCallback, which receives this fragment and the query the
        // request was sent for.
        stockResultCall.enqueue(SearchCallback(this, query))
    }

    /**
     * First pass builds one buy_sell_row view per watcher, in the same order as result.watchers,
     * so WatcherAdapter can match rows to watchers by index.
     */
    fun renderWatchers(result: WatcherResult) {
        if (destroyed) return
        rowViews.clear()
        for (watcher in result.watchers) {
            val buySellRows = ArrayList<InstrumentFragment.BuySellRow>()
            // Each watcher gets exactly one BuySellRow, built from its buy and sell queues, so the
            // inner loop runs once.
            buySellRows.add(InstrumentFragment.BuySellRow(watcher.buyQueues, watcher.sellQueues, 0))
            val otherView = ArrayList<View>()
            val prevPrice = watcher.price
            val queueMaxVolume = watcher.queueMaxVolume
            for (buySellRow in buySellRows) {
                // context!! throws if the fragment has no context at this point; the destroyed
                // check does not cover that case.
                val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val row = inflater.inflate(R.layout.buy_sell_row, null)
                val buyCount = buySellRow.buyCount
                val buyVolume = buySellRow.buyVolume
                val buyPrice = buySellRow.buyPrice
                val sellCount = buySellRow.sellCount
                val sellVolume = buySellRow.sellVolume
                val sellPrice = buySellRow.sellPrice
                row.findViewById<TextView>(R.id.txt_buy_count).text = buyCount.toString()
                row.findViewById<TextView>(R.id.txt_buy_volume).text = java.text.NumberFormat.getInstance().format(buyVolume)
                row.findViewById<TextView>(R.id.txt_buy_price).text = NumberFormat.getInstance().format(buyPrice)
                row.findViewById<TextView>(R.id.txt_sell_count).text = sellCount.toString()
                row.findViewById<TextView>(R.id.txt_sell_volume).text = java.text.NumberFormat.getInstance().format(sellVolume)
                row.findViewById<TextView>(R.id.txt_sell_price).text = NumberFormat.getInstance().format(sellPrice)
                var textPercent: Float
                // A zero buy price leaves the percent label blank and skips the division against
                // the watcher price.
                if (buyPrice == 0) {
                    row.findViewById<TextView>(R.id.txt_buy_price_percent).text = ""
                } else {
                    // The change against watcher.price is scaled by 10000, passed to KeyboardUtils.round, then
                    // divided by 100. For example, buyPrice 1050 and price 1000 give 0.05 * 10000
                    // = 500 going into KeyboardUtils.round.
                    textPercent = KeyboardUtils.round((buyPrice - prevPrice).toFloat() / prevPrice.toFloat() * 10000) / 100.0f
                    row.findViewById<TextView>(R.id.txt_buy_price_percent).text = "(%$textPercent)"
                    // Green for a positive change, red for a negative one, and black when the
                    // rounded change is exactly zero.
                    val buyPriceColor: Int
                    if (textPercent > 0) {
                        buyPriceColor = ContextCompat.getColor(context!!, R.color.colorGreen)
                    } else if (textPercent < 0) {
                        buyPriceColor = ContextCompat.getColor(context!!, R.color.colorRed)
                    } else {
                        buyPriceColor = Color.BLACK
                    }
                    (row.findViewById(R.id.txt_buy_price_percent) as TextView).setTextColor(buyPriceColor)
                }
                if (sellPrice == 0) {
                    row.findViewById<TextView>(R.id.txt_sell_price_percent).text = ""
                } else {
                    // Same scaling and rounding as the buy side, measured against the same watcher
                    // price.
                    textPercent =
                        KeyboardUtils.round((sellPrice - prevPrice).toFloat() / prevPrice.toFloat() * 10000) / 100.0f
                    (row.findViewById(R.id.txt_sell_price_percent) as TextView).text = "(%$textPercent)"
                    (row.findViewById(R.id.txt_sell_price_percent) as TextView).setTextColor(
                        if (textPercent > 0) {
                            ContextCompat.getColor(context!!, R.color.colorGreen)
                        } else if (textPercent < 0) {
                            ContextCompat.getColor(context!!, R.color.colorRed)
                        } else {
                            Color.BLACK
                        }
                    )
                }
                // volume bars are sized relative to the largest queue volume
                var percent = buyVolume
                    .toDouble() / queueMaxVolume.toDouble()
                // When queueMaxVolume and the volume are both 0, 0.0/0.0 is NaN, and this resets
                // it to 0. The buy guideline then moves from 0.675 toward 0.9: half the maximum
                // volume gives 0.675 + 0.5 × 0.225 = 0.7875.
                if (java.lang.Double.isNaN(percent)) {
                    percent = 0.0
                }
                (row.findViewById(R.id.guideline_buy_volume) as Guideline)
                    .setGuidelinePercent((0.675f + percent * 0.225f).toFloat())
                // The sell guideline grows the other way from 0.325: a volume equal to the maximum
                // gives 0.325 − 0.225 = 0.1.
                var sellPercent = sellVolume
                    .toDouble() / queueMaxVolume.toDouble()
                if (java.lang.Double.isNaN(sellPercent)) {
                    sellPercent = 0.0
                }
                (row.findViewById(R.id.guideline_sell_volume) as Guideline)
                    .setGuidelinePercent((0.325f - sellPercent * 0.225f).toFloat())
                // A buy price below lowAskPrice, or not positive, shows the disabled overlay and
                // gives the volume text the price text's color.
                if (buyPrice < watcher.lowAskPrice || buyPrice <= 0) {
                    (row.findViewById(R.id.img_buy_disable) as ImageView).visibility =
                        View.VISIBLE
                    (row.findViewById(R.id.txt_buy_volume) as TextView).setTextColor((row.findViewById(R.id.txt_buy_price) as TextView).currentTextColor)
                }
                // A sell price above highAskPrice, or not positive, gets the same disabled
                // treatment on the sell side.
                if (sellPrice > watcher.highAskPrice || sellPrice <= 0) {
                    (row.findViewById(R.id.img_sell_disable) as ImageView).visibility =
                        View.VISIBLE
                    (row.findViewById(R.id.txt_sell_volume) as TextView).setTextColor((row.findViewById(R.id.txt_sell_price) as TextView).currentTextColor)
                }
                (row.findViewById(R.id.container_buy_sell) as ConstraintLayout).setPadding(0, 0, 0, 0)
                UiHelper.helper.applyFontRecursive(row as ViewGroup)
                otherView.add(row)
            }
            // Falls back to an empty View when no row was built, so rowViews stays the same length
            // as the watcher list.
            rowViews.add(if (otherView.size > 0) otherView[0] else View(context))
        }

        // Cleared before the second pass so repeated renders do not leave components from an older
        // result in the list.
        instrumentComponents.clear()

        for (watcher in result.watchers) {
            val instrumentPricesComponent = InstrumentPricesComponent(context!!)
            // Passes the watcher's seven prices with 1 as the last argument; the label reset and
            // percent display come after the layout.
            instrumentPricesComponent.layoutPrices(watcher.price,
                watcher.lowAskPrice,
                watcher.highAskPrice,
                watcher.lowPrice,
                watcher.highPrice,
                watcher.lastTradePrice,
                watcher.finalPrice,
                1)
            instrumentPricesComponent.resetPriceLabels()
            instrumentPricesComponent.showPercentLabels()
            instrumentComponents.add(instrumentPricesComponent)
        }
        // A new adapter is built on each render, replacing the old one together with its row and
        // component lists.
        viewAdapterWatcher =
            WatcherAdapter(result.watchers,
                findNavController(),
                instrumentComponents,
                rowViews)

        recyclerViewWatcher.adapter = viewAdapterWatcher

        // The empty-watcher message follows the size of the list just rendered.
        if (result.watchers.size == 0) {

            root.findViewById<View>(R.id.txt_empty_watcher).visibility = View.VISIBLE
        } else {

            root.findViewById<View>(R.id.txt_empty_watcher).visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter for every call. An empty list shows the empty message only for queries
     * longer than one character, so an empty history with a short query shows nothing.
     */
    fun renderSearchResults(result: ArrayList<StockSearchApi.SearchResult>) {
        if (destroyed)
            return

        viewAdapter = SearchResultAdapter(result, findNavController())
        recyclerView.adapter = viewAdapter

        if (result.size == 0 && query.length > 1) {

            root.findViewById<View>(R.id.txt_empty).visibility = View.VISIBLE
        } else {

            root.findViewById<View>(R.id.txt_empty).visibility = View.GONE
        }

    }

    /**
     * Reuses the cached reply when its size equals the stored watch list and its last entry has a
     * non-blank instrumentName. For example, 3 cached against 3 stored with a named last entry
     * renders from cache, while 2 cached against 3 stored fetches again.
     */
    fun loadWatchers() {

        // reuse the cached response when it covers the whole watch list
        if (watcherResponse != null && watcherResponse!!.watchers.size == AppGlobals.accessor.getWatcherList().size) {
            if (watcherResponse!!.watchers.size == 0 || !watcherResponse!!.watchers[watcherResponse!!.watchers.size - 1].instrumentName.isBlank()) {
                renderWatchers(watcherResponse!!)
                return
            }
        }

        // Hides both error and empty views and shows the shared loading view before the request
        // starts.
        root.findViewById<View>(R.id.error).visibility = View.GONE
        root.findViewById<View>(R.id.txt_empty).visibility = View.GONE
        root.findViewById<View>(R.id.error_watcher).visibility = View.GONE
        root.findViewById<View>(R.id.txt_empty_watcher).visibility = View.GONE
        root.findViewById<View>(R.id.loading).visibility = View.VISIBLE
        val watcherApi = ApiClient.serviceFactory.create(WatcherApi::class.java)
        val watcherResultCall = watcherApi.getWatchers(Date())
        watcherResultCall.enqueue(object : Callback<WatcherResult> {
            override fun onResponse(call: Call<WatcherResult>, response: Response<WatcherResult>) {

                val resp = response.body()
                if (resp != null) {
                    // Rendering waits 100 ms on a Handler bound to the calling thread's looper.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            // Any exception from renderWatchers is swallowed, so the watch list is
                            // still saved and the loading view still hidden.
                            try {
                                renderWatchers(resp)
                            } catch (ignored: Exception) {
                            }

                            // Saves the fetched watchers as the stored list, so the next cache
                            // check compares against this reply's size.
                            if (resp.watchers != null) {
                                AppGlobals.accessor.setWatcherList(resp.watchers)
                            }
                            root.findViewById<View>(R.id.loading).visibility = View.GONE
                            // Set only after rendering, so a loadWatchers call inside the 100 ms
                            // window still fetches again.
                            watcherResponse = resp
                        }
                    }, 100)
                } else {

                    // A reply without a body is shown as the watcher error, with a retry button
                    // that calls loadWatchers.
                    root.findViewById<View>(R.id.error_watcher).visibility = View.VISIBLE
                    root.findViewById<View>(R.id.loading).visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<WatcherResult>, t: Throwable) {

                // Network failures show the same watcher error and hide the loading view; no
                // cached data is shown in their place.
                root.findViewById<View>(R.id.error_watcher).visibility = View.VISIBLE
                root.findViewById<View>(R.id.loading).visibility = View.GONE
            }
        })
    }

    /**
     * The index picks the action: 0 reruns search with the owner's current query, 1 reloads
     * watchers, and any other index does nothing. The owner is typed Any and cast to
     * SearchFragment on each click.
     */
    private class RetryClickListener internal constructor(private val index: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> (owner as SearchFragment).search(owner.query)
                1 -> (owner as SearchFragment).loadWatchers()
            }
        }
    }
}
