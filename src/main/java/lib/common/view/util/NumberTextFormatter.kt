package lib.common.view.util

import android.widget.TextView
import java.text.NumberFormat

/**
 * Puts numbers into text views.
 */
object NumberTextFormatter {
    @JvmStatic
    fun setFormattedText(value: Long, format: NumberFormat, view: TextView) {
        view.text = format.format(value)
    }
}
