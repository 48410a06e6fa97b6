/*
 * Shows a confirmation dialog when a signal row's delete button is tapped. On confirmation it asks
 * the server to delete the signal through the adapter, removes the row from the adapter's list and
 * refreshes the list. The row index and signal are captured when the row is bound. Cancelling, or
 * tapping outside the dialog, only closes it.
 */
package app.adapters

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.chart.UiHelper
import app.api.SignalApi
import ir.pelnevik.bourse.R

/**
 * The position is the row index at bind time, so it stays correct only while the adapter rebinds
 * shifted rows after each removal.
 */
class DeleteClickListener(val adapter: SignalAdapter, val position: Int, val signal: SignalApi.MySignal) : View.OnClickListener {

        override fun onClick(v: View?) {

            // A new dialog is built on every tap, and both buttons close over this instance.
            val dialog = Dialog(adapter.context, R.style.DialogTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_confirm)
            dialog.setCancelable(true)
            UiHelper.helper.setButtonIcon(adapter.context, dialog.findViewById<Button>(R.id.btn_confirm), R.drawable.ic_done_black_24dp)
            UiHelper.helper.setButtonIcon(adapter.context, dialog.findViewById<Button>(R.id.btn_cancel), R.drawable.ic_close_red_24dp)


            UiHelper.helper.applyFontRecursive(dialog.findViewById<ViewGroup>(R.id.constraint_layout))
            dialog.findViewById<TextView>(R.id.txt_message).setText("آیا از حذف هشدار مطمئن هستید؟")

            dialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickedView: View?) {
                    // This guard prevents an IndexOutOfBoundsException if the list shrank while
                    // the dialog was open. For example, if a row at index 4 is confirmed when only
                    // 4 items remain, the dialog just closes.
                    if (adapter.myDataset.size <= position){
                        dialog.dismiss()
                        return
                    }
                    // delete on server
                    adapter.requestSignalDelete(signal.id)
                    // delete from local list
                    adapter.myDataset.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    val size = adapter.myDataset.size
                    // Rows from the removed position onward are rebound, so each one creates a new
                    // delete listener with its shifted index.
                    adapter.notifyItemRangeChanged(position, size)
                    UiHelper.helper.logEvent("MySignal Delete")
                    dialog.dismiss()
                }
            })

            dialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickedView: View?) {
                    dialog.dismiss()
                }
            })
            dialog.show()

        }
    }
