/*
 * Robolectric tests that drive MainActivity through the my-signals list, the new-signal form, the
 * search tab and the watch list against the test server in `server`. The tests seed and then read
 * that server's per-user records: `signals`, `watchers` and `ipoNotif`. Each test starts the
 * activity and, where needed, registers a user. It then moves by tab or button, fills widgets by
 * view id, and checks both what the screen shows and what reached the user record. AppGlobals'
 * cached signal-type lists are static state shared with the app, so they are cleared before every
 * test. Search history is read from PrefsHolder preferences, where it is stored as Gson JSON.
 */
package ir.pelnevik.bourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.api.StockSearchApi;
import app.chart.AppGlobals;
import app.chart.PrefsHolder;
import ir.pelnevik.bourse.ui.signal.NewSignalFragment;
import stubserver.UsersArea;

/** My signals (list, create, edit, delete, limit, IPO switch), instrument search, search history and the watch list. */
public class MySignalsSearchTest extends AppTestBase {
    /**
     * Set by startRegistered or directly by the search tests. screen(), showsText() and the
     * navigation helpers all read it, so a test must start the activity before calling any of
     * them.
     */
    private MainActivity activity;

    /**
     * The three type lists are static. Nulling them makes the new-signal form load its types again
     * instead of reusing what an earlier test left behind.
     */
    @Before
    public void clearSignalTypes() {
        AppGlobals.generalItems = null;
        AppGlobals.indicatorItems = null;
        AppGlobals.parameterItems = null;
    }

    /**
     * Returns the server-side record of the newly registered user. The tests assert on its
     * `signals` list to see exactly what the form sent.
     */
    private UsersArea.User startRegistered() {
        activity = startMain().get();
        return registerOnStandIn(activity, false);
    }

    /**
     * Looked up on every call because navigation swaps the current fragment. A view kept from an
     * earlier screen would no longer be the one on display.
     */
    private View screen() {
        return current(activity).getView();
    }

    /**
     * The first wait only proves the adapter holds the expected number of rows. The second keeps
     * laying the list out until that many children exist, so callers can use getChildAt(i). With
     * rows = 0, it passes once an empty adapter is attached.
     */
    private RecyclerView openMySignals(int rows) {
        tab(activity, R.id.navigation_my_signals);
        RecyclerView list = screen().findViewById(R.id.recycler_my_signals);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        waitUntil(() -> { layout(list); return list.getChildCount() == rows; });
        return list;
    }

