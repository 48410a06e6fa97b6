/*
 * Opens the instrument screen for a pattern result row, passing the pattern's id and instrument
 * name as the "id" and "title" arguments.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.api.PatternApi;
import ir.pelnevik.bourse.R;

public final class InstrumentClickListener implements View.OnClickListener {
    public final PatternApi.Pattern instrument;
    public final PatternResultAdapter owner;

    public InstrumentClickListener(PatternResultAdapter adapter, PatternApi.Pattern instrument) {
        owner = adapter;
        this.instrument = instrument;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("id", instrument.getId());
        args.putString("title", instrument.getInstrumentName());
        // No navigation options are passed, so the destination's defaults apply.
        owner.getNavController().navigate(R.id.navigation_instrument, args, null);
    }
}
