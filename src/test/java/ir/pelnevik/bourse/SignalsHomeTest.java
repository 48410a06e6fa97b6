/*
 * Robolectric tests of the first tab and the home tab. The first tab has a category grid,
 * per-category signal lists, a resistance/support view split by day window and side, and
 * daily-quota panels. The home tab has one info page for each market, and there are also the
 * first-run guides. Expected values come from `get(...)` calls to the test server with the same
 * paths the app uses, so assertions compare the screen with that JSON. Guide state lives in
 * default SharedPreferences; `starting` presets it so that most tests meet no guide. Helpers reach
 * grid cells by scrolling, rows by adapter position, home pages by their "bazar" argument, and
 * guides by walking the window's view tree.
 */
package ir.pelnevik.bourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.chart.AppGlobals;
import app.chart.ViewIds;
import app.info.InfoFragment;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * The first tab (signal categories, the signals of one category) and the home tab (market
 * overview of both markets), with the first-run guides.
 */
public class SignalsHomeTest extends AppTestBase {

    @Test
    public void categoriesGridShowsTheServersCounts() throws Exception {
        MainActivity activity = start(true);
        // Each of the first six categories carries its count in the "id" field; that value must
        // appear as the cell's count text.
        JsonArray counts = get("v1/signals/categories").getAsJsonArray();
        RecyclerView grid = activity.findViewById(ViewIds.recycler_general_signals_category);
        settle(() -> grid.getAdapter() != null && grid.getChildCount() > 0 && countShown(grid, 0).length() > 0);
        int total = 0;
        for (int i = 0; i < 6; i++) {
            int count = counts.get(i).getAsJsonObject().get("id").getAsInt();
            assertEquals(String.valueOf(count), countShown(grid, i));
            total += count;
        }
        // A positive total shows the server's data actually has signals in it, so the comparison
        // above tested real numbers.
        assertTrue(total > 0);
    }

    @Test
    public void aCategoryListsItsSignals() throws Exception {
        MainActivity activity = start(true);
        // the unusual-volume category, sorted by score
        int expected = openCategory(activity, 4);
        RecyclerView list = listOnScreen(activity);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        List<Float> multipliers = new ArrayList<>();
        for (View row : rows(list)) {
            assertTrue(((TextView) row.findViewById(R.id.txt_name)).getText().length() > 0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.linear_max_volume).getVisibility());
            // The multiplier text is parsed as a float; the loop below checks that the values
            // never increase down the list.
            multipliers.add(Float.parseFloat(((TextView) row.findViewById(R.id.txt_mv_multi)).getText().toString()));
        }
        for (int i = 1; i < multipliers.size(); i++) {
            assertTrue(multipliers.get(i - 1) >= multipliers.get(i));
        }
        // The empty-state text shows only when the category's count is 0.
        assertEquals(expected == 0 ? View.VISIBLE : View.GONE, activity.findViewById(ViewIds.txt_empty).getVisibility());

