/*
 * Stateless helpers in a companion object. They send analytics events to two sinks, format dates
 * in the Persian calendar, check connectivity, and build a toast and an alert dialog styled with
 * the app's Persian and English fonts. The font helpers walk view trees and are reused by
 * showToast and showDialog. The remaining helpers share the app, convert dp to pixels and force
 * right-to-left direction over a view tree.
 */
package app.chart

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.iterator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.appcenter.analytics.Analytics
import ir.pelnevik.bourse.App
import ir.pelnevik.bourse.R
import saman.zamani.persiandate.PersianDate
import saman.zamani.persiandate.PersianDateFormat
import java.text.ParseException
import java.util.Date
import java.util.HashMap
import java.util.Stack

class UiHelper {

    companion object Helper {
        @JvmField
        val helper = this

        /**
         * Has no backing field, and the getter always returns false.
         */
        val disabled: Boolean
            get() = false

        // Logs to App Center and, when available, to Firebase Analytics
        fun logEvent(event: String) {
            Analytics.trackEvent(event)
            // When the second analytics instance is null, the event goes only to App Center.
            if (AppGlobals.analytics != null)
                AppGlobals.analytics!!.logEvent(event, null)
        }

        /**
         * The pair goes to App Center as a map and to the other sink as a Bundle string.
         */
        fun logEventWithParam(event: String, key: String, value: String) {
            var map: MutableMap<String, String> = HashMap()
            map[key] = value
            Analytics.trackEvent(event, map)
            if (AppGlobals.analytics != null) {
                val params = Bundle()
                params.putString(key, value)
                AppGlobals.analytics!!.logEvent(event, params)
            }
        }

        /**
         * If key1 equals key2, value2 overwrites value1 in both the map and the Bundle.
         */
        fun logEventWithParams(event: String, key1: String, value1: String, key2: String, value2: String) {
            var map: MutableMap<String, String> = HashMap()
            map[key1] = value1
            map[key2] = value2
            Analytics.trackEvent(event, map)
            if (AppGlobals.analytics != null) {
                val params = Bundle()
                params.putString(key1, value1)
                params.putString(key2, value2)
                AppGlobals.analytics!!.logEvent(event, params)
            }
        }

        /**
         * Converts the Date to a Persian calendar date and then applies the pattern. Only a
         * ParseException is caught and turned into an empty string, so other exceptions reach the
         * caller.
         */
        fun formatDate(datetime: Date, pattern: String): String {
            return try {
                val persianDate = PersianDate(datetime)
                PersianDateFormat(pattern).format(persianDate)
            } catch (e: ParseException) {
                ""
            }
        }

        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            // Returns false when there is no active network.
            return activeNetwork != null && activeNetwork.isConnected
        }

        fun showToast(context: Context, message: String, longToast: Boolean = false) {
            val duration = if (longToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            val toast = Toast.makeText(context, message, duration)
            // Takes the standard message TextView from the toast's own view and sets it to 11dp.
            val tv: TextView = toast.view.findViewById<View>(android.R.id.message) as TextView
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            applyFontRecursive(toast.view as ViewGroup)
            toast.show()
            // Handler() binds to the calling thread's Looper, so this must run on a looper thread.
            // The toast is cancelled after 1000 ms for short or 2500 ms for long, whatever its
            // duration constant.
            Handler().postDelayed(ToastCancelRunnable(toast), if (longToast) 2500L else 1000L)
        }

        fun applyFont(view: View) {
            when (view) {
                is TextView -> {
                    view.typeface = App.fontPersian
                    // Any Latin letter switches to the English font. For example "Bourse سهام"
                    // gets fontEnglish, while Persian text or digits alone keep fontPersian.
                    when {
                        Regex("[A-Za-z]+").containsMatchIn(view.text.toString()) -> view.typeface = App.fontEnglish
                    }
                }
                is EditText -> view.typeface = App.fontPersian
                is Button -> view.typeface = App.fontPersian
            }
        }

        /**
         * Only the children are styled, not the group itself. A TextInputLayout gets the font on
         * itself and its EditText but is not descended into, and editText!! throws if it has none.
         */
        fun applyFontRecursive(viewgroup: ViewGroup) {
            for (i in 0 until viewgroup.childCount) {
                val child = viewgroup.getChildAt(i)
                when (child) {
                    is TextInputLayout -> {
                        child.editText!!.typeface = App.fontPersian
                        child.typeface = App.fontPersian
                    }
                    is ViewGroup -> applyFontRecursive(child)
                    else -> applyFont(child)
                }
            }
        }

        fun setButtonIcon(context: Context, button: Button, icon: Int) {
            // Places the icon in the end (right) slot at its intrinsic size.
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, icon), null)
        }

        internal class ToastCancelRunnable(private val toast: Toast) : Runnable {
            override fun run() {
                toast.cancel()
            }
        }

        internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        fun showDialog(context: Context, message: String, allowDismiss: Boolean = true) {
            val dialog = Dialog(context, R.style.DialogTheme)
            // Must come before setContentView, since a window feature cannot be requested after
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_alert)
            // allowDismiss governs only back and outside-touch cancelling, because the close
            // button always dismisses.
            dialog.setCancelable(allowDismiss)
            val btnClose = dialog.findViewById<Button>(R.id.btn_close)
            setButtonIcon(context, btnClose, R.drawable.ic_done_black_24dp)

            applyFontRecursive(dialog.findViewById(R.id.constraint_layout))

            val txtText = dialog.findViewById<View>(R.id.txt_message) as TextView
            txtText.setText(message)

            btnClose.setOnClickListener(DismissClickListener(dialog))

            // The context must be an Activity or the cast throws, and nothing is shown while that
            // activity is finishing.
            if (!(context as Activity).isFinishing)
                dialog.show()
        }

        fun styleRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
            // Draws a white spinner on the accent-coloured circle.
            swipeRefreshLayout.setColorSchemeColors(Color.WHITE)
            swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorAccent)
        }

        fun shareApp(context: Context) {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            val shareBody = "برنامه نوسان گیر بورس را از پلی استور دانلود کنید:\nhttps://play.google.com/store/apps/details?id=ir.pelnevik.bourse"
            share.putExtra(Intent.EXTRA_TEXT, shareBody)
            context.startActivity(Intent.createChooser(share, "اشتراک لینک دانلود نوسان گیر بورس توسط:"))
            // Logged as soon as the chooser is started, whether or not the user picks a target.
            logEvent("Share")
        }

        fun dpToPx(dp: Int): Int {
            val displayMetrics = App.appContext.resources.displayMetrics
            // Scales by the screen density, for example 3dp at density 1.5 is 4.5, which rounds to
            // 5 px.
            return Math.round(dp * displayMetrics.density)
        }

        /**
         * A depth-first walk with an explicit stack instead of recursion, and it includes the root
         * view. Below API 17 the views are still visited but nothing is changed.
         */
        fun setRtlDirection(viewGroup: ViewGroup) {
            val stack = Stack<View>()
            stack.add(viewGroup)
            while (!stack.isEmpty()) {
                val v = stack.pop()
                when {
                    Build.VERSION.SDK_INT >= 17 -> {
                        v.layoutDirection = View.LAYOUT_DIRECTION_RTL
                        v.textDirection = View.TEXT_DIRECTION_RTL
                    }
                }
                (v as? ViewGroup)?.iterator()?.forEach { stack.add(it) }
            }
        }
    }
}
