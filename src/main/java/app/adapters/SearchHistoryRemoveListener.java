/*
 * Deletes a search-history row: it drops the entry from the saved history, writes the list back,
 * then removes the row from the adapter.
 */
package app.adapters;

import android.view.View;

import app.chart.PrefsHolder;
import app.api.StockSearchApi;

import java.util.ArrayList;

public final class SearchHistoryRemoveListener implements View.OnClickListener {
    public final StockSearchApi.SearchResult result;
    public final int position;
    public final SearchResultAdapter owner;

    public SearchHistoryRemoveListener(SearchResultAdapter adapter, int position, StockSearchApi.SearchResult result) {
        owner = adapter;
        this.position = position;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // A stale position at or past the end of the adapter's list makes the tap do nothing.
        if (owner.getMyDataset().size() > position) {
            ArrayList<StockSearchApi.SearchResult> history = PrefsHolder.accessor.getSearchHistory();
            // Removal matches by the result's equals; with no match, the list is saved unchanged.
            history.remove(result);
            com.securepreferences.SecurePreferences.Editor editor = PrefsHolder.prefs.edit();
            editor.putString("search_history", new com.google.gson.Gson().toJson(history));
            editor.commit();
            owner.getMyDataset().remove(position);
            owner.notifyItemRemoved(position);
            // Rows from this position on shift up, so they are rebound with their new positions.
            owner.notifyItemRangeChanged(position, owner.getMyDataset().size());
        }
    }
}
