/*
 * Tests the instrument screen, opened by navigating to navigation_instrument with id and title
 * arguments. They cover the day's info, the order-book table, the chart, the efficiency rows, the
 * star and signal toolbar actions, the members-only extra rows, the price tooltip and the refresh
 * while the market is open. open() sets the activity and fragment fields that text, statusIcon and
 * menuItem read, so each test calls it first, except the last one. Numbers are compared through
 * NumberFormat.getInstance, so the expected text follows the default locale's digit grouping.
 */
package ir.pelnevik.bourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;

import java.text.NumberFormat;

import app.chart.AppGlobals;
import ir.pelnevik.bourse.ui.instrument.InstrumentFragment;
import stubserver.UsersArea;

public class InstrumentTest extends AppTestBase {
    /**
     * The instrument most tests open.
     */
    static final String BANK = "IRO1BANK0001";

    MainActivity activity;
    InstrumentFragment fragment;

    /** Opens the instrument screen as the other screens do and waits for the day info to show. */
    private void open(String id, String title) {
        activity = startMain().get();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", title);
        nav(activity).navigate(R.id.navigation_instrument, args);
        // The cast fails if another destination is showing.
        fragment = (InstrumentFragment) shown(activity, R.id.navigation_instrument);
        // the bind is posted 150 ms later
        settle(() -> text(R.id.txt_name).length() > 0);
    }

    private String text(int id) {
        // Reads through fragment.root, so the fragment's view must already exist.
        return ((TextView) fragment.root.findViewById(id)).getText().toString();
    }

    private int statusIcon() {
        ImageView status = fragment.root.findViewById(R.id.img_status);
        // Returns the resource the drawable was created from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    private MenuItem menuItem(int id) {
        // The toolbar menu is filled in after the fragment shows, so this waits until the item
        // exists before looking it up again.
        settle(() -> ((Toolbar) activity.findViewById(R.id.include_toolbar)).getMenu().findItem(id) != null);
        return ((Toolbar) activity.findViewById(R.id.include_toolbar)).getMenu().findItem(id);
    }

