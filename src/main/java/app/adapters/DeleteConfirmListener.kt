/*
 * Shows a modal confirmation dialog when a watcher row's delete control is clicked, and on
 * confirmation removes that watcher through the adapter and updates the list. The adapter, row
 * position and watcher are captured when the listener is built, and the dialog reads the adapter's
 * context and myDataset.
 */
package app.adapters

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.api.WatcherApi
import app.chart.UiHelper
import ir.pelnevik.bourse.R

/**
 * Asks for confirmation before removing the row at position. The watcher is deleted by
 * watchedItem.id, not by looking up the item at position.
 */
class DeleteConfirmListener  (
    private val adapter: WatcherAdapter,
    private val position: Int,
    private val watchedItem: WatcherApi.Watcher
) : View.OnClickListener {
    override fun onClick(view: View) {
        val confirmDialog = Dialog(adapter.context, R.style.DialogTheme)

        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        confirmDialog.setContentView(R.layout.dialog_confirm)
        // Back press or an outside tap closes the dialog without deleting anything.
        confirmDialog.setCancelable(true)


        UiHelper.helper.setButtonIcon(adapter.context, confirmDialog.findViewById<Button>(R.id.btn_confirm), R.drawable.ic_done_black_24dp)
        UiHelper.helper.setButtonIcon(adapter.context, confirmDialog.findViewById<Button>(R.id.btn_cancel), R.drawable.ic_close_red_24dp)
        UiHelper.helper.applyFontRecursive(confirmDialog.findViewById<ViewGroup>(R.id.constraint_layout))

        confirmDialog.findViewById<TextView>(R.id.txt_message).text = "آیا از حذف نماد مطمئن هستید؟"
        confirmDialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // If the list has shrunk since this listener was built (for example size 3 and
            // position 3), nothing is removed and the dialog just closes.
            if (adapter.myDataset.size > position) {
                adapter.deleteWatcher(watchedItem.id)
                adapter.myDataset.removeAt(position)
                adapter.notifyItemRemoved(position)
                // Rows after the removed one are rebound, so their bound data and listeners
                // reflect the new positions.
                adapter.notifyItemRangeChanged(position, adapter.myDataset.size)

            }

            confirmDialog.dismiss()
        }
        confirmDialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            confirmDialog.dismiss()
        }
        confirmDialog.show()
    }
}
