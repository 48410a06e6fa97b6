package app.chart;

import android.app.Dialog;
import android.view.View;

import ir.pelnevik.bourse.MainActivity;

/**
 * Logs the user out and dismisses the dialog.
 */
public final class LogoutClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public LogoutClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The token is cleared first, so prefs hold no token when registerDevice runs;
        // logging comes after dismissal.
        PrefsHolder.accessor.clearToken();
        activity.registerDevice();
        this.dialog.dismiss();
        UiHelper.helper.logEvent("Logout");
    }
}
