/*
 * Opens the resistance-support chart for a general signal row and then logs a chart event. It
 * passes the row's id, name and period length in days, plus the last bar's date, prices and
 * volume.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.chart.UiHelper;
import app.api.GeneralSignalsApi;
import ir.pelnevik.bourse.R;

public final class ResistanceSupportOpenListener implements View.OnClickListener {
    public final GeneralSignalsApi.GeneralSignal item;
    public final SignalListAdapter owner;

    public ResistanceSupportOpenListener(SignalListAdapter adapter, GeneralSignalsApi.GeneralSignal item) {
        owner = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("id", item.getId());
        args.putString("title", item.getName());
        args.putInt("days", item.getPeriod().getDays());
        // The last date is formatted with the "m/d" pattern of the shared UI helper before it is
        // passed.
        args.putString("last_date", UiHelper.helper.formatDate(item.getLastDate(), "m/d"));
        args.putInt("last_ltp", item.getLastTradePrice());
        args.putInt("last_op", item.getOpenPrice());
        args.putInt("last_lp", item.getLowPrice());
        args.putInt("last_hp", item.getHighPrice());
        // Only the volume goes in as a long; the four prices are ints.
        args.putLong("last_vol", item.getVolume());
        owner.navController.navigate(R.id.navigation_ressup, args, null);
        UiHelper.helper.logEvent("General Signals Resistance Support Chart");
    }
}
