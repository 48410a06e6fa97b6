/*
 * Receives the catalogue of signal types for the signals list screen. A non-null body stores its
 * general, indicator and parameter lists in AppGlobals.accessor and then asks the fragment to load
 * signals. A null body or a network failure shows the error view instead. Both callbacks do
 * nothing once the fragment reports it is destroyed.
 */
package app.signal;

import android.view.View;

import app.chart.AppGlobals;
import app.chart.ViewIds;
import app.api.SignalApi.SignalTypes;

import ir.pelnevik.bourse.ui.signal.MySignalsFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MySignalsCallback implements Callback<SignalTypes> {
    public final MySignalsFragment fragment;

    @Override
    public void onResponse(@org.jetbrains.annotations.NotNull()
    Call<SignalTypes> call, @org.jetbrains.annotations.NotNull()
    Response<SignalTypes> response) {
        MySignalsFragment fragment = this.fragment;
        if (fragment.isDestroyed()) {
            return;
        }
        SignalTypes types = response.body();
        if (types != null) {
            AppGlobals.accessor.setGeneralItems(types.getGeneralTypes());
            AppGlobals.accessor.setIndicatorItems(types.getIndicatorTypes());
            AppGlobals.accessor.setParameterItems(types.getParameterTypes());
            // Called after the three setters, so anything loadSignals reads from those lists
            // already holds this response's values.
            this.fragment.loadSignals();
        } else {
            // A null body, for example from a non-2xx reply, shows the same error view as a
            // network failure, and signals are not loaded.
            View root = fragment.root;
            root.findViewById(ViewIds.error).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(@org.jetbrains.annotations.NotNull()
    Call<SignalTypes> call, @org.jetbrains.annotations.NotNull()
    java.lang.Throwable t) {
        MySignalsFragment fragment = this.fragment;
        if (fragment.isDestroyed()) {
            return;
        }
        MySignalsFragment.getRootView(fragment).findViewById(ViewIds.error).setVisibility(View.VISIBLE);
    }

    //region Instantiator
    public MySignalsCallback(@org.jetbrains.annotations.NotNull()
    MySignalsFragment fragment) {
        super();
        this.fragment = fragment;
    }
    //endregion
}
