package helpers.extensions.common.ui.util

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Small helpers shared by the screens: the input method manager and float rounding.
 */
object KeyboardUtils {
    /** Kotlin callers write inputMethodManager(context), Java callers getInputMethodManager(context). */
    @JvmStatic
    @JvmName("getInputMethodManager")
    fun inputMethodManager(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @JvmStatic
    fun round(value: Float): Int = Math.round(value)
}
