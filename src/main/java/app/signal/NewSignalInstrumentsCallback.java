/*
 * Delivers instrument search results for one query typed in NewSignalFragment. Each callback keeps
 * the query it was sent for and compares it with the fragment's current getInstrumentQuery. When
 * several searches are in flight, only the reply for the latest text updates the screen. For that
 * query, a list is shown as suggestions and the progress_instrument bar is hidden, while a failure
 * hides the bar and shows an error snackbar.
 */
package app.signal;

import android.view.View;
import android.widget.ProgressBar;

import app.chart.SnackbarHelper;
import app.chart.ViewIds;
import app.api.StockSearchApi.SearchResult;

import ir.pelnevik.bourse.ui.signal.NewSignalFragment;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NewSignalInstrumentsCallback implements Callback<ArrayList<SearchResult>> {
    @org.jetbrains.annotations.NotNull()
    public final NewSignalFragment fragment;
    /**
     * The text this request searched for; it is compared with Objects.equals, which also treats
     * two nulls as equal.
     */
    @org.jetbrains.annotations.NotNull()
    public final String searchQuery;

    @Override
    public void onResponse(@org.jetbrains.annotations.NotNull()
    Call<ArrayList<SearchResult>> call, @org.jetbrains.annotations.NotNull()
    Response<ArrayList<SearchResult>> response) {
        NewSignalFragment fragment = this.fragment;
        if (fragment.getStopped()) {
            return;
        }
        // results of an outdated query are dropped
        if (!Objects.equals(searchQuery, fragment.getInstrumentQuery())) {
            return;
        }
        // Only the latest query gets here. For example, typing "a" and then "ab" sends two calls;
        // if the "a" reply arrives last, it stops above because "a" no longer equals "ab".
        ArrayList<SearchResult> instruments = response.body();
        if (instruments != null) {
            this.fragment.showInstrumentSuggestions(instruments);
        }
        // The bar is hidden even for a null body; suggestions then stay as they were and, unlike
        // onFailure, no error is shown.
        ProgressBar bar = (ProgressBar) NewSignalFragment.getRootView(this.fragment).findViewById(ViewIds.progress_instrument);
        bar.setVisibility(View.GONE);
    }

    /**
     * A failure of the current query hides the progress bar and shows an error; no instruments
     * are shown.
     */
    @Override
    public void onFailure(@org.jetbrains.annotations.NotNull()
    Call<ArrayList<SearchResult>> call, @org.jetbrains.annotations.NotNull()
    java.lang.Throwable t) {
        if (!fragment.getStopped() && Objects.equals(searchQuery, fragment.getInstrumentQuery())) {
            NewSignalFragment.getRootView(fragment).findViewById(ViewIds.progress_instrument).setVisibility(View.GONE);
            SnackbarHelper.Companion.showError(NewSignalFragment.getRootView(fragment), "\u0645\u0634\u06a9\u0644\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f!");
        }
    }

    //region Instantiator
    public NewSignalInstrumentsCallback(@org.jetbrains.annotations.NotNull()
    NewSignalFragment fragment, @org.jetbrains.annotations.NotNull()
    java.lang.String searchQuery) {
        super();
        this.fragment = fragment;
        this.searchQuery = searchQuery;
    }
    //endregion
}
