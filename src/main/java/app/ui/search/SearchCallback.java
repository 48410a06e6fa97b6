package app.ui.search;

import android.view.View;

import app.chart.ViewIds;
import app.api.StockSearchApi.SearchResult;

import ir.pelnevik.bourse.ui.search.SearchFragment;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the response to one search and is tied to the query string it was created for.
 */
public final class SearchCallback implements Callback<ArrayList<SearchResult>> {
    public final SearchFragment fragment;
    public final String searchQuery;

    @Override
    public void onResponse(@org.jetbrains.annotations.NotNull()
    Call<ArrayList<SearchResult>> call, @org.jetbrains.annotations.NotNull()
    Response<ArrayList<SearchResult>> response) {
        // results of an outdated query are dropped
        if (!Objects.equals(searchQuery, fragment.getQuery())) {
            return;
        }
        // Retrofit returns a null body for an unsuccessful HTTP status; that case shows the error
        // view instead of results.
        ArrayList<SearchResult> results = response.body();
        View view;
        int visibility;
        if (results != null) {
            try {
                fragment.renderSearchResults(results);
            } catch (Exception e) {
                // display errors are ignored
            }
            // The loading view is hidden when results arrived; on a null body the error view
            // replaces it.
            view = SearchFragment.getRootView(fragment).findViewById(ViewIds.loading);
            visibility = View.GONE;
        } else {
            SearchFragment.getRootView(fragment).findViewById(ViewIds.loading).setVisibility(View.GONE);
            view = SearchFragment.getRootView(fragment).findViewById(ViewIds.error);
            visibility = View.VISIBLE;
        }
        view.setVisibility(visibility);
        // Assigned even when null, so a failed response replaces earlier results.
        fragment.setSearchResults(results);
    }

    @Override
    public void onFailure(@org.jetbrains.annotations.NotNull()
    Call<ArrayList<SearchResult>> call, @org.jetbrains.annotations.NotNull()
    java.lang.Throwable t) {
        // A network failure shows the error view in place of the loading view; results stay
        // unchanged.
        SearchFragment.getRootView(fragment).findViewById(ViewIds.error).setVisibility(View.VISIBLE);
        SearchFragment.getRootView(fragment).findViewById(ViewIds.loading).setVisibility(View.GONE);
    }

    //region Instantiator
    public SearchCallback(@org.jetbrains.annotations.NotNull()
    SearchFragment fragment, @org.jetbrains.annotations.NotNull()
    java.lang.String searchQuery) {
        super();
        this.fragment = fragment;
        this.searchQuery = searchQuery;
    }
    //endregion
}
