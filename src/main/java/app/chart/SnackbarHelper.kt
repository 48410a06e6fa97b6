/*
 * Shows colour-coded Material snackbars. The four shortcut methods pass a type and a duration to
 * showSnackbar, which maps the type to a background colour, applies the app font and shows the
 * bar. Only warnings have a long-duration shortcut, and INFO can only be shown through
 * showSnackbar. Any failure is swallowed, so callers never see an exception.
 */
package app.chart

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import ir.pelnevik.bourse.R

class SnackbarHelper {

    enum class SnackbarType {
        SUCCESS, INFO, WARNING, ERROR
    }

    companion object {
        @JvmField
        val companion = this


        /**
         * Shows a snackbar with warning message and long show duration
         */
        fun showWarningLong(view: View, message: String) {
            showSnackbar(view, message, SnackbarType.WARNING, Snackbar.LENGTH_LONG)
        }

        /**
         * Shows a snackbar with warning message
         */
        fun showWarning(view: View, message: String) {
            showSnackbar(view, message, SnackbarType.WARNING, Snackbar.LENGTH_SHORT)
        }


        /**
         * Shows a snackbar with error message
         */
        fun showError(view: View, message: String) {
            showSnackbar(view, message, SnackbarType.ERROR, Snackbar.LENGTH_SHORT)
        }


        /**
         * Shows a snackbar with success message
         */
        fun showSuccess(view: View, message: String) {
            showSnackbar(view, message, SnackbarType.SUCCESS, Snackbar.LENGTH_SHORT)
        }


        /**
         * Shows a snackbar with custom type and duration
         */
        fun showSnackbar(views: View, message: String, type: SnackbarType, snackDuration: Int) {

            // Any exception, such as make finding no suitable parent for the given view, is
            // swallowed, and no snackbar is shown.
            try {
                var snack = Snackbar.make(views, message, snackDuration)
                var view = snack.view
                // The when covers every SnackbarType, so it needs no else branch, and a new enum
                // value will not compile until it gets a colour.
                var color: String = when (type) {
                    SnackbarType.ERROR -> "#C90E00"
                    SnackbarType.INFO -> "#505050"
                    SnackbarType.WARNING -> "#E68B00"
                    SnackbarType.SUCCESS -> "#128000"
                }
                view.setBackgroundColor(Color.parseColor(color))
                // The font is applied to the message view directly, then recursively to the whole
                // snackbar view, which is cast to ViewGroup.
                var tv = snack.view.findViewById<View>(R.id.snackbar_text) as TextView
                UiHelper.helper.applyFont(tv)
                UiHelper.helper.applyFontRecursive(snack.view as ViewGroup)
                snack.show()


            } catch (ex: Exception) {

            }

        }


    }
}
