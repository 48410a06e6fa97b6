/*
 * Opens the new-signal screen to edit an existing signal: a tap bundles this row's signal and a
 * fixed title, then navigates through the adapter's nav controller.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.api.SignalApi;
import ir.pelnevik.bourse.R;

public final class EditSignalListener implements View.OnClickListener {
    public final SignalApi.MySignal signal;
    public final SignalAdapter owner;

    public EditSignalListener(SignalAdapter adapter, SignalApi.MySignal signal) {
        owner = adapter;
        this.signal = signal;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The target screen gets the signal itself as a Parcelable under "mySignal".
        args.putParcelable("mySignal", signal);
        args.putString("title", "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0647\u0634\u062f\u0627\u0631");
        owner.getNavController().navigate(R.id.navigation_new_signal, args, null);
    }
}