        // a row opens its instrument
        if (expected > 0) {
            String name = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_name)).getText().toString();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_instrument);
            // The opened instrument receives the row's name as "title" and a non-null "id".
            assertEquals(name, nav(activity).getBackStackEntry(R.id.navigation_instrument).getArguments().getString("title"));
            assertNotNull(nav(activity).getBackStackEntry(R.id.navigation_instrument).getArguments().getString("id"));
        }
    }

    @Test
    public void aGuestIsSentToRegisterForResistanceSupport() throws Exception {
        MainActivity activity = start(true);
        RecyclerView grid = activity.findViewById(ViewIds.recycler_general_signals_category);
        settle(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // Cell 5 is the resistance/support category, which a guest may not open.
        cell(grid, 5).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_register);
        // the warning snackbar
        settle(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
    }

    @Test
    public void theButtonsOpenBuySignalsAndPatternsForTheRegistered() throws Exception {
        MainActivity activity = start(true);
        // Buy signals open for a guest, but patterns send a guest to register until registration
        // succeeds.
        activity.findViewById(ViewIds.btn_old_signals).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_buy_signals);
        activity.onBackPressed();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_signals);
        activity.findViewById(ViewIds.btn_patterns).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_register);
        activity.onBackPressed();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_signals);
        registerOnStandIn(activity, false);
        activity.findViewById(ViewIds.btn_patterns).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_pattern);
    }

    @Test
    public void aRegisteredUserSeesResistanceSupportSplitBySide() throws Exception {
        MainActivity activity = start(true);
        registerOnStandIn(activity, false);
        // The returned total is the count the grid showed for this category.
        int total = openCategory(activity, 5);
        assertTrue(total > 0);
        RecyclerView list = listOnScreen(activity);
        settle(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.linear_ressup_days).getVisibility());
        // every day segment shows the rows of that window, split in two sides whose counts are
        // in the side segments' labels
        ViewGroup days = activity.findViewById(ViewIds.segmented_ressup_days);
        ViewGroup sides = activity.findViewById(ViewIds.segmented_ressup_type);
        int seen = 0;
        // Four day windows, each with two sides. Every side's row count must match the "(n)" at
        // the end of its label.
        for (int d = 0; d < 4; d++) {
            click(segment(days, 0, d));
            settle(() -> list.getAdapter() != null);
            int[] side = new int[2];
            for (int s = 0; s < 2; s++) {
                click(segment(sides, 0, s));
                settle(() -> list.getAdapter() != null);
                side[s] = list.getAdapter().getItemCount();
                // the rows of a side show the level its label names
                String label = texts(segment(sides, 0, s)).get(0);
                assertTrue(label, label.endsWith("(" + side[s] + ")"));
                for (View row : rows(list)) {
                    assertEquals(View.VISIBLE, row.findViewById(R.id.linear_res_sup).getVisibility());
                    // The header is built from the label's first word; a label "W (3)" would
                    // require "قیمت W:" on each of its rows.
                    assertEquals("قیمت " + label.split(" ")[0] + ":", text(row, R.id.txt_sr_price_header));
                }
            }
            seen += side[0] + side[1];
        }
        // The rows of all windows and sides add up to the category's count. For example, counts
        // 2+1, 0+3, 1+1 and 0+0 must sum to a total of 8.
        assertEquals(total, seen);
    }

    @Test
    public void aNonMemberPastTheQuotaSeesThePurchasePanel() throws Exception {
        MainActivity activity = start(true);
        registerOnStandIn(activity, false);
        // the daily quota used up elsewhere
        for (int i = 0; i < 3; i++) {
            get("v1/signals/general?type=1");
        }
        RecyclerView grid = activity.findViewById(ViewIds.recycler_general_signals_category);
        settle(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        cell(grid, 0).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_general_signals);
        View limit = activity.findViewById(ViewIds.limit);
        settle(() -> limit.getVisibility() == View.VISIBLE);
        // A limited user gets the purchase panel and no list adapter at all.
        assertNull(listOnScreen(activity).getAdapter());
        limit.findViewById(ViewIds.btn_purchase).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_membership);
        // The membership screen is told where it was opened from through its "source" argument.
        assertEquals("General Signals Limit", nav(activity).getBackStackEntry(R.id.navigation_membership).getArguments().getString("source"));
    }

    @Test
    public void aGuestPastTheQuotaIsSentToRegister() throws Exception {
        MainActivity activity = start(true);
        for (int i = 0; i < 3; i++) {
            get("v1/signals/general?type=2");
        }
        RecyclerView grid = activity.findViewById(ViewIds.recycler_general_signals_category);
        settle(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        cell(grid, 2).performClick();
        settle(() -> activity.findViewById(ViewIds.limit) != null && activity.findViewById(ViewIds.limit).getVisibility() == View.VISIBLE);
        activity.findViewById(ViewIds.limit).findViewById(ViewIds.btn_purchase).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_register);
    }

    @Test
    public void backFromASignalListShowsItAgain() throws Exception {
        // The controller is kept so the activity can later be put through pause, stop, start and
        // resume.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = starting(true);
        MainActivity activity = controller.get();
        int expected = openCategory(activity, 0);
        assertTrue(expected > 0);
        RecyclerView first = listOnScreen(activity);
        settle(() -> first.getAdapter() != null && first.getChildCount() > 0);
        first.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_instrument);
        activity.onBackPressed();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_general_signals);
        RecyclerView again = listOnScreen(activity);
        settle(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == expected && again.getChildCount() > 0);
        // Returning from the instrument shows the list again with the loading view hidden.
        assertEquals(View.GONE, activity.findViewById(ViewIds.loading).getVisibility());

        // back from the background, a retry draws the list again
        controller.pause().stop().start().resume();
        // The current adapter is kept so the wait can see that the retry attached a new one.
        RecyclerView.Adapter<?> before = again.getAdapter();
        current(activity).getView().findViewById(ViewIds.error).findViewById(ViewIds.btn_retry).performClick();
        settle(() -> again.getAdapter() != before && again.getAdapter().getItemCount() == expected);
    }

    @Test
    public void theHomeTabShowsBothMarkets() throws Exception {
        MainActivity activity = start(true);
        // Set after start-up but before the home tab opens, so the pages' requests see an open
        // market.
        server.setMarketOpen(true);
        tab(activity, R.id.navigation_home);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_text_2), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_text_3), tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Given in the same order as the tabs; pageView matches pages by this "bazar" argument.
        String[] bazars = {"ExchangeStock", "FaraBourseStock"};
        for (int page = 0; page < 2; page++) {
            tabs.getTabAt(page).select();
            JsonObject info = get("v1/stock/info?i=" + bazars[page]).getAsJsonObject();
            View root = pageView(activity, pager, page);
            settle(() -> root.findViewById(ViewIds.loading).getVisibility() == View.GONE);
            // The value is rounded to the nearest whole number and then grouped by the default
            // locale. For example, 1234567.6 becomes "1,234,568" in an English locale.
            assertEquals(NumberFormat.getInstance().format(Math.round(info.get("value").getAsFloat())), text(root, ViewIds.txt_overall_index));
            assertEquals(NumberFormat.getInstance().format(Math.round(info.get("diff").getAsFloat())), text(root, ViewIds.txt_overall_index_change));
            // The page shows the server's time with every '-' replaced by a space.
            assertEquals(info.get("time").getAsString().replace('-', ' '), text(root, ViewIds.txt_datetime));
            assertEquals("باز", text(root, ViewIds.txt_status));
            assertEquals(View.GONE, root.findViewById(ViewIds.error).getVisibility());
            // the two base points and the intraday ones
            com.github.mikephil.charting.charts.LineChart chart = root.findViewById(ViewIds.chart);
            // The chart's first data set holds the intraday points plus two more.
            assertEquals(2 + info.getAsJsonArray("CHART").size(), ((com.github.mikephil.charting.data.LineDataSet) chart.getData().getDataSets().get(0)).getEntries().size());
        }
        assertTrue(AppGlobals.accessor.isMarketOpen());
    }

    @Test
    public void theHomeTabShowsAClosedMarketAndRetries() throws Exception {
        MainActivity activity = start(true);
        // Set before the home tab opens, so the page shows the closed status.
        server.setMarketOpen(false);
        tab(activity, R.id.navigation_home);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View root = pageView(activity, pager, 0);
        settle(() -> root.findViewById(ViewIds.loading).getVisibility() == View.GONE);
        assertEquals("بسته", text(root, ViewIds.txt_status));
        assertFalse(AppGlobals.accessor.isMarketOpen());
        // the server gone: retry shows the error view
        server.stop();
        root.findViewById(ViewIds.error).findViewById(ViewIds.btn_retry).performClick();
        settle(() -> root.findViewById(ViewIds.error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theGuidesShowOnceAndNotAgain() throws Exception {
        MainActivity activity = start(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // buy signals, then patterns
        for (String pref : new String[]{"showcase_btn_old_signals", null}) {
            settle(() -> guide(activity) != null);
            tap(guide(activity));
            if (pref != null) {
                assertTrue(prefs.getBoolean(pref, false));
            }
        }
        // the drawer opens on its own, with the FAQ guide and then the inbox guide
        RTLDrawerLayout drawer = activity.findViewById(ViewIds.drawer_layout);
        // frame() draws the window on every poll, which lets the drawer slide open.
        settle(() -> frame(activity) && drawer.isDrawerOpen(GravityCompat.END) && guide(activity) != null);
        assertTrue(texts(guide(activity)).contains(activity.getString(R.string.title_faq)));
        tap(guide(activity));
        assertTrue(prefs.getBoolean("showcase_faq", false));
        settle(() -> guide(activity) != null);
        assertTrue(texts(guide(activity)).contains(activity.getString(R.string.title_inbox)));
        tap(guide(activity));
        assertTrue(prefs.getBoolean("showcase_inbox", false));
        // After the last guide, the drawer slides shut and no guide remains.
        settle(() -> frame(activity) && !drawer.isDrawerVisible(GravityCompat.END) && guide(activity) == null);

        // not again: neither when the drawer opens again nor on the categories screen of a new start
        openDrawer(activity);
        idle(300);
        assertNull(guide(activity));
        // A second activity with the flags now stored shows no guide on its categories screen.
        MainActivity second = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> ((RecyclerView) second.findViewById(ViewIds.recycler_general_signals_category)).getChildCount() > 0);
        assertNull(guide(second));
    }

    // ---- helpers

    /** Starts the app as a new guest; seen guides stay away unless asked for. */
    private MainActivity start(boolean guidesSeen) {
        // Returns the activity from the controller that `starting` creates.
        return starting(guidesSeen).get();
    }

    private org.robolectric.android.controller.ActivityController<MainActivity> starting(boolean guidesSeen) {
        // commit() writes synchronously, so the flags are stored before the activity starts and
        // reads them.
        if (guidesSeen) {
            PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("showcase_btn_old_signals", true).putBoolean("showcase_faq", true).putBoolean("showcase_inbox", true).commit();
        }
        return startMain();
    }

    private static RecyclerView listOnScreen(MainActivity activity) {
        // Uses the same id as the grid, so on a category screen this returns that screen's signal
        // list.
        return current(activity).getView().findViewById(ViewIds.recycler_general_signals_category);
    }

    /** The rows laid out on the screen, in adapter order. */
    private static List<View> rows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        // Positions without a holder are skipped, so the result can be shorter than the item
        // count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                out.add(holder.itemView);
            }
        }
        return out;
    }

    /** The grid's cell at this position, scrolled into view. */
    /** Opens the grid's category at position once the grid shows its count, and returns that count. */
    private static int openCategory(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(ViewIds.recycler_general_signals_category);
        // The count text is parsed as an integer, so the wait requires it to be non-empty first.
        settle(() -> grid.getAdapter() != null && grid.getChildCount() > 0 && countShown(grid, position).length() > 0);
        int count = Integer.parseInt(countShown(grid, position));
        cell(grid, position).performClick();
        settle(() -> nav(activity).getCurrentDestination().getId() == R.id.navigation_general_signals);
        return count;
    }

    private static View cell(RecyclerView grid, int position) {
        // An off-screen position has no holder, so the grid is scrolled and then polled until one
        // exists.
        grid.scrollToPosition(position);
        settle(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String countShown(RecyclerView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.txt_count)).getText().toString();
    }

    private static View pageView(MainActivity activity, ViewPager pager, int page) {
        Fragment home = current(activity);
        // Waits until the home fragment holds both info pages as children.
        settle(() -> home.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof InfoFragment && f.getView() != null && f.getView().getParent() == pager
                    && "ExchangeStock FaraBourseStock".split(" ")[page].equals(f.getArguments().getString("bazar"))) {
                return f.getView();
            }
        }
        // Reached when no child page matches the requested market.
        throw new AssertionError("no page " + page);
    }

    private static void click(View view) {
        view.performClick();
        // Lets 200 ms of clock pass so the click's effects run before the caller checks.
        idle(200);
    }

    /** The guide on the window, if one shows. */
    private static GuideView guide(MainActivity activity) {
        return find((ViewGroup) activity.getWindow().getDecorView());
    }

    /**
     * Depth-first over the children in order; the first GuideView found is returned.
     */
    private static GuideView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GuideView) {
                return (GuideView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    /** A tap anywhere on a guide dismisses it. */
    private static void tap(View view) {
        // Sends a down and then an up at (10, 10), 50 ms apart, straight to the view, then lets 50
        // ms of clock pass.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle(50);
    }

    /** Draws the window once, as a frame does (the drawer slides in its frames); always true. */
    private static boolean frame(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // Each side is at least 1, because Bitmap.createBitmap rejects a width or height of 0 when
        // the window has not been measured.
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        return true;
    }
}
