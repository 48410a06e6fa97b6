/*
 * Shows the user's inbox from InboxApi, split by message type into the three tabs of a
 * SegmentedControl. loadInbox enqueues the request. A response with a body is stored in inbox and
 * passed to showInbox, which recounts unseen items for the tab labels and builds a fresh
 * InboxAdapter with only the items of inboxType. Tab taps change inboxType and refilter the stored
 * result without a new request. InboxAdapter is handed the relative_full overlay and photo_view;
 * the close icon or the back key hides that overlay.
 */
package ir.pelnevik.bourse.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.InboxAdapter
import app.api.InboxApi
import app.api.InboxApi.InboxResult
import app.chart.ApiClient
import app.chart.UiHelper
import app.chart.ViewIds
import com.github.chrisbanes.photoview.PhotoView
import ir.pelnevik.bourse.MainActivity
import ir.pelnevik.bourse.R
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl
import retrofit2.Call
import retrofit2.Response
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener

class InboxFragment : Fragment() {
    lateinit var root: View

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Set only after a response with a body, and it gates the badge reset in onStop.
     */
    private var loaded = false
    /**
     * True from onPause until onResume; showInbox skips all UI work while it is set.
     */
    private var paused = false
    /**
     * Last successful result, kept so tab taps can refilter without reloading; it is checked with
     * isInitialized before use.
     */
    private lateinit var inbox: InboxResult

    /**
     * Message type currently shown: 1, 2 or 3, compared with each item's type. The default 1
     * selects the third segment.
     */
    private var inboxType = 1
    /**
     * Unseen counts per type, -1 until the first updateCounts.
     */
    private var publicCount = -1
    private var educationCount = -1
    private var personalCount = -1


