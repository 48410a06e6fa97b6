/*
 * Robolectric tests that drive MainActivity and ChartActivity against the test server from
 * AppTestBase. Each test checks a screen against what the server returns when the test asks it
 * directly through get. The buy-signal tests check that the date range spans one Persian month,
 * both for today and for a month picked in the dialog, and that the first row matches the first
 * served signal. The pattern tests pick the first shape that has served data, check its chart
 * lines, the guest and daily-limit redirects, and a chart with no prices. The resistance/support
 * tests check the line and candle charts for 30 and 90 days, the error view for an unknown id, and
 * the full-screen activity.
 */
package ir.pelnevik.bourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import app.api.PatternApi;
import ir.pelnevik.bourse.ui.ChartActivity;
import ir.pelnevik.bourse.ui.PatternFragment;
import ir.pelnevik.bourse.ui.ResSupFragment;
import ir.pelnevik.bourse.ui.signal.BuySignalsFragment;
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

/** Buy signals by month, chart patterns, and the resistance/support chart with its full-screen view. */
public class ChartsTest extends AppTestBase {
    /**
     * Persian month names in calendar order, indexed by the 0-based Calendar.MONTH of a Persian
     * calendar. Joined with a space and the year, a name gives the expected txt_date heading.
     */
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    @Test
    public void buySignalsOfThisMonthThenOfAnotherThroughThePicker() throws Exception {
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.btn_old_signals).performClick();
        BuySignalsFragment fragment = (BuySignalsFragment) shown(activity, R.id.navigation_buy_signals);
        // The dates are read only after a result has arrived, so the test sees the range the
        // request used.
        waitUntil(() -> fragment.buySignalResult != null);

