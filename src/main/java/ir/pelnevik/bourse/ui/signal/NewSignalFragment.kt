/*
 * Runs a form that creates a new signal or edits an existing one, then sends it with
 * `SignalApi.createSignal`. A segmented control picks the signal type, and the subtype spinner is
 * filled from `AppGlobals.accessor.getItemsForType`. The instrument box sends a stock search as
 * the user types, and `showInstrumentSuggestions` shows the results. On submit, `submitSignal`
 * reads `signalType`, `signalCount`, `editing` and the spinners, and sends the request to
 * `NewSignalCallback`. The `instrumentSelected` flag is shared between the item-click listener,
 * the edit and name arguments, and `showInstrumentSuggestions`. Its job is to stop a programmatic
 * text change or a picked item from reopening the drop-down.
 */
package ir.pelnevik.bourse.ui.signal

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.fragment.app.Fragment
import app.chart.ApiClient.serviceFactory as ApiClient
import app.chart.AppGlobals
import app.chart.SnackbarHelper
import app.chart.UiHelper
import app.chart.ViewIds
import app.adapters.SpinnerAdapter
import app.api.SignalApi
import app.api.SignalApi.MySignal
import app.api.StockSearchApi
import app.signal.NewSignalCallback
import app.signal.MySignalsCountCallback
import app.signal.NewSignalInstrumentsCallback
import app.signal.NewSignalTypesCallback
import ir.pelnevik.bourse.R
import java.util.ArrayList
import java.util.Date
import androidx.navigation.fragment.findNavController
import helpers.extensions.common.ui.util.KeyboardUtils
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl

class NewSignalFragment : Fragment() {

