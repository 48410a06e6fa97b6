/*
 * Click handler whose action depends on kind: 0 opens this package's store page through a market:
 * URI, or shows a message when no app can handle it, and 1 only closes. Both dismiss the dialog.
 * With finishOnClose set, the activity finishes and the process is killed through
 * MainActivity.killApp.
 */
package ir.pelnevik.bourse

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import app.chart.UiHelper

class DialogButtonListener(private val kind: Int, private val activity: MainActivity, private val dialog: Dialog, private val finishOnClose: Boolean) : View.OnClickListener {

    override fun onClick(view: View) {

        // Any other kind value does nothing, not even dismiss.
        when (kind)
        {
            0 -> {

                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("market://details?id=${activity.packageName}")

                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent);
                } else {
                    UiHelper.helper.showDialog(activity, "برنامه پلی استور نصب نیست!")
                }

                dialog.dismiss()

                if (finishOnClose) {
                    MainActivity.killApp(activity)
                }
            }
            1 -> {
                dialog.dismiss()

                if (finishOnClose) {
                    MainActivity.killApp(activity)
                }
            }
        }
    }
}
