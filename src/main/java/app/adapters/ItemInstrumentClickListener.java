/*
 * Opens the instrument screen for a watcher row.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.api.WatcherApi;
import ir.pelnevik.bourse.R;

public final class ItemInstrumentClickListener implements View.OnClickListener {
    public final WatcherApi.Watcher item;
    public final WatcherAdapter owner;

    public ItemInstrumentClickListener(WatcherAdapter adapter, WatcherApi.Watcher item) {
        owner = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The watcher's instrument irid becomes the "id" argument and the instrument name becomes
        // the title; other listeners use the same keys.
        args.putString("id", item.getInstrumentIrid());
        args.putString("title", item.getInstrumentName());
        owner.getNavController().navigate(R.id.navigation_instrument, args, null);
    }
}
