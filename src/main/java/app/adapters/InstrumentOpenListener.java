/*
 * Opens the instrument screen for a buy-signal row, using the same "id" and "title" argument keys
 * as the other instrument listeners.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.api.BuySignalsApi;
import ir.pelnevik.bourse.R;

public final class InstrumentOpenListener implements View.OnClickListener {
    public final BuySignalsApi.BuySignal item;
    public final BuySignalAdapter owner;

    public InstrumentOpenListener(BuySignalAdapter adapter, BuySignalsApi.BuySignal item) {
        owner = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a fresh Bundle from the item bound at construction.
        Bundle args = new Bundle();
        args.putString("id", item.getId());
        args.putString("title", item.getName());
        owner.getNavController().navigate(R.id.navigation_instrument, args, null);
    }
}