    private void select(MenuItem item) {
        // Dispatches the item through the activity's options-panel path, as a toolbar tap would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    @Test
    public void showsTheDayInfoPricesOrderBookAndChart() {
        open(BANK, "bank");
        NumberFormat format = NumberFormat.getInstance();
        assertEquals("بانک", text(R.id.txt_name));
        assertEquals("بانک سرمایه", text(R.id.txt_fname));
        assertEquals(format.format(1480), text(R.id.txt_ltp));
        // Worked: (1480 - 1500) / 1500 is -1.33%, where 1500 is the value shown as
        // txt_price_first.
        assertEquals("(%-1.33)", text(R.id.txt_ltp_percent));
        assertEquals(format.format(1490), text(R.id.txt_fp));
        assertEquals(format.format(3300), text(R.id.txt_ttn));
        assertEquals(format.format(6100000), text(R.id.txt_ttv));
        assertEquals(R.drawable.ic_status_open_24dp, statusIcon());
        // header + five rows, the queues' first rows in key order
        LinearLayout table = fragment.root.findViewById(R.id.linear_buy_sell_table);
        // A header plus five rows.
        assertEquals(6, table.getChildCount());
        assertEquals(format.format(1480), ((TextView) table.getChildAt(1).findViewById(R.id.txt_buy_price)).getText().toString());
        assertEquals(format.format(1485), ((TextView) table.getChildAt(1).findViewById(R.id.txt_sell_price)).getText().toString());
        assertEquals("30", ((TextView) table.getChildAt(1).findViewById(R.id.txt_buy_count)).getText().toString());
        assertEquals(format.format(1460), ((TextView) table.getChildAt(5).findViewById(R.id.txt_buy_price)).getText().toString());
        // The more link shows because the queues hold rows beyond the five.
        assertEquals(View.VISIBLE, fragment.root.findViewById(R.id.txt_buy_sell_table_more).getVisibility());
        // the price bar, the chart of the last six months plus today, four efficiency rows
        assertEquals(format.format(1500), text(R.id.txt_price_first));
        LineChart chart = fragment.root.findViewById(R.id.chart);
        // A lower bound on the entry count, not an exact one.
        assertTrue(((com.github.mikephil.charting.data.LineDataSet) chart.getData().getDataSets().get(0)).getEntries().size() > 100);
        // A header plus four rows.
        assertEquals(5, ((LinearLayout) fragment.root.findViewById(R.id.linear_efficiency)).getChildCount());
        assertEquals("حقیقی", ((TextView) fragment.root.findViewById(R.id.include_ind).findViewById(R.id.txt_title_ind_ins)).getText().toString());
        assertEquals(format.format(4200000),
                ((TextView) fragment.root.findViewById(R.id.include_ind).findViewById(R.id.txt_buy_volume_ind_ins)).getText().toString());
        assertEquals("160.0", ((TextView) fragment.root.findViewById(R.id.include_instrument_more_info).findViewById(R.id.txt_eps)).getText().toString());
    }

    @Test
    public void efficienciesAllBelowZeroDrawTheirBarsInsideTheRow() {
        open("IRO1KHDR0001", "khodro");
        LinearLayout rows = fragment.root.findViewById(R.id.linear_efficiency);
        assertEquals(5, rows.getChildCount());
        // Row 0 is skipped; each other row's negative guideline must lie in [0, 0.4) so the bar
        // stays inside the row.
        for (int i = 1; i < rows.getChildCount(); i++) {
            float percent = ((androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) rows.getChildAt(i).findViewById(R.id.guideline_negative).getLayoutParams()).guidePercent;
            assertTrue(percent + " in row " + i, percent >= 0 && percent < 0.4f);
        }
    }

    @Test
    public void starAddsThenRemovesTheInstrumentOnTheWatchList() {
        open(BANK, "bank");
        // false here, unlike InfoAreaTest's registration with true.
        UsersArea.User user = registerOnStandIn(activity, false);

        select(menuItem(R.id.action_star));
        // Waits on the local list, then checks that the server holds one watcher whose _id matches
        // the local one.
        settle(() -> !AppGlobals.accessor.getWatcherList().isEmpty());
        assertEquals(1, user.watchers.size());
        assertEquals(BANK, user.watchers.get(0).get("instrument_id").getAsString());
        assertEquals(user.watchers.get(0).get("_id").getAsString(), AppGlobals.accessor.getWatcherList().get(0).getId());
        // The filled star marks a watched instrument; after the second tap it returns to the
        // outline.
        assertEquals(R.drawable.ic_star_white_24dp, shadowOf(menuItem(R.id.action_star).getIcon()).getCreatedFromResId());

        select(menuItem(R.id.action_star));
        settle(() -> AppGlobals.accessor.getWatcherList().isEmpty());
        assertTrue(user.watchers.isEmpty());
        assertEquals(R.drawable.ic_star_border_black_24dp, shadowOf(menuItem(R.id.action_star).getIcon()).getCreatedFromResId());
    }

    @Test
    public void alertOpensNewSignalWithTheInstrumentName() {
        open(BANK, "bank");
        select(menuItem(R.id.action_signal));
        // The name comes from the loaded day info, not from the "bank" title argument.
        assertEquals("بانک", shown(activity, R.id.navigation_new_signal).getArguments().getString("name"));
    }

    @Test
    public void moreRowsSendANonMemberToMembership() {
        open(BANK, "bank");
        fragment.root.findViewById(R.id.txt_buy_sell_table_more).performClick();
        // A non-member is sent to membership with this source tag, and the table keeps its six
        // children.
        assertEquals("Instrument More Rows", shown(activity, R.id.navigation_membership).getArguments().getString("source"));
        assertEquals(6, ((LinearLayout) fragment.root.findViewById(R.id.linear_buy_sell_table)).getChildCount());
    }

    @Test
    public void moreRowsShowAllRowsToAMember() {
        open(BANK, "bank");
        // Membership ends 86400000 ms (one day) after now and the server date is now, so the user
        // counts as a member.
        AppGlobals.accessor.getAppUser().setMembership(new java.util.Date(System.currentTimeMillis() + 86400000L));
        AppGlobals.accessor.setServerDate(new java.util.Date());
        fragment.root.findViewById(R.id.txt_buy_sell_table_more).performClick();
        LinearLayout more = fragment.root.findViewById(R.id.linear_buy_sell_table_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The extra table has three children; the last one's buy price is 1445.
        assertEquals(3, more.getChildCount());
        assertEquals(NumberFormat.getInstance().format(1445), ((TextView) more.getChildAt(2).findViewById(R.id.txt_buy_price)).getText().toString());
        assertEquals(View.GONE, fragment.root.findViewById(R.id.txt_buy_sell_table_more).getVisibility());
    }

    @Test
    public void priceTapShowsTheTooltipAndMoreInfoToggles() {
        open(BANK, "bank");
        fragment.root.findViewById(R.id.txt_price_final).performClick();
        assertNotNull(fragment.tooltip);
        assertTrue(fragment.tooltip.isShowing());
        assertEquals(NumberFormat.getInstance().format(1490), ((TextView) fragment.tooltip.findViewById(R.id.txt_price)).getText().toString());
        // Worked: (1490 - 1500) / 1500 is -0.67%.
        assertEquals("%-0.67", ((TextView) fragment.tooltip.findViewById(R.id.txt_percent)).getText().toString());
        assertEquals("قیمت پایانی", ((TextView) fragment.tooltip.findViewById(R.id.tv_text)).getText().toString());

        View moreInfo = fragment.root.findViewById(R.id.linear_more_info);
        assertEquals(View.GONE, moreInfo.getVisibility());
        fragment.root.findViewById(R.id.btn_more).performClick();
        assertEquals(View.VISIBLE, moreInfo.getVisibility());
        fragment.root.findViewById(R.id.btn_more).performClick();
        // The second tap does not hide the panel at once; 300 ms of idling comes before the check.
        idle(300);
        assertEquals(View.GONE, moreInfo.getVisibility());
    }

    @Test
    public void refreshFetchesAgainEveryTenSecondsWhileTheMarketIsOpen() {
        // An open market keeps the ten-second refresh running.
        server.setMarketOpen(true);
        open(BANK, "bank");
        assertTrue(AppGlobals.accessor.isMarketOpen());
        assertEquals(R.drawable.ic_status_open_24dp, statusIcon());
        server.setMarketOpen(false);
        // Advancing ten seconds triggers a refresh, which picks up the closed market and swaps the
        // icon.
        idle(10000);
        settle(() -> statusIcon() == R.drawable.ic_status_close_24dp);
    }

    @Test
    public void noRefreshWhileTheMarketIsClosed() throws Exception {
        server.setMarketOpen(false);
        open(BANK, "bank");
        assertFalse(AppGlobals.accessor.isMarketOpen());
        assertEquals(R.drawable.ic_status_close_24dp, statusIcon());
        server.setMarketOpen(true);
        // Three ten-second periods, with real sleeps so any background request could finish; the
        // icon staying closed shows no refresh ran.
        for (int i = 0; i < 3; i++) {
            idle(10000);
            Thread.sleep(200);
            idle(200);
        }
        assertEquals(R.drawable.ic_status_close_24dp, statusIcon());
    }

    @Test
    public void anUnknownInstrumentShowsTheRetryInPlaceOfTheLoadingView() {
        // open() is not used because txt_name never fills for an unknown id.
        activity = startMain().get();
        Bundle args = new Bundle();
        args.putString("id", "NOPE");
        args.putString("title", "NOPE");
        nav(activity).navigate(R.id.navigation_instrument, args);
        fragment = (InstrumentFragment) shown(activity, R.id.navigation_instrument);
        waitUntil(() -> fragment.root.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // The error view takes the loading view's place, so loading must be gone.
        assertEquals(View.GONE, fragment.root.findViewById(R.id.loading).getVisibility());
    }
}
