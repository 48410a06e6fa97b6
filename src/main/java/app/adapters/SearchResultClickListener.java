/*
 * Handles a tap on a search result: hides the keyboard, records the result in the saved search
 * history and opens its instrument screen.
 */
package app.adapters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.chart.PrefsHolder;
import helpers.extensions.common.ui.util.KeyboardUtils;
import app.api.StockSearchApi;
import ir.pelnevik.bourse.R;

import java.util.ArrayList;

public final class SearchResultClickListener implements View.OnClickListener {
    public final StockSearchApi.SearchResult result;
    public final SearchResultAdapter.SearchResultViewHolder holder;
    public final SearchResultAdapter owner;

    public SearchResultClickListener(SearchResultAdapter adapter, SearchResultAdapter.SearchResultViewHolder holder, StockSearchApi.SearchResult result) {
        owner = adapter;
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.getInputMethodManager(owner.context).hideSoftInputFromWindow(holder.getContainer().getWindowToken(), 0);
        // Put the result at the top of the saved history unless one with the same name is already there
        ArrayList<StockSearchApi.SearchResult> history = PrefsHolder.accessor.getSearchHistory();
        boolean alreadySaved = false;
        for (StockSearchApi.SearchResult saved : history) {
            // Names are compared with TextUtils.equals, so two null names also count as a match. A
            // match leaves the history as it is, and the entry is not moved to the top.
            if (TextUtils.equals(saved.getName(), result.getName())) {
                alreadySaved = true;
                break;
            }
        }
        if (!alreadySaved) {
            // The history flag is set only while serializing, then cleared so the in-memory result
            // shown in the list stays unmarked.
            result.setHistory(true);
            history.add(0, result);
            // History is capped at 10 entries: with 10 saved, the new entry makes 11, and index 10
            // (the oldest) is dropped.
            if (history.size() > 10)
                history.remove(10);
            com.securepreferences.SecurePreferences.Editor editor = PrefsHolder.prefs.edit();
            editor.putString("search_history", new com.google.gson.Gson().toJson(history));
            editor.commit();
            result.setHistory(false);
        }
        // Navigation happens whether or not the history changed.
        Bundle args = new Bundle();
        args.putString("id", result.getId());
        args.putString("title", result.getName());
        owner.getNavController().navigate(R.id.navigation_instrument, args, null);
    }
}
