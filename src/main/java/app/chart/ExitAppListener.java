/*
 * Click listener that closes the given dialog and then finishes the given MainActivity. Together
 * these leave the screen that showed the dialog.
 */
package app.chart;

import android.app.Dialog;
import android.view.View;

import ir.pelnevik.bourse.MainActivity;

/**
 * Exits the app.
 */
public final class ExitAppListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public ExitAppListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before finish, so it is gone before the activity starts
        // finishing.
        dialog.dismiss();
        activity.finish();
    }
}
