/*
 * Handles the server reply to saving a new or edited signal from NewSignalFragment. A failed call
 * or missing body shows a generic error. A true result shows success, navigates back and logs an
 * analytics event. A false result shows an error chosen from the result's flags.
 */
package app.signal

import android.widget.Spinner
import app.api.SignalApi
import app.chart.SnackbarHelper
import app.chart.UiHelper
import app.chart.ViewIds
import ir.pelnevik.bourse.ui.signal.NewSignalFragment
import androidx.navigation.fragment.NavHostFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewSignalCallback(val fragment: NewSignalFragment) : Callback<SignalApi.SignalResult> {
    override fun onFailure(call: Call<SignalApi.SignalResult>, t: Throwable) {
        SnackbarHelper.showError(fragment.root, "مشکلی در ثبت هشدار به وجود آمد!")
    }

    override fun onResponse(
        call: Call<SignalApi.SignalResult>,
        response: Response<SignalApi.SignalResult>
    ) {
        // Responses that arrive after the fragment has stopped are dropped, so no snackbar or
        // navigation touches it.
        if (fragment.stopped) return

        val result = response.body()

        // Retrofit yields a null body for non-2xx responses.
        if (result == null) {
            SnackbarHelper.showError(fragment.root, "مشکلی در ثبت هشدار به وجود آمد!")
        } else if (result.result) {
            SnackbarHelper.showSuccess(fragment.root, "هشدار ذخیره شد")
            NavHostFragment.findNavController(fragment).navigateUp()

            // A null mySignal marks an add, logged with the signal type and the indicator
            // spinner's selected item; otherwise an edit is logged.
            if (fragment.mySignal == null)
                UiHelper.helper.logEventWithParams(
                    "MySignal Add",
                    "Type",
                    fragment.signalType.toString(),
                    "Subtype",
                    fragment.root.findViewById<Spinner>(ViewIds.spinner_indicator_type).selectedItem as String
                )
            else UiHelper.helper.logEvent("MySignal Edit")
        } else {
            // instrument is checked before exist, so a reply with both flags set shows the
            // instrument message.
            SnackbarHelper.showError(
                fragment.root, if (result.instrument) "نماد وارد شده معتبر نیست!"
                else if (result.exist) "هشدار مورد نظر تکراری است و" + " قبلاً ذخیره شده است!"
                else "مشکلی در ثبت هشدار به وجود آمد!"
            )
        }
    }
}
