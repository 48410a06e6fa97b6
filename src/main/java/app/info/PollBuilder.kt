/*
 * Builds and shows a poll dialog that cannot be cancelled, creating one PollView per poll option.
 * Radio options share one RadioGroup, check options become check boxes, and text or custom-text
 * options get a single-line EditText. Any check change re-evaluates which text fields are visible
 * across all PollViews. The confirm button calls submitPoll, which turns every PollView into a
 * PollVote, refuses an empty poll, sends the votes and may ask for an app rating. The dialog
 * closes only when that succeeds, or on cancel.
 */
package app.info

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.api.PollApi
import app.chart.ApiClient
import app.chart.UiHelper
import app.chart.ViewIds
import ir.pelnevik.bourse.MainActivity
import ir.pelnevik.bourse.R

class PollBuilder {
    /**
     * Its id is stamped on every vote that submitPoll sends; because it is lateinit, it must be
     * assigned before submitPoll runs.
     */
    lateinit var poll: PollApi.Poll
    /**
     * Entries are appended in option order, and submitPoll sends each entry's list index as the
     * option number.
     */
    val pollViews = ArrayList<PollView>()

    fun showPollDialog(activity: Activity, poll: PollApi.Poll) {

        val dialog = Dialog(activity, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.dialog_poll)
        // Back presses and outside taps do not close it, so only the confirm and cancel buttons
        // do.
        dialog.setCancelable(false)

        UiHelper.helper.setButtonIcon(activity, dialog.findViewById(R.id.btn_confirm), R.drawable.ic_done_black_24dp)
        UiHelper.helper.setButtonIcon(activity, dialog.findViewById(R.id.btn_cancel), R.drawable.ic_close_red_24dp)

        dialog.findViewById<TextView>(R.id.txt_title).text = poll.title
        dialog.findViewById<TextView>(R.id.txt_message).text = poll.message

        val optionsLayout = dialog.findViewById<LinearLayout>(ViewIds.linear_options)

        // The group is created up front but added to optionsLayout only when the first radio
        // option arrives. It therefore sits at that option's position, and later radio options
        // join it even when check options come between them.
        val radioGroup = RadioGroup(activity).apply {
            gravity = Gravity.RIGHT
        }

        val linearParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Gives a 4-pixel top gap, applied only to buttons that are not the first child of
            // optionsLayout.
            setMargins(0, 4, 0, 0)
        }

        poll.options.forEach {
            val pollView = PollView()
            if (it.type == "radio") {
                if (radioGroup.childCount == 0) optionsLayout.addView(radioGroup)

                pollView.button = RadioButton(activity).apply {
                    text = it.name
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                    // Radio buttons always get the gap, since the group was already added to
                    // optionsLayout above.
                    if (optionsLayout.childCount > 0)
                        layoutParams = linearParams
                }

                radioGroup.addView(pollView.button)

            } else if (it.type == "check") {
                pollView.button = CheckBox(activity).apply {
                    text = it.name
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                    if (optionsLayout.childCount > 0)
                        layoutParams = linearParams
                }

                optionsLayout.addView(pollView.button)
            }

            if (it.type == "text" || it.customText) {
                pollView.text = EditText(activity).apply {
                    maxLines = 1
                    setSingleLine(true)
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    hint = it.customTextHint
                    // A field tied to a button starts hidden and appears when that button is
                    // checked; a plain text option has no button, so its field stays visible.
                    if (pollView.button != null) visibility = View.GONE
                }

                optionsLayout.addView(pollView.text)
            }

            // A text field shows while its option is checked, or always when it has no option button
            pollView.button?.setOnCheckedChangeListener { _, _ ->
                pollViews.forEach {
                    // All entries are re-evaluated, not just this one, because checking a radio
                    // button unchecks its sibling, whose field must then hide.
                    if (it.button?.isChecked == true && it.text != null) {
                        it.text?.visibility = View.VISIBLE
                    } else if (it.button == null && it.text != null) {
                        it.text?.visibility = View.VISIBLE
                    } else {
                        it.text?.visibility = View.GONE
                    }
                }
            }

            pollView.rate = it.rate
            pollViews.add(pollView)
        }

        dialog.findViewById<Button>(R.id.btn_confirm).apply {
            setOnClickListener {
                // A false result (nothing checked or typed) leaves the dialog open for another
                // try.
                if (submitPoll(activity)) {
                    dialog.dismiss()
                }
            }
        }

        dialog.findViewById<Button>(R.id.btn_cancel).apply {
            setOnClickListener(DismissListener(dialog))
        }

        UiHelper.helper.applyFontRecursive(dialog.findViewById(R.id.constraint_layout))

        // Skips showing a window when the activity is already finishing.
        if (!activity.isFinishing) {
            dialog.show()
        }
    }

    fun submitPoll(activity: Activity): Boolean {
        val votes = ArrayList<PollApi.PollVote>()

        var rate = false
        pollViews.forEachIndexed { index, it ->
            val selected = it.button?.isChecked == true

            if (selected && it.rate) {
                rate = true
            }

            // Text is read by the same rule the visibility listener uses, so a hidden field's
            // contents are sent as an empty string.
            val textInput = if (it.button?.isChecked == true && it.text != null) {
                it.text?.text.toString().trim()
            } else if (it.button == null && it.text != null) {
                it.text?.text.toString().trim()
            } else ""

            // Every option gets a vote, checked or not. For example, with radio A, radio B with
            // custom text, then a text option, picking B and typing " hi " yields (0,false,""),
            // (1,true,"hi") and (2,false,trimmed third field).
            votes.add(
                PollApi.PollVote(
                    poll.id,
                    index,
                    selected,
                    textInput
                )
            )
        }

        // Rejects the submission only when no option is checked and every text is blank.
        if (!votes.any { it.selected || it.text.isNotBlank() }) {
            UiHelper.helper.showToast(activity, "هنوز نظرسنجی را کامل نکرده اید!", true)
            return false
        }

        // The call is fire-and-forget: EmptyCallback receives the outcome, and neither the
        // thank-you toast nor the true return waits for it.
        ApiClient.serviceFactory.create(PollApi::class.java).votePoll(
            votes
        ).enqueue(EmptyCallback())

        UiHelper.helper.showToast(activity, "با سپاس از شرکت شما در نظرسنجی", true)

        // Asks for a rating only when a checked option had rate set and the activity is a
        // MainActivity.
        if (rate) (activity as? MainActivity)?.rateApp(false)
        return true
    }

    class DismissListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    data class PollView(
        var button: CompoundButton? = null,
        var text: EditText? = null,
        var rate: Boolean = false
    )
}
