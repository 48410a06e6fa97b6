package app.adapters;

import android.view.View;

import app.chart.PrefsHolder;
import app.api.StockApi2;

import java.util.ArrayList;

/**
 * Removes one entry from both the saved history and the visible list.
 */
public final class SearchHistoryRemoveListener implements View.OnClickListener {
    public final StockApi2.SearchResult result;
    public final int position;
    public final SearchResultAdapter owner;

    public SearchHistoryRemoveListener(SearchResultAdapter adapter, int position, StockApi2.SearchResult result) {
        owner = adapter;
        this.position = position;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // The position was captured at bind time. If the list has since shrunk past it, nothing
        // happens.
        if (owner.searchRows.size() > position) {
            ArrayList<StockApi2.SearchResult> history = PrefsHolder.accessor.getSearchHistory();
            // The stored entry is matched through the result object's equals.
            history.remove(result);
            n.f.a.b editor = PrefsHolder.preferences.edit();
            editor.putString("search_history", new n.d.c.j().a(history));
            editor.commit();
            owner.searchRows.remove(position);
            owner.c(position);
            owner.a_4.a(position, owner.searchRows.size());
        }
    }
}
