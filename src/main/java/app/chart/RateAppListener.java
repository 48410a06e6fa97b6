package app.chart;

import android.app.Dialog;
import android.view.View;

import ir.pelnevik.bourse.MainActivity;

/**
 * The rate button of a dialog: opens the store page to rate the app.
 */
public final class RateAppListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public RateAppListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Opens the store page to rate the app, and only then dismisses the dialog.
        activity.rateApp(true);
        this.dialog.dismiss();
    }
}
