/*
 * Loads the catalogue of signal types for the new-signal form and then sets the form to its first
 * type. A non-null body fills the shared general, indicator and parameter lists, selects the first
 * segment and fills the subtype spinner for type 0. A null body or a failure leaves the form as it
 * is and shows no error.
 */
package app.signal;

import android.view.View;

import app.chart.AppGlobals;
import app.chart.ViewIds;
import app.api.SignalApi.SignalTypes;

import ir.pelnevik.bourse.ui.signal.NewSignalFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public final class NewSignalTypesCallback implements Callback<SignalTypes> {
    @org.jetbrains.annotations.NotNull()
    public final NewSignalFragment fragment;

    @Override
    public void onResponse(@org.jetbrains.annotations.NotNull()
    Call<SignalTypes> call, @org.jetbrains.annotations.NotNull()
    Response<SignalTypes> response) {
        SignalTypes types = response.body();
        if (types != null) {
            AppGlobals.accessor.setGeneralItems(types.getGeneralTypes());
            AppGlobals.accessor.setIndicatorItems(types.getIndicatorTypes());
            AppGlobals.accessor.setParameterItems(types.getParameterTypes());
            // The stopped check comes after the lists are stored, so the shared catalogue is
            // refreshed even when the screen has gone; only the view changes are skipped.
            NewSignalFragment fragment = this.fragment;
            if (fragment.getStopped()) {
                return;
            }
            // Segment 1 is paired with signal type 0, so the segment index and the type value
            // differ by one.
            View root = fragment.root;
            ((SegmentedControl) root.findViewById(ViewIds.segmented_signal_type)).setSelectedSegment(1);
            // Selecting in code calls no segment listener, so the subtypes of segment 1 (type 0) are
            // put in the spinner here.
            fragment.setSignalType(0);
            fragment.populateIndicatorTypes(0);
        }
    }

    /**
     * Failures are ignored: no error view is shown and the type selector keeps whatever it already
     * displayed.
     */
    @Override
    public void onFailure(@org.jetbrains.annotations.NotNull()
    Call<SignalTypes> call, @org.jetbrains.annotations.NotNull()
    java.lang.Throwable t) {
    }

    //region Instantiator
    public NewSignalTypesCallback(@org.jetbrains.annotations.NotNull()
    NewSignalFragment fragment) {
        super();
        this.fragment = fragment;
    }
    //endregion
}