    /**
     * Uses substring matching over every text under the window's decor view, so a message is found
     * even when a snackbar or dialog embeds it in a longer sentence.
     */
    private boolean showsText(String text) {
        return texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Fills the new-signal form: segment 0 = values (type 1), segment 1 = general (type 0). */
    private void fillSignal(int segment, String instrument, int valueType, String value) {
        // Must run while the new-signal form is the current screen; every view below is looked up
        // from it.
        View form = screen();
        ViewGroup control = form.findViewById(R.id.segmented_signal_type);
        segment(control, 0, segment).performClick();
        AutoCompleteTextView name = form.findViewById(R.id.txt_instrument);
        name.setText(instrument);
        // Waits for the instrument lookup's progress indicator to hide, so the typed name has been
        // checked before anything is submitted.
        waitUntil(() -> form.findViewById(R.id.progress_instrument).getVisibility() != View.VISIBLE);
        // A null value leaves the value-type spinner and the value field untouched. The
        // general-segment case in the membership test relies on this.
        if (value != null) {
            ((Spinner) form.findViewById(R.id.spinner_value_type)).setSelection(valueType);
            ((EditText) form.findViewById(R.id.edit_value)).setText(value);
        }
    }

    private void submit() {
        screen().findViewById(R.id.btn_create_signal).performClick();
    }

    /**
     * Builds a stored values-type alert (type 1) in the shape the my-signals list reads, including
     * the instrument names the rows display. For example, signal("s9", 2, 900) is the record that
     * the duplicate test then tries to create again.
     */
    private JsonObject signal(String id, int subtype, double value) {
        JsonObject s = new JsonObject();
        s.addProperty("_id", id);
        s.addProperty("type", 1);
        s.addProperty("subtype", subtype);
        s.addProperty("instrument_id", "IRO1FLZT0001");
        s.addProperty("value", value);
        s.addProperty("created_date", "2024-01-01T10:00:00Z");
        s.addProperty("instrument_name", "فلزات");
        s.addProperty("instrument_fname", "فلزات پارس");
        s.addProperty("instrument_irid", "IRO1FLZT0001");
        return s;
    }

    @Test
    public void aGeneralSignalSendsNoValueWhateverTheFieldHolds() {
        UsersArea.User user = startRegistered();
        openMySignals(0);
        screen().findViewById(R.id.fab_new_signal).performClick();
        shown(activity, R.id.navigation_new_signal);
        fillSignal(0, "فلزات", 1, "abc");
        // The segment switch happens after the value is typed, so the test covers a form whose
        // value field is already filled.
        segment(screen().findViewById(R.id.segmented_signal_type), 0, 1).performClick();
        submit();
        waitUntil(() -> user.signals.size() == 1);
        assertEquals(0, user.signals.get(0).get("type").getAsInt());
        assertFalse(user.signals.get(0).has("value"));
    }

    @Test
    public void createEditAndDeleteASignal() {
        UsersArea.User user = startRegistered();
        RecyclerView list = openMySignals(0);
        // With no rows, the empty-state text is visible.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.txt_empty).getVisibility());

        screen().findViewById(R.id.fab_new_signal).performClick();
        shown(activity, R.id.navigation_new_signal);
        // the general subtypes are there before any segment is tapped
        Spinner subtypes = screen().findViewById(R.id.spinner_indicator_type);
        waitUntil(() -> subtypes.getAdapter() != null && subtypes.getAdapter().getCount() == 4);
        // typing a name offers the stand-in's matches
        AutoCompleteTextView name = screen().findViewById(R.id.txt_instrument);
        name.setText("فلز");
        // Typing a partial name yields exactly one suggestion, and it holds the full instrument
        // name.
        waitUntil(() -> name.getAdapter() != null && name.getAdapter().getCount() == 1);
        assertEquals("فلزات", name.getAdapter().getItem(0));

        fillSignal(0, "فلزات", 1, "1200");
        submit();
        // Waits for both the saved record and the return to the list, so the next openMySignals
        // starts from the list screen.
        waitUntil(() -> user.signals.size() == 1 && nav(activity).getCurrentDestination().getId() == R.id.navigation_my_signals);
        JsonObject saved = user.signals.get(0);
        assertEquals(1, saved.get("type").getAsInt());
        assertEquals(1200.0, saved.get("value").getAsDouble(), 0);
        assertEquals("IRO1FLZT0001", saved.get("instrument_id").getAsString());

        list = openMySignals(1);
        // The row shows the short name, the full name in parentheses, the group, the subtype, the
        // comparison and the value. The value is grouped by thousands, so 1200 appears as "1,200".
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("فلزات", "(فلزات پارس)", "مقادیر", "قیمت آخرین معامله", "برابر با", "1,200")));

        // edit: the form comes filled in, a new value is saved under the same id
        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        shown(activity, R.id.navigation_new_signal);
        EditText value = screen().findViewById(R.id.edit_value);
        // The stored double is written back into the field as "1200.0", not "1200".
        assertEquals("1200.0", value.getText().toString());
        assertEquals("فلزات", ((EditText) screen().findViewById(R.id.txt_instrument)).getText().toString());
        value.setText("1300");
        submit();
        waitUntil(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_my_signals);
        assertEquals(1, user.signals.size());
        // An unchanged `_id` and a count still at 1 show that the edit updated the record instead
        // of adding a second one.
        assertEquals(saved.get("_id"), user.signals.get(0).get("_id"));
        assertEquals(1300.0, user.signals.get(0).get("value").getAsDouble(), 0);

