/*
 * Records how many signals the user already has by storing the size of the returned list on
 * NewSignalFragment. A stopped fragment or a null body leaves signalCount as it was.
 */
package app.signal;

import app.api.SignalApi.MySignal;

import ir.pelnevik.bourse.ui.signal.NewSignalFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MySignalsCountCallback implements Callback<ArrayList<MySignal>> {
    public final NewSignalFragment fragment;

    @Override
    public void onResponse(@org.jetbrains.annotations.NotNull()
    Call<ArrayList<MySignal>> call, @org.jetbrains.annotations.NotNull()
    Response<ArrayList<MySignal>> response) {
        NewSignalFragment fragment = this.fragment;
        // The check uses the fragment's stopped flag, so a reply that arrives after the screen
        // stops changes no state.
        if (fragment.getStopped()) {
            return;
        }
        ArrayList<MySignal> signals = response.body();
        if (signals != null) {
            // An empty list sets the count to 0; only a null body, for example from a non-2xx
            // reply, leaves the count unchanged.
            fragment.setSignalCount(signals.size());
        }
    }

    /**
     * Failures are ignored, so signalCount keeps its prior value.
     */
    @Override
    public void onFailure(@org.jetbrains.annotations.NotNull()
    Call<ArrayList<MySignal>> call, @org.jetbrains.annotations.NotNull()
    java.lang.Throwable t) {
    }

    //region Instantiator
    public MySignalsCountCallback(@org.jetbrains.annotations.NotNull()
    NewSignalFragment fragment) {
        super();
        this.fragment = fragment;
    }
    //endregion
}