    companion object {
        /**
         * Static accessor for callers outside this class; `root` is lateinit, so calling it before
         * `onCreateView` throws `UninitializedPropertyAccessException`.
         */
        @JvmStatic
        fun getRootView(fragment: NewSignalFragment) = fragment.root

        /**
         * Stops early at three points: a null subtype list shows an error, a bad value for a
         * non-GENERAL type shows an error, and the signal limit sends the user to the membership
         * screen. Only when all three pass does it build a `MySignal` and enqueue the request.
         */
        private fun submitSignal(signalFragment: NewSignalFragment) {
            // `context!!` throws if the fragment is no longer attached.
            val imm = KeyboardUtils.inputMethodManager(signalFragment.context!!)
            imm.hideSoftInputFromWindow(signalFragment.root.windowToken, 0)

            val allTypes = AppGlobals.accessor.getItemsForType (signalFragment.signalType)
            if (allTypes != null) {
                if (signalFragment.signalType != SignalApi.SignalGroup.GENERAL.code) {
                    // Both empty text and unparsable text end as null, so "12.5" passes while ""
                    // or "abc" stops with an error snackbar.
                    val valueNumber: Float? = if (signalFragment.root.findViewById<EditText>(ViewIds.edit_value).text.isEmpty())
                        null
                    else
                        signalFragment.root.findViewById<EditText>(ViewIds.edit_value).text.toString().toFloatOrNull()

                    if (valueNumber == null) {
                        SnackbarHelper.showError(signalFragment.root, "مقدار صحیحی وارد نکرده اید!")
                        return
                    }
                }

                // Creating more than 3 signals requires an active membership
                if (signalFragment.signalCount >= 3 && !signalFragment.editing) {
                    // A null app user counts as having no active membership.
                    val met = AppGlobals.accessor.getAppUser()?.isMembershipActive ?: false
                    if (!met) {
                        val args = Bundle()
                        args.putString( "source", "MySignal Limit")
                        // Opens the membership screen with a "source" argument and returns without
                        // sending anything.
                        signalFragment.findNavController().navigate(R.id.navigation_membership, args, null)

                        SnackbarHelper.showWarningLong(signalFragment.root, "برای ثبت بیش از 3 هشدار باید اشتراک خریداری نمایید")

                        UiHelper.logEvent("MySignal Limit Membership Alert")

                        return
                    }
                }

                // Positions in this spinner line up with `allTypes` because
                // `populateIndicatorTypes` built its adapter from the same list in the same order.
                // An empty spinner reports position -1, and indexing with it throws.
                val selectedIndicatorType = allTypes[signalFragment.root.findViewById<Spinner>(ViewIds.spinner_indicator_type).selectedItemPosition].typeId
                val selectedInstrument = signalFragment.root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).text.toString()

                // For every type except GENERAL, the float check above has already accepted this
                // text, so this parse succeeds on that path. GENERAL sends no value.
                val valueNumber: Double? = if (signalFragment.signalType != SignalApi.SignalGroup.GENERAL.code && signalFragment.root.findViewById<EditText>(ViewIds.edit_value).text.length > 0)
                    signalFragment.root.findViewById<EditText>(ViewIds.edit_value).text.toString().toDouble()
                else
                    null

                // The value-type position decides which single field carries the number: 0 fills
                // `minValue`, 1 fills `value` and 2 fills `maxValue`. For example, position 2 with
                // "150" gives `maxValue` 150.0 and leaves the other two null. For GENERAL, all
                // three stay null.
                val minValue: Double? = when (signalFragment.root.findViewById<Spinner>(ViewIds.spinner_value_type).selectedItemPosition) {
                    0 -> valueNumber
                    1 -> null
                    2 -> null
                    else -> null
                }

                val value: Double? = when (signalFragment.root.findViewById<Spinner>(ViewIds.spinner_value_type).selectedItemPosition) {
                    0 -> null
                    1 -> valueNumber
                    2 -> null
                    else -> null
                }

                val maxValue: Double? = when (signalFragment.root.findViewById<Spinner>(ViewIds.spinner_value_type).selectedItemPosition) {
                    0 -> null
                    1 -> null
                    2 -> valueNumber
                    else -> null
                }

                // The id is null for a new signal and is the loaded signal's id when editing; the
                // timestamp is the current time.
                val signal = MySignal(signalFragment.signalType, selectedIndicatorType, signalFragment.mySignal?.getId(), selectedInstrument, "", value, minValue, maxValue, Date(), "", "", "")
                val request = ApiClient.create(SignalApi::class.java).createSignal(signal)
                request.enqueue(NewSignalCallback(signalFragment))
            } else {
                SnackbarHelper.showError(signalFragment.root, "مشکلی در ثبت هشدار به وجود آمد!")
            }
        }
    }

    /**
     * Action 0 submits and action 1 goes back; any other code throws. `target` must be a
     * `NewSignalFragment`, or the cast throws.
     */
    private class SignalButtonListener constructor(private val action: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(view: View?) = when (action) {
            0 -> {
                val signalFragment = target as NewSignalFragment
                submitSignal(signalFragment)
            }
            1 -> {
                val signalFragment = target as NewSignalFragment
                signalFragment.findNavController().navigateUp()
                // `navigateUp` returns a Boolean, so the explicit `Unit` keeps both branches
                // matching `onClick`'s return type.
                Unit
            }
            else -> { throw NullPointerException() }
        }
    }

    lateinit var root: View
    /**
     * Comes from the "mySignal" argument; it is non-null only in edit mode.
     */
    var mySignal: MySignal? = null
    /**
     * When true, the next suggestion result does not open the drop-down;
     * `showInstrumentSuggestions` then clears it, so exactly one result is suppressed.
     */
    var instrumentSelected = false
    var instrumentQuery = ""
    /**
     * Compared against 3 in `submitSignal`; it stays 0 until something outside `onCreateView` sets
     * it.
     */
    var signalCount = 0
    var editing = false
    /**
     * Set to true in `onDestroy`.
     */
    var stopped = false

    override fun onDestroy() {
        stopped = true
        super.onDestroy()
    }

    /**
     * Fills the subtype spinner with type names in list order. For GENERAL it hides the value
     * inputs, and otherwise shows them. If the list is null, the spinner and the visibility are
     * left unchanged.
     */
    fun populateIndicatorTypes(type: Int) {
        val allTypes = AppGlobals.accessor.getItemsForType (type)

        if (allTypes != null) {
            val types = mutableListOf<String>()

            for (indicator in allTypes) {
                types.add(indicator.typeName)
            }

            root.findViewById<Spinner>(ViewIds.spinner_indicator_type).adapter = SpinnerAdapter(context!!, types.toTypedArray())

            if (type == SignalApi.SignalGroup.GENERAL.code) {
                // INVISIBLE keeps the layout space.
                root.findViewById<Spinner>(ViewIds.spinner_value_type).visibility = View.INVISIBLE
                root.findViewById<EditText>(ViewIds.edit_value).visibility = View.INVISIBLE
            } else {
                root.findViewById<Spinner>(ViewIds.spinner_value_type).visibility = View.VISIBLE
                root.findViewById<EditText>(ViewIds.edit_value).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Replaced in `onCreateView` with 0, or with the edited signal's type.
     */
    var signalType = 1

    override fun onPause() {
        // Skipped when the fragment is detached, so the keyboard call never gets a null context.
        context?.let {
            KeyboardUtils.inputMethodManager(it)?.hideSoftInputFromWindow(root.windowToken, 0)
        }

        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_new_signal, container, false)

        UiHelper.setButtonIcon(context!!, root.findViewById(ViewIds.btn_create_signal), R.drawable.ic_done_black_24dp)
        UiHelper.setButtonIcon(context!!, root.findViewById(ViewIds.btn_cancel), R.drawable.ic_close_red_24dp)

        // Segment 0 selects signal type 1, segment 1 selects type 0
        root.findViewById<SegmentedControl>(ViewIds.segmented_signal_type).addOnSegmentClickListener {
            // The mapping is the reverse of the one used when loading a signal for editing:
            // segment 0 gives type 1 and segment 1 gives type 0.
            signalType = when (it.column) {
                0 -> 1
                1 -> 0
                else -> 1
            }

            populateIndicatorTypes(signalType)
        }

        root.findViewById<SegmentedControl>(ViewIds.segmented_signal_type).setSelectedSegment( 1)
        // Selecting in code calls no segment listener, so its work is done here: segment 1 is type 0.
        signalType = 0
        populateIndicatorTypes(signalType)

        // Signal types are fetched only if any of the three cached lists is still null.
        if (AppGlobals.accessor.generalItems == null || AppGlobals.accessor.indicatorItems == null || AppGlobals.accessor.parameterItems == null) {
            val request = ApiClient.create(SignalApi::class.java).fetchSignalTypes()
            request.enqueue(NewSignalTypesCallback(this))
        }

        // Fetched on every view creation so the callback can report how many signals exist.
        val request = ApiClient.create(SignalApi::class.java).fetchMySignals()
        request.enqueue(MySignalsCountCallback(this))

        // A threshold of 100 characters keeps the built-in filter from opening the drop-down;
        // `showInstrumentSuggestions` opens it instead.
        root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).threshold = 100
        run {
            root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
                // Every change of two or more characters sends its own search. For example, typing
                // "ab" then "abc" sends two requests, each passing its own query text to the
                // callback.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    instrumentQuery = s.toString()

                    if (s!!.length > 1) {
                        root.findViewById<ProgressBar>(ViewIds.progress_instrument).visibility = View.VISIBLE
                        val request = ApiClient.create(StockSearchApi::class.java).searchStock(s.toString(), 5)
                        request.enqueue(NewSignalInstrumentsCallback(this@NewSignalFragment, s.toString()))
                    }
                }
            })
        }
        // Picking an item sets the text, and that starts another search. Setting
        // `instrumentSelected` here means that search's result does not pop the list open again.
        root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                instrumentSelected = true
                root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).dismissDropDown()
                val imm = KeyboardUtils.inputMethodManager(context!!)
                imm.hideSoftInputFromWindow(root.windowToken, 0)
                root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).clearFocus()
            }
        }

        // The order of `R.array.value_types` must match the 0/1/2 mapping in `submitSignal`.
        root.findViewById<Spinner>(ViewIds.spinner_value_type).adapter = SpinnerAdapter(context!!, resources.getStringArray(R.array.value_types))

        root.findViewById<Button>(ViewIds.btn_create_signal).setOnClickListener(SignalButtonListener( 0, this))
        root.findViewById<Button>(ViewIds.btn_cancel).setOnClickListener(SignalButtonListener( 1, this))

        UiHelper.applyFontRecursive(root as ViewGroup)

        mySignal = arguments?.getParcelable( "mySignal")
        val args = mySignal
        if (args != null) {
            // Converts the stored type back to a segment, the reverse of the segment listener.
            root.findViewById<SegmentedControl>(ViewIds.segmented_signal_type).setSelectedSegment( when (args.getType()) {
                0 -> 1
                1 -> 0
                else -> 1
            })
            signalType = args.getType()
            populateIndicatorTypes(signalType)

            editing = true

            // Set before `setText` so the search that the text change starts does not open the
            // suggestions.
            instrumentSelected = true
            root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).setText(args.getInstrumentName())

            // Empty while the types are still being fetched; the subtype then stays unselected.
            val allTypes = AppGlobals.accessor.getItemsForType (args.getType()) ?: ArrayList()
            // If the subtype is not found, the result is -1, and the spinner is given that
            // position.
            val subType = allTypes.indexOfFirst { t -> t.typeId == args.getSubtype() }
            root.findViewById<Spinner>(ViewIds.spinner_indicator_type).setSelection(subType)
            // Checks min, then exact value, then max, mirroring the mapping in `submitSignal`;
            // only the first non-null one is shown.
            if (args.getValueMin() != null) {
                root.findViewById<Spinner>(ViewIds.spinner_value_type).setSelection(0)
                root.findViewById<EditText>(ViewIds.edit_value).setText(args.getValueMin().toString())
            } else if (args.getValue() != null) {
                root.findViewById<Spinner>(ViewIds.spinner_value_type).setSelection(1)
                root.findViewById<EditText>(ViewIds.edit_value).setText(args.getValue().toString())
            } else if (args.getValueMax() != null) {
                root.findViewById<Spinner>(ViewIds.spinner_value_type).setSelection(2)
                root.findViewById<EditText>(ViewIds.edit_value).setText(args.getValueMax().toString())
            }
            root.findViewById<Button>(ViewIds.btn_create_signal).setText("ویرایش هشدار")
        }


        // A "name" argument prefills the instrument without opening suggestions, and it overrides
        // the name from an edited signal.
        val instrumentName = arguments?.getString( "name")
        if (instrumentName != null) {
            instrumentSelected = true
            root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).setText(instrumentName)
        }

        return root
    }

    /**
     * Replaces the adapter with the result names each time. If the drop-down is not suppressed, it
     * is dismissed and then shown again so the new list appears.
     */
    fun showInstrumentSuggestions(dataSource: ArrayList<StockSearchApi.SearchResult>) {
        val data = mutableListOf<String>()

        for (item in dataSource) {
            data.add(item.name)
        }

        val adapter = SpinnerAdapter (context!!, data.toTypedArray())

        root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).setAdapter(adapter)

        if (!instrumentSelected) {
            root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).dismissDropDown()
            root.findViewById<AutoCompleteTextView>(ViewIds.txt_instrument).showDropDown()
        }

        instrumentSelected = false
    }
}
