package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.api.GeneralSignalsApi;
import ir.pelnevik.bourse.R;

/**
 * Opens the instrument screen for a general signal row, with the same "id" and "title" arguments as
 * the other instrument listeners.
 */
public final class SignalInstrumentOpenListener implements View.OnClickListener {
    public final GeneralSignalsApi.GeneralSignal item;
    public final SignalListAdapter owner;

    public SignalInstrumentOpenListener(SignalListAdapter adapter, GeneralSignalsApi.GeneralSignal item) {
        owner = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("id", item.getId());
        args.putString("title", item.getName());
        owner.navController.navigate(R.id.navigation_instrument, args, null);
    }
}
