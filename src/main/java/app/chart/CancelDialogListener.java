/*
 * Click listener tied to one dialog; any click on the view it is attached to closes that dialog.
 */
package app.chart;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the open dialog.
 */
public final class CancelDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public CancelDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