    override fun onStop() {
        // The badge is cleared only after a successful load, so a failed or pending load leaves it
        // as it was; nothing happens if the host is not a MainActivity.
        if (loaded) {
            val mainActivity: MainActivity? = activity as? MainActivity
            mainActivity?.setMenuBadge(R.id.navigation_inbox, 0)
        }

        super.onStop()

    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    /**
     * Shared click handler: 0 reloads the inbox, 1 hides the relative_full overlay, and other
     * values do nothing; fragment must be an InboxFragment or the cast throws.
     */
    class ButtonClickListener(private val button: Int, private val fragment: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (button) {
                0 -> retryLoad(fragment as InboxFragment)
                1 -> {
                    val root = getRoot(fragment as InboxFragment)
                    root.findViewById<RelativeLayout>(ViewIds.relative_full).visibility = View.GONE
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        root = inflater.inflate(R.layout.fragment_inbox, container, false)

        viewManager = LinearLayoutManager(context)

        recyclerView = root.findViewById<RecyclerView>(ViewIds.recycler_inbox).apply {
            // use a linear layout manager
            setHasFixedSize(true)
            layoutManager = viewManager
        }
        // Retrofit delivers the callback on the main thread after onCreateView returns, so the
        // callback reads the inboxType set just below.
        loadInbox()

        val type = arguments?.getInt("type")
        // An absent, zero or negative argument keeps the default type 1.
        if (type != null && type > 0) {
            inboxType = type
        }
        // Maps type to segment column, the inverse of the click mapping below: 3 goes to column 1,
        // 1 goes to column 2, and anything else (type 2) goes to column 0.
        when (inboxType) {
            3 -> root.findViewById<SegmentedControl>(ViewIds.segmented_inbox).setSelectedSegment(1)
            1 -> root.findViewById<SegmentedControl>(ViewIds.segmented_inbox).setSelectedSegment(2)
            else -> root.findViewById<SegmentedControl>(ViewIds.segmented_inbox).setSelectedSegment(0)
        }
        root.findViewById<SegmentedControl>(ViewIds.segmented_inbox).addOnSegmentClickListener(object : OnSegmentClickListener {
            override fun onSegmentClick(segmentedControl: SegmentViewHolder) {
                val index = segmentedControl.column
                // Column 0 is type 2, 1 is type 3 and 2 is type 1; this must match the label order
                // in updateCounts.
                val type: Int = when (index) {
                    0 -> 2
                    1 -> 3
                    2 -> 1
                    else -> 0
                }
                // Kept so a retry after an error, or the first load, shows the tapped tab.
                inboxType = type
                // Before the first successful load there is nothing to filter, and the loadInbox
                // callback later uses the tapped type.
                if (this@InboxFragment::inbox.isInitialized) showInbox(this@InboxFragment, inbox, type)
            }

        })

        UiHelper.helper.setButtonIcon(context!!, root.findViewById<View>(ViewIds.error).findViewById<AppCompatButton>(ViewIds.btn_retry), R.drawable.ic_refresh_black_24dp)
        // The retry button inside the error view re-enqueues the request through
        // ButtonClickListener 0.
        root.findViewById<View>(ViewIds.error).findViewById<AppCompatButton>(ViewIds.btn_retry).setOnClickListener(ButtonClickListener(0, this))

        root.findViewById<ImageView>(ViewIds.img_close).setOnClickListener(ButtonClickListener(1, this))

        UiHelper.applyFontRecursive(root as ViewGroup)

        UiHelper.logEvent("Inbox")

        return root
    }

    companion object {
        /**
         * Does nothing while paused, from onPause until onResume.
         */
        private fun showInbox(fragment: InboxFragment, data: InboxResult, filterType: Int) {
            // A result arriving while paused is still stored in inbox but is not shown until a
            // later tab tap or reload.
            if (!fragment.paused) {
                fragment.updateCounts(data)
                // Copies the matching items into a new list; with filterType 3, only items whose
                // type is 3 reach the adapter. Their selected flags are reset, so each tab switch
                // starts with nothing selected.
                val filtered = ArrayList(data.inbox.filter { x -> x.type == filterType })
                for (item in filtered) {
                    item.selected = false
                }
                // A new adapter is built on every call instead of updating the existing one.
                fragment.viewAdapter = InboxAdapter(filtered, fragment.root.findViewById(ViewIds.relative_full), fragment.root.findViewById(ViewIds.photo_view))
                fragment.recyclerView.adapter = fragment.viewAdapter

                // The empty text follows the size of the whole result, not of the filtered list.
                if (data.inbox.size == 0) {
                    fragment.root.findViewById<TextView>(ViewIds.txt_empty).visibility = View.VISIBLE
                } else {
                    fragment.root.findViewById<TextView>(ViewIds.txt_empty).visibility = View.GONE
                }
            }
        }

        private fun getRoot(fragment: InboxFragment): View {
            return fragment.root
        }

        private fun retryLoad(fragment: InboxFragment) {
            fragment.loadInbox()
        }
    }

    /**
     * Counts unseen items per type and writes them into the three segment labels. For example, 3
     * unseen type-2 items turn the first label into its word followed by " (3)"; a count of 0
     * leaves the bare word.
     */
    fun updateCounts(result: InboxResult) {
        publicCount = result.inbox.count { x -> x.type == 1 && !x.seen }
        personalCount = result.inbox.count { x -> x.type == 2 && !x.seen }
        educationCount = result.inbox.count { x -> x.type == 3 && !x.seen }

        var personal = "شخصی"
        var education = "آموزشی"
        var public = "عمومی"

        if (personalCount > 0) {
            personal = "شخصی (" + personalCount + ")"
        }
        if (educationCount > 0) {
            education = "آموزشی (" + educationCount + ")"
        }
        if (publicCount > 0) {
            public = "عمومی (" + publicCount + ")"
        }

        // Walks the SegmentedControl's view tree: child 0 holds a row whose children are the
        // segments, each with its text view at index 0. A different structure makes these casts
        // throw.
        val parent = ((root.findViewById<SegmentedControl>(ViewIds.segmented_inbox)
                .getChildAt(0) as ViewGroup)
                .getChildAt(0) as ViewGroup)
        val personalLabel = ((parent).getChildAt(0) as ViewGroup).getChildAt(0) as AppCompatTextView
        val educationLabel = ((parent).getChildAt(1) as ViewGroup).getChildAt(0) as AppCompatTextView
        val publicLabel = ((parent).getChildAt(2) as ViewGroup).getChildAt(0) as AppCompatTextView

        personalLabel.text = personal
        educationLabel.text = education
        publicLabel.text = public

    }

    private fun loadInbox() {
        // Error and empty views are hidden and the spinner shown before each request, so a retry
        // starts from a clean state.
        root.findViewById<View>(ViewIds.error).visibility = View.GONE
        root.findViewById<TextView>(ViewIds.txt_empty).visibility = View.GONE
        root.findViewById<View>(ViewIds.loading).visibility = View.VISIBLE

        val call = ApiClient.serviceFactory.create(InboxApi::class.java).inboxes
        call.enqueue(object : retrofit2.Callback<InboxResult> {
            override fun onResponse(call: Call<InboxResult>, response: Response<InboxResult>) {
                val data = response.body()
                // A null body, such as on an HTTP error status, is handled like a network failure
                // and shows the retry view.
                if (data != null) {
                    // Stored before showInbox so later tab taps can refilter it.
                    inbox = data
                    showInbox(this@InboxFragment, data, inboxType)
                    loaded = true
                    root.findViewById<View>(ViewIds.loading).visibility = View.GONE
                } else {
                    root.findViewById<View>(ViewIds.error).visibility = View.VISIBLE
                    root.findViewById<View>(ViewIds.loading).visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<InboxResult>, t: Throwable) {
                root.findViewById<View>(ViewIds.error).visibility = View.VISIBLE
                root.findViewById<View>(ViewIds.loading).visibility = View.GONE
            }

        })
    }

    override fun onResume() {
        super.onResume()
        paused = false

        // The view is non-null here because onCreateView returned root.
        val v = view!!

        // The root must be focusable and focused to receive key events, so this is redone on every
        // resume.
        v.isFocusableInTouchMode = true
        v.requestFocus()
        v.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // keyCode == 4 is for back button
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    val relativeLayout = root.findViewById<RelativeLayout>(ViewIds.relative_full)
                    // Back closes the image overlay only when it is showing, clearing the photo
                    // and consuming the event; returning false otherwise lets back behave as
                    // usual.
                    if (relativeLayout.visibility == View.VISIBLE) {
                        root.findViewById<RelativeLayout>(ViewIds.relative_full).visibility = View.GONE
                        root.findViewById<PhotoView>(ViewIds.photo_view).setImageDrawable(null)
                        root.findViewById<PhotoView>(ViewIds.photo_view).setImageResource(0)

                        return true
                    }
                }

                return false
            }
        })
    }
}