        Calendar today = persian(new Date());
        Calendar start = persian(fragment.startDate);
        Calendar end = persian(fragment.endDate);
        // The range must start on day 1 of today's Persian month and end on that month's last day,
        // whatever the month's length in that year.
        assertEquals(today.get(Calendar.YEAR), start.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.MONTH), start.get(Calendar.MONTH));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(today.get(Calendar.MONTH), end.get(Calendar.MONTH));
        assertEquals(end.getActualMaximum(Calendar.DAY_OF_MONTH), end.get(Calendar.DAY_OF_MONTH));
        View root = fragment.getView();
        assertEquals(MONTHS[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR), text(root, R.id.txt_date));
        // Asks the server directly with the fragment's own dates, so the expected rows come from
        // the same range the screen shows.
        JsonObject expected = buySignals(fragment);
        assertRows(root, expected.getAsJsonArray("buySignals"));
        // a guest is not a member: the signals of the last two weeks are held back and counted
        int hidden = expected.get("countTrial").getAsInt();
        TextView trial = root.findViewById(R.id.txt_trial);
        assertEquals(View.VISIBLE, trial.getVisibility());
        // The count prefix is checked only when signals are held back; with zero hidden, only the
        // visibility is asserted.
        if (hidden > 0) {
            assertTrue(trial.getText().toString().startsWith(hidden + " "));
        }

        // two months back through the year/month picker
        Calendar other = persian(new Date());
        // Calendar.add carries into the year, so going two months back from the first or second
        // month lands in the previous year; that is why the year picker is set too.
        other.add(Calendar.MONTH, -2);
        root.findViewById(R.id.btn_date).performClick();
        // The click shows the picker dialog, which getLatestDialog returns. Its month picker is
        // given the same 0-based value that Calendar.MONTH holds.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CustomNumberPicker) dialog.findViewById(R.id.picker_year)).setValue(other.get(Calendar.YEAR));
        ((CustomNumberPicker) dialog.findViewById(R.id.picker_month)).setValue(other.get(Calendar.MONTH));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> fragment.buySignalResult != null);

        start = persian(fragment.startDate);
        end = persian(fragment.endDate);
        assertEquals(other.get(Calendar.MONTH), start.get(Calendar.MONTH));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(end.getActualMaximum(Calendar.DAY_OF_MONTH), end.get(Calendar.DAY_OF_MONTH));
        assertEquals(MONTHS[other.get(Calendar.MONTH)] + " " + other.get(Calendar.YEAR), text(root, R.id.txt_date));
        expected = buySignals(fragment);
        // The server's data must hold signals for that month; otherwise assertRows would stop at
        // the empty-state check and compare no row.
        assertTrue(expected.getAsJsonArray("buySignals").size() > 0);
        assertRows(root, expected.getAsJsonArray("buySignals"));
        assertEquals(View.GONE, root.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void trialTextSendsAGuestToRegister() {
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.btn_old_signals).performClick();
        BuySignalsFragment fragment = (BuySignalsFragment) shown(activity, R.id.navigation_buy_signals);
        waitUntil(() -> fragment.buySignalResult != null);
        // Tapping the trial count sends a guest to the register destination; shown waits until
        // that screen's fragment has a view.
        fragment.getView().findViewById(R.id.txt_trial).performClick();
        shown(activity, R.id.navigation_register);
    }

    @Test
    public void patternsOfAShape() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        // Registered as a member, so the patterns button opens the patterns screen rather than
        // register or the limit.
        registerOnStandIn(activity, true);
        // the first shape the stand-in finds in its data
        int position = -1;
        JsonArray expected = null;
        // Tries each shape in enum order and stops at the first one the server has patterns for.
        // position is also used as the spinner index below, so the test relies on the spinner
        // listing shapes in PatternShape.values() order.
        PatternApi.PatternShape[] shapes = PatternApi.PatternShape.values();
        for (int i = 0; i < shapes.length && position < 0; i++) {
            JsonArray patterns = get("v1/patterns?type=" + shapes[i].code).getAsJsonObject().getAsJsonArray("patterns");
            if (patterns.size() > 0) {
                position = i;
                expected = patterns;
            }
        }
        assertTrue("the stand-in data holds a pattern", position >= 0);

        activity.findViewById(R.id.btn_patterns).performClick();
        PatternFragment fragment = (PatternFragment) shown(activity, R.id.navigation_pattern);
        // Waits for the screen's first load before changing the spinner, so the later wait is
        // about the new selection.
        waitUntil(() -> fragment.getLastResult() != null);
        ((Spinner) fragment.getView().findViewById(R.id.spinner_pattern)).setSelection(position);
        // A final copy for the lambda below, because expected is assigned inside the loop and so
        // cannot be captured.
        final JsonArray patterns = expected;
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler_pattern);
        // Both the fragment's result and the adapter must hold the served count before the rows
        // are laid out.
        waitUntil(() -> fragment.getLastResult() != null && fragment.getLastResult().patterns.size() == patterns.size()
                && recycler.getAdapter().getItemCount() == patterns.size());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.loading).getVisibility());
        // Laying out makes the recycler bind its rows, so getChildAt(0) is the first pattern's
        // row.
        layout(recycler);
        View row = recycler.getChildAt(0);
        JsonObject first = patterns.get(0).getAsJsonObject();
        assertEquals(first.get("instrument_name").getAsString(), text(row, R.id.txt_name));
        assertEquals("(" + first.get("instrument_fName").getAsString() + ")", text(row, R.id.txt_fname));
        // the price line and the two trend lines (y = a·x + b), both starting at their intercepts
        List<ILineDataSet> sets = ((LineChart) row.findViewById(R.id.chart)).getData().getDataSets();
        // Data set 0 is the price line, 1 the low trend line and 2 the high one, as the asserts
        // below compare them.
        assertEquals(3, sets.size());
        JsonObject flag = first.getAsJsonObject("flag");
        assertEquals(flag.getAsJsonObject("low").get("b").getAsFloat(), sets.get(1).getEntries().get(0).getY(), 0.01f);
        assertEquals(flag.getAsJsonObject("high").get("b").getAsFloat(), sets.get(2).getEntries().get(0).getY(), 0.01f);
        // There must be at least one price entry per served chart point; the chart may hold more.
        assertTrue(sets.get(0).getEntries().size() >= flag.getAsJsonArray("chart").size());

        // back from the background, a search draws its result again
        controller.pause().stop().start().resume();
        // Keeps the current adapter so that the wait below can tell a new one was installed, not
        // just that the old rows are still showing.
        RecyclerView.Adapter<?> before = recycler.getAdapter();
        fragment.getView().findViewById(R.id.btn_search_pattern).performClick();
        waitUntil(() -> recycler.getAdapter() != before && recycler.getAdapter().getItemCount() == patterns.size());

        // a pattern none of whose points has a price is drawn with the instrument's latest price alone
        for (JsonElement point : first.getAsJsonObject("flag").getAsJsonArray("chart")) {
            // Zeroes every point's value in the served JSON. first is the same object as
            // patterns.get(0), so the result built below carries the zeroed points.
            point.getAsJsonObject().addProperty("value", 0);
        }
        JsonObject served = new JsonObject();
        served.add("patterns", patterns);
        // Feeds the edited result to showResult directly, with no request to the server.
        fragment.showResult(new Gson().fromJson(served, PatternApi.PatternsResult.class));
        layout(recycler);
        LineChart empty = recycler.getChildAt(0).findViewById(R.id.chart);
        // With no priced point, the price line holds a single entry equal to instrument_ltp,
        // checked with a delta of 0.
        assertEquals(1, empty.getData().getDataSets().get(0).getEntries().size());
        assertEquals(first.get("instrument_ltp").getAsFloat(), empty.getData().getDataSets().get(0).getEntries().get(0).getY(), 0);
    }

    @Test
    public void patternsSendAGuestToRegister() {
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.btn_patterns).performClick();
        // A guest who taps patterns lands on register instead of the patterns screen.
        shown(activity, R.id.navigation_register);
    }

    @Test
    public void patternsPastTheDailyLimitOfferMembership() {
        MainActivity activity = startMain().get();
        // Registered but not a member, so the daily limit applies.
        registerOnStandIn(activity, false);
        activity.findViewById(R.id.btn_patterns).performClick();
        PatternFragment fragment = (PatternFragment) shown(activity, R.id.navigation_pattern);
        waitUntil(() -> fragment.getLastResult() != null);
        View root = fragment.getView();
        // three requests a day for non-members; the fourth gets the limit
        for (int i = 0; i < 3; i++) {
            root.findViewById(R.id.btn_search_pattern).performClick();
            waitUntil(() -> fragment.getLastResult() != null);
        }
        // The first load plus three clicks make four requests. The last result carries limit 3,
        // and the limit panel with its message is visible.
        assertEquals(Integer.valueOf(3), fragment.getLastResult().limit);
        assertEquals(View.VISIBLE, root.findViewById(R.id.limit).getVisibility());
        assertTrue(text(root, R.id.txt_limit).startsWith("استفاده از این قابلیت محدودیت روزانه دارد."));
        // The purchase button in the limit panel leads to the membership screen.
        root.findViewById(R.id.btn_purchase).performClick();
        shown(activity, R.id.navigation_membership);
    }

    @Test
    public void resSupChartGetsItsLinesFor30And90Days() throws Exception {
        MainActivity activity = startMain().get();
        // openResSup returns only once the fragment holds its data.
        ResSupFragment fragment = openResSup(activity, "IRO1FLZT0001", 30);
        JsonObject expected = get("v1/stock/ressup?i=IRO1FLZT0001").getAsJsonObject();
        // points is the length of the served series; assertLines uses it to find the last closing
        // prices for the shown days.
        int points = expected.getAsJsonArray("time").size();
        assertLines(fragment.chart, expected, 30, points);
        // The starting chart type has no candle data; candles appear only after the candle segment
        // is chosen.
        assertNull(fragment.chart.getData().getCandleData());

        // the 90-day segment, then candles
        SegmentedControl time = fragment.getView().findViewById(R.id.segmented_time);
        // Row 0, column 1 of the time control is the 90-day segment in the normal layout.
        segment(time, 0, 1).performClick();
        assertEquals(90, fragment.days);
        assertLines(fragment.chart, expected, 90, points);
        SegmentedControl type = fragment.getView().findViewById(R.id.segmented_chart_type);
        // Column 0 of the chart-type control selects candles, which sets chartType to 0.
        segment(type, 0, 0).performClick();
        assertEquals(0, fragment.chartType);
        assertEquals(90, fragment.chart.getData().getCandleData().getDataSets().get(0).getEntries().size());
        // With candles there are 90 entries, one per day, and the line data keeps two sets,
        // support and resistance, where the line view had a third for prices.
        assertEquals(2, fragment.chart.getData().getLineData().getDataSets().size());
    }

    @Test
    public void resSupOfAnUnknownInstrumentShowsTheRetry() {
        MainActivity activity = startMain().get();
        Bundle args = new Bundle();
        // NOPE is an id the server has no data for. No days argument is given, so the fragment's
        // default applies.
        args.putString("id", "NOPE");
        args.putString("title", "NOPE");
        nav(activity).navigate(R.id.navigation_ressup, args);
        ResSupFragment fragment = (ResSupFragment) shown(activity, R.id.navigation_ressup);
        View error = fragment.getView().findViewById(R.id.error);
        // The error view shows, the loading view is gone, and ressup stays null because no data
        // arrived.
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.loading).getVisibility());
        assertNull(fragment.ressup);
    }

    @Test
    public void fullscreenOpensChartActivityWithTheSameExtras() throws Exception {
        MainActivity activity = startMain().get();
        openResSup(activity, "IRO1FLZT0001", 30);
        // clickMenuItem returns true only when the activity handled the full-screen item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_fullscreen));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("IRO1FLZT0001", intent.getStringExtra("id"));
        // The title extra is the one openResSup put in the arguments.
        assertEquals("title IRO1FLZT0001", intent.getStringExtra("title"));

        // Starts ChartActivity from the captured intent, as the system would, to check what it
        // builds from the extras.
        ActivityController<ChartActivity> chartController = Robolectric.buildActivity(ChartActivity.class, intent).setup();
        ChartActivity chartActivity = chartController.get();
        ResSupFragment fragment = (ResSupFragment) chartActivity.getSupportFragmentManager().findFragmentByTag("ResSupFragment");
        assertNotNull(fragment);
        assertTrue(fragment.fullscreen);
        waitUntil(() -> fragment.ressup != null);
        JsonObject expected = get("v1/stock/ressup?i=IRO1FLZT0001").getAsJsonObject();
        int points = expected.getAsJsonArray("time").size();
        // The full-screen chart shows 30 days at first, like the screen it came from.
        assertLines(fragment.chart, expected, 30, points);
        // full screen lays the segments out one a row: the second row is 90 days
        segment((SegmentedControl) fragment.getView().findViewById(R.id.segmented_time), 1, 0).performClick();
        assertLines(fragment.chart, expected, 90, points);

        // rotated, the activity keeps its one chart
        chartController.recreate();
        // A recreate that added the fragment again on top of the restored one would leave two
        // fragments here.
        assertEquals(1, chartController.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * Navigates to the resistance/support screen with an id, a title of "title " plus the id, and
     * a day count, then waits for its data.
     */
    private ResSupFragment openResSup(MainActivity activity, String id, int days) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", "title " + id);
        args.putInt("days", days);
        nav(activity).navigate(R.id.navigation_ressup, args);
        ResSupFragment fragment = (ResSupFragment) shown(activity, R.id.navigation_ressup);
        waitUntil(() -> fragment.ressup != null);
        return fragment;
    }

    /** Support (green) and resistance lines over the last days points, then the closing prices. */
    private static void assertLines(CombinedChart chart, JsonObject ressup, int days, int points) {
        List<ILineDataSet> sets = chart.getData().getLineData().getDataSets();
        assertEquals(3, sets.size());
        // k is the x of each line's last point: the lines span x 0 to days − 1, for example 0 to
        // 29 for 30 days.
        int k = days - 1;
        // The served object keys its lines by day count, such as sLine30 or rLine90.
        JsonObject support = ressup.getAsJsonObject("sLine" + days), resistance = ressup.getAsJsonObject("rLine" + days);
        // Only the support line's colour is checked.
        assertEquals(Color.GREEN, sets.get(0).getColor());
        assertLine(sets.get(0).getEntries(), support, k);
        assertLine(sets.get(1).getEntries(), resistance, k);
        List<Entry> prices = sets.get(2).getEntries();
        assertEquals(days, prices.size());
        JsonArray close = ressup.getAsJsonArray("price");
        // The price line holds the last closes of the served series, one per shown day. For 200
        // points and 30 days, entry 0 is close[170] and entry 29 is close[199].
        assertEquals(close.get(points - 1).getAsFloat(), prices.get(days - 1).getY(), 0f);
        assertEquals(close.get(points - days).getAsFloat(), prices.get(0).getY(), 0f);
        // The bar data also holds one entry per shown day.
        assertEquals(days, chart.getData().getBarData().getDataSets().get(0).getEntries().size());
    }

    /**
     * A line is two entries, (0, b) and (k, a·k + b), built from the served a and b. For a 0.5, b
     * 100 and k 29, the end is at y 114.5; the 0.01 tolerance covers the float cast.
     */
    private static void assertLine(List<Entry> line, JsonObject priceLine, int k) {
        double a = priceLine.get("a").getAsDouble(), b = priceLine.get("b").getAsDouble();
        assertEquals(0f, line.get(0).getX(), 0f);
        assertEquals((float) b, line.get(0).getY(), 0.01f);
        assertEquals(k, line.get(1).getX(), 0f);
        assertEquals((float) (a * k + b), line.get(1).getY(), 0.01f);
    }

    private void assertRows(View root, JsonArray expected) {
        RecyclerView recycler = root.findViewById(R.id.recycler_buy_signal);
        assertEquals(expected.size(), recycler.getAdapter().getItemCount());
        // Rows are checked only once loading has ended.
        assertEquals(View.GONE, root.findViewById(R.id.loading).getVisibility());
        // No served signals means an empty recycler and a visible empty text, and no row is
        // compared.
        if (expected.size() == 0) {
            assertEquals(View.VISIBLE, root.findViewById(R.id.txt_empty).getVisibility());
            return;
        }
        layout(recycler);
        View row = recycler.getChildAt(0);
        JsonObject first = expected.get(0).getAsJsonObject();
        assertEquals(first.get("name").getAsString(), text(row, R.id.txt_name));
        assertEquals("(" + first.get("instrument_fname").getAsString() + ")", text(row, R.id.txt_fname));
        int enter = first.get("enterPrice").getAsInt(), ltp = first.get("instrument_ltp").getAsInt();
        // The price is formatted with the default locale's NumberFormat.
        assertEquals(java.text.NumberFormat.getInstance().format(enter), text(row, R.id.txt_price));
        // The profit is (ltp − enter) / enter as a percent, rounded to two decimals. For enter
        // 1000 and ltp 1123, 0.123 × 10000 rounds to 1230, and dividing by 100F gives 12.3, so the
        // row shows (%12.3).
        assertEquals("(%" + Math.round((ltp - enter) / (float) enter * 10000) / 100F + ")", text(row, R.id.txt_profit_current));
        // enterDate is in seconds; multiplying by 1000 gives the milliseconds that Date takes.
        Calendar entered = persian(new Date(first.get("enterDate").getAsLong() * 1000));
        // The row's date is yy/mm/dd in the Persian calendar: the year mod 100, then the 0-based
        // month plus one, then the day. Locale.US keeps the digits ASCII whatever the default
        // locale is.
        assertEquals(String.format(java.util.Locale.US, "%02d/%02d/%02d", entered.get(Calendar.YEAR) % 100,
                entered.get(Calendar.MONTH) + 1, entered.get(Calendar.DAY_OF_MONTH)), text(row, R.id.txt_date));
    }

    private static Calendar persian(Date date) {
        // An ICU calendar with the persian keyword, so YEAR, MONTH (0-based) and DAY_OF_MONTH give
        // Persian dates for every check in this class.
        Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        calendar.setTime(date);
        return calendar;
    }

    /** The buy signals the stand-in serves for the screen's month. */
    private JsonObject buySignals(BuySignalsFragment fragment) throws Exception {
        // The query sends the fragment's start and end dates in their toString form, URL-encoded,
        // so the server answers for the screen's own range.
        return get("v1/signals/buy?startDate=" + URLEncoder.encode(fragment.startDate.toString(), "UTF-8")
                + "&endDate=" + URLEncoder.encode(fragment.endDate.toString(), "UTF-8")).getAsJsonObject();
    }
}
