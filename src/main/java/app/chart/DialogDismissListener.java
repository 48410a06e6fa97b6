/*
 * Click listener tied to one dialog; any click on the view it is attached to closes that dialog.
 */
package app.chart;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss the dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