        // delete after confirming
        list = openMySignals(1);
        assertTrue(texts(list).contains("1,300"));
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // Deleting first asks for confirmation; the record is removed only after btn_confirm is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // `list` is reassigned above, so the lambda needs this unchanging copy.
        RecyclerView rows = list;
        waitUntil(() -> user.signals.isEmpty() && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void unknownInstrumentAndDuplicateAreRefused() {
        UsersArea.User user = startRegistered();
        // The seeded alert has subtype 2 and value 900. The second attempt below matches it on
        // instrument, subtype and value.
        user.signals.add(signal("s9", 2, 900));
        openMySignals(1);
        screen().findViewById(R.id.fab_new_signal).performClick();
        shown(activity, R.id.navigation_new_signal);

        fillSignal(0, "ناموجود", 1, "5");
        submit();
        // An unknown name is rejected with an on-screen message, and nothing is sent.
        waitUntil(() -> showsText("نماد وارد شده معتبر نیست!"));
        fillSignal(0, "فلزات", 1, "900");
        // the subtype at position 1 of the values group has id 2, like the stored alert
        ((Spinner) screen().findViewById(R.id.spinner_indicator_type)).setSelection(1);
        submit();
        waitUntil(() -> showsText("تکراری است"));
        // The refused duplicate adds nothing, and the form stays open.
        assertEquals(1, user.signals.size());
        assertEquals(R.id.navigation_new_signal, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void theFormOpensBeforeItsTypesAndSaysWhenTheSearchFails() throws Exception {
        UsersArea.User user = startRegistered();
        user.signals.add(signal("s9", 2, 900));
        RecyclerView list = openMySignals(1);
        // the types are fetched again while the stored alert opens for editing
        AppGlobals.generalItems = null;
        AppGlobals.indicatorItems = null;
        AppGlobals.parameterItems = null;
        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        shown(activity, R.id.navigation_new_signal);
        assertEquals("900.0", ((EditText) screen().findViewById(R.id.edit_value)).getText().toString());
        NewSignalFragment form = (NewSignalFragment) current(activity);
        // The form also loads the existing signals; a count of 1 matches the single seeded alert.
        waitUntil(() -> AppGlobals.generalItems != null && form.getSignalCount() == 1);

        // The port is kept so the server can be restarted where the app expects it.
        int port = server.port();
        server.stop();
        ((AutoCompleteTextView) screen().findViewById(R.id.txt_instrument)).setText("فلز");
        // A failed instrument search still hides the progress indicator, and then reports the
        // error in a snackbar.
        waitUntil(() -> screen().findViewById(R.id.progress_instrument).getVisibility() == View.GONE);
        waitUntil(() -> lastSnackbar(activity).equals("مشکلی به وجود آمد!"));
        // The restarted server is stored back in `server`, so anything that uses the field
        // afterwards finds one running.
        server = stubserver.StubServer.start(port);
    }

    @Test
    public void aNonMemberWithThreeSignalsIsSentToMembership() {
        UsersArea.User user = startRegistered();
        for (int i = 1; i <= 3; i++) {
            // Seeds three alerts with subtypes 1, 2 and 3 and values 100, 200 and 300.
            user.signals.add(signal("s" + i, i, 100 * i));
        }
        openMySignals(3);
        screen().findViewById(R.id.fab_new_signal).performClick();
        shown(activity, R.id.navigation_new_signal);
        NewSignalFragment form = (NewSignalFragment) current(activity);
        // Waits until the form knows about all three alerts, so the limit check has its count
        // before submitting.
        waitUntil(() -> form.getSignalCount() == 3);
        fillSignal(1, "خودرو", 0, null);
        submit();
        waitUntil(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_membership);
        // The user is sent to membership, and the fourth signal never reaches the server.
        assertEquals(3, user.signals.size());
    }

    @Test
    public void theIpoSwitchIsStored() {
        UsersArea.User user = startRegistered();
        openMySignals(0);
        Switch ipo = screen().findViewById(R.id.check_ipo);
        assertFalse(ipo.isChecked());
        ipo.performClick();
        // Each click flips `ipoNotif` on the server record. The wait also requires the switch to
        // be enabled again before the next click.
        waitUntil(() -> user.ipoNotif && ipo.isEnabled());
        // The flag is mirrored in the app's cached user as well as on the server.
        assertTrue(AppGlobals.accessor.getAppUser().isIpoNotif());
        ipo.performClick();
        waitUntil(() -> !user.ipoNotif && ipo.isEnabled());
        assertFalse(AppGlobals.accessor.getAppUser().isIpoNotif());
    }

    /** Opens the search tab and focuses the search box, which shows the results list. */
    private SearchView openSearch() {
        tab(activity, R.id.navigation_search);
        SearchView search = screen().findViewById(R.id.search_index);
        // Focus goes to the SearchView's inner text field (appcompat's search_src_text), which is
        // what brings up the results list.
        search.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        settle(() -> screen().findViewById(R.id.recycler_search_result).getVisibility() == View.VISIBLE);
        return search;
    }

    @Test
    public void aSearchShowsTheMatchesAndOpensAnInstrument() {
        activity = startMain().get();
        SearchView search = openSearch();
        RecyclerView results = screen().findViewById(R.id.recycler_search_result);
        search.setQuery("ساز", false);
        // The query matches two instruments. texts() reads each row as a name followed by its full
        // name, giving four strings.
        settle(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        layout(results);
        assertEquals(Arrays.asList("خودرو", "خودروسازان ایران", "دارو", "داروسازی البرز"), texts(results));

        // Clicking the second row's name opens that instrument, passing its id as the "id"
        // argument.
        results.getChildAt(1).findViewById(R.id.constraint_name).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_instrument);
        assertEquals("IRO1DARU0001", nav(activity).getBackStackEntry(R.id.navigation_instrument).getArguments().getString("id"));
        // The opened instrument is placed first in the stored search history.
        assertEquals("دارو", PrefsHolder.accessor.getSearchHistory().get(0).getName());
    }

    @Test
    public void theSearchHistoryIsShownAndOneIsRemoved() {
        activity = startMain().get();
        ArrayList<StockSearchApi.SearchResult> history = new ArrayList<>();
        for (String[] row : new String[][]{{"بانک", "IRO1BANK0001", "بانک سرمایه"}, {"نفت", "IRO3NAFT0001", "پالایش نفت جنوب"}}) {
            StockSearchApi.SearchResult result = new StockSearchApi.SearchResult();
            result.name = row[0];
            result.id = row[1];
            result.fName = row[2];
            // `history = true` marks the rows as history entries; such rows show the delete icon
            // checked below.
            result.history = true;
            history.add(result);
        }
        // commit() writes synchronously, so the history is already stored when the search tab
        // reads it.
        PrefsHolder.prefs.edit().putString("search_history", new com.google.gson.Gson().toJson(history)).commit();

        openSearch();
        RecyclerView results = screen().findViewById(R.id.recycler_search_result);
        settle(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        layout(results);
        assertEquals(Arrays.asList("بانک", "بانک سرمایه", "نفت", "پالایش نفت جنوب"), texts(results));
        assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.img_delete).getVisibility());

        results.getChildAt(0).findViewById(R.id.img_delete).performClick();
        settle(() -> results.getAdapter().getItemCount() == 1);
        // Removing a row also rewrites the stored history, leaving only the second entry.
        assertEquals(1, PrefsHolder.accessor.getSearchHistory().size());
        assertEquals("نفت", PrefsHolder.accessor.getSearchHistory().get(0).getName());
    }

    @Test
    public void theWatchListListsAndRemovesAnInstrument() {
        activity = startMain().get();
        // The watchers are attached to the guest user the app registered at start-up, found
        // through the token the app stored.
        UsersArea.User user = server.users.userByToken(PrefsHolder.accessor.getToken());
        for (String id : new String[]{"IRO1SIMN0001", "IRO1BANK0001", "IRO1KHDR0001"}) {
            JsonObject row = new JsonObject();
            row.addProperty("_id", "w-" + id);
            row.addProperty("instrument_id", id);
            row.addProperty("created_date", "2024-01-01T10:00:00Z");
            user.watchers.add(row);
        }
        tab(activity, R.id.navigation_search);
        RecyclerView watchers = screen().findViewById(R.id.recycler_watcher);
        settle(() -> watchers.getAdapter() != null && watchers.getAdapter().getItemCount() == 3);
        layout(watchers);
        // The rows show the instrument names matching the three seeded ids.
        assertTrue(texts(watchers).containsAll(Arrays.asList("سیمان", "بانک", "خودرو")));
        assertEquals(3, AppGlobals.accessor.getWatcherList().size());
        // a day whose low is the allowed minimum shows no minimum line on its price bar
        View bar = ((app.adapters.WatcherAdapter) watchers.getAdapter()).getPricesViews().get(2);
        assertEquals(View.GONE, bar.findViewById(R.id.img_line_price_min).getVisibility());
        assertEquals(View.VISIBLE, ((app.adapters.WatcherAdapter) watchers.getAdapter()).getPricesViews().get(1).findViewById(R.id.img_line_price_min).getVisibility());

        // The first row is removed only after confirming in the dialog; the server list and the
        // app's cached list both shrink to two.
        watchers.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle(() -> user.watchers.size() == 2 && AppGlobals.accessor.getWatcherList().size() == 2);
        assertEquals(2, watchers.getAdapter().getItemCount());
        // After the removal, the former second entry is now first in the app's list.
        assertEquals("IRO1BANK0001", AppGlobals.accessor.getWatcherList().get(0).getInstrumentIrid());

        // a row opens its instrument
        layout(watchers);
        watchers.getChildAt(0).findViewById(R.id.container).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_instrument);
        assertEquals("IRO1BANK0001", nav(activity).getBackStackEntry(R.id.navigation_instrument).getArguments().getString("id"));
    }
}
