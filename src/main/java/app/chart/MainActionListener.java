package app.chart;

import android.app.Dialog;
import android.view.View;

import ir.pelnevik.bourse.MainActivity;

/**
 * Navigation helper.
 */
public final class MainActionListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public MainActionListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Navigates to page 1, passing false, and only then dismisses the dialog.
        MainActivity.navigateToPage(activity, false, 1);
        this.dialog.dismiss();
    }
}
