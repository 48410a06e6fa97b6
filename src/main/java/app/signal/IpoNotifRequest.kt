/*
 * Sends the requested IPO notification setting to the server, disabling the check_ipo switch first
 * so it cannot be toggled again while the call is pending.
 */
package app.signal

import android.widget.Switch
import app.api.UserApi
import app.chart.ApiClient
import app.chart.ViewIds
import ir.pelnevik.bourse.ui.signal.MySignalsFragment

class IpoNotifRequest(
    private val fragment: MySignalsFragment, private val enabled: Boolean
) {
    fun run() {
        fragment.root.findViewById<Switch>(ViewIds.check_ipo).isEnabled = false

        ApiClient.serviceFactory.create(UserApi::class.java).setIpoNotif(
            enabled
        ).enqueue(
            IpoToggleCallback(fragment, enabled)
        )
    }
}
