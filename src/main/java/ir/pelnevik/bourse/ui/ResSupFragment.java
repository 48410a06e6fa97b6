/*
 * Shows a price chart for one instrument, with a support trend line and a resistance trend line
 * over the last 30, 60, 90 or 180 days. onCreateView reads the instrument id, the latest day's
 * open, high, low, close and volume, and the day range from the arguments. It then wires two
 * segmented controls and a retry button, and starts loadRessup. loadRessup fetches the series with
 * Retrofit, stores it in ressup and calls drawChart, which builds line or candle entries, volume
 * bars and the two trend lines and hands them to ChartHelper. Segment clicks change chartType or
 * days and redraw from the stored ressup without a new request.
 */
package ir.pelnevik.bourse.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.chart.ApiClient;
import app.chart.ChartHelper;
import app.chart.PrefsHolder;
import app.chart.UiHelper;
import app.chart.ViewIds;
import app.api.StockService;
import app.api.StockService.ResSup;
import app.api.PatternApi.PriceLine;

import ir.pelnevik.bourse.R;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResSupFragment extends Fragment
{
    public CombinedChart chart;
    public String instrumentId;
    public View rootView;
    // 1: line chart, 0: candle chart
    public int chartType = 1;
    /**
     * Number of trailing days to chart. It stays 30 unless the days argument is positive, and only
     * 180, 90, 60 or 30 select a pair of trend lines.
     */
    public int days = 30;
    /**
     * Date label of the latest day from the arguments; while empty, drawChart appends no extra
     * day.
     */
    public String lastDate = "";
    /**
     * Latest day's close, open, low, high and volume, appended as one more point when its date is
     * not already the last label of the series.
     */
    public int lastLtp;
    public int lastOpen;
    public int lastLow;
    public int lastHigh;
    public long lastVolume;
    /**
     * Set in onDestroy so that a late network response makes drawChart return without drawing.
     */
    public boolean destroyed;
    /**
     * Last accepted response; segment clicks redraw from it, and drawChart does nothing while it
     * is null.
     */
    public ResSup ressup;
    /**
     * True for the fullscreen layout, which has no options menu and reports segment positions by
     * row instead of by column.
     */
    public boolean fullscreen;
    public HashMap viewCache;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onDestroy()
    {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        // getArguments() must be non-null here, since every value below is read from it.
        fullscreen = getArguments().getBoolean("fullscreen");

        if (fullscreen)
        {
            rootView = inflater.inflate(R.layout.fragment_ressup_fullscreen, container, false);
        }
        else
        {
            rootView = inflater.inflate(R.layout.fragment_ressup, container, false);
            // Only the embedded layout offers the fullscreen menu action.
            setHasOptionsMenu(true);
        }

        instrumentId = getArguments().getString("id");
        // Missing int and long keys read as 0, which the checks below treat as absent.
        String lastDate = getArguments().getString("last_date");

        int lastLtp = getArguments().getInt("last_ltp");
        int lastOpen = getArguments().getInt("last_op");
        int lastLow = getArguments().getInt("last_lp");
        int lastHigh = getArguments().getInt("last_hp");
        long lastVol = getArguments().getLong("last_vol");

        // A null or blank date keeps lastDate empty, which disables the appended day.
        if (lastDate != null && ! isBlank(lastDate))
        {
            this.lastDate = lastDate;
        }

        this.lastLtp = lastLtp;
        this.lastOpen = lastOpen;
        this.lastLow = lastLow;
        this.lastHigh = lastHigh;
        this.lastVolume = lastVol;

        // With a known open, a zero close, low or high falls back to the open; for example, open
        // 1200, low 0 and high 1250 give low 1200.
        if (this.lastOpen > 0)
        {
            if (this.lastLtp == 0)
            {
                this.lastLtp = this.lastOpen;
            }
            if (this.lastLow == 0)
            {
                this.lastLow = this.lastOpen;
            }
            if (this.lastHigh == 0)
            {
                this.lastHigh = this.lastOpen;
            }
        }

        int days = getArguments().getInt("days");

        if (days > 0)
        {
            this.days = days;
        }

        // The request is asynchronous and its callback runs after this method returns, by which
        // time chart below has been assigned.
        loadRessup();

        SegmentedControl chartTypeControl = rootView.findViewById(ViewIds.segmented_chart_type);
        // Segment 1 is the line chart, matching the default chartType.
        chartTypeControl.setSelectedSegment(1);
        chartTypeControl.addOnSegmentClickListener(new SegmentSelectListener<>(0, this));

        // Maps days to the segment order 180, 90, 60, 30; any other value highlights the 30-day
        // segment while days keeps its value.
        int timeSegment = 3;
        switch (this.days)
        {
            case 180:
                timeSegment = 0;
                break;
            case 90:
                timeSegment = 1;
                break;
            case 60:
                timeSegment = 2;
                break;
            case 30:
                timeSegment = 3;
                break;
        }
        SegmentedControl timeControl = rootView.findViewById(ViewIds.segmented_time);
        timeControl.setSelectedSegment(timeSegment);
        timeControl.addOnSegmentClickListener(new SegmentSelectListener<>(1, this));

        chart = rootView.findViewById(ViewIds.chart);

        Context context = getContext();
        // The retry button sits inside the error view and simply repeats the request.
        AppCompatButton btnRetry = rootView.findViewById(ViewIds.error).findViewById(ViewIds.btn_retry);
        UiHelper.helper.setButtonIcon(context, btnRetry, R.drawable.ic_refresh_black_24dp);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                loadRessup();
            }
        });

        UiHelper.helper.applyFontRecursive((ViewGroup) rootView);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.ressup_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_fullscreen:
                // Forwards the raw arguments rather than the defaulted fields, and passes no days
                // value.
                Intent intent = new Intent(getContext(), ChartActivity.class);
                intent.putExtra("id", instrumentId);
                intent.putExtra("title", getArguments().getString("title"));
                intent.putExtra("last_date", getArguments().getString("last_date"));
                intent.putExtra("last_ltp", getArguments().getInt("last_ltp"));
                intent.putExtra("last_op", getArguments().getInt("last_op"));
                intent.putExtra("last_lp", getArguments().getInt("last_lp"));
                intent.putExtra("last_hp", getArguments().getInt("last_hp"));
                intent.putExtra("last_vol", getArguments().getLong("last_vol"));
                startActivity(intent);
                return true;
        }

        return false;
    }

    /**
     * Rebuilds the whole chart from ressup for the given range and type. Entries with a
     * non-positive price, or with the same timestamp as the previously kept entry, are skipped. x
     * counts only kept entries, so labels, line points, candles and bars share indices. Candles
     * need opens, lows and highs all present; bars need volumes.
     */
    public static final void drawChart(ResSupFragment fragment, final ResSup ressup, final int days, final int chartType)
    {
        if (fragment.destroyed || ressup == null)
        {
            return;
        }

        PriceLine supLine = null;
        PriceLine resLine = null;

        // Any days value other than 30, 60, 90 or 180 leaves both lines null, so only the no-lines
        // message and the price series show.
        switch (days)
        {
            case 30:
                supLine = ressup.getSupport30();
                resLine = ressup.getResistance30();
                break;
            case 60:
                supLine = ressup.getSupport60();
                resLine = ressup.getResistance60();
                break;
            case 90:
                supLine = ressup.getSupport90();
                resLine = ressup.getResistance90();
                break;
            case 180:
                supLine = ressup.getSupport180();
                resLine = ressup.getResistance180();
                break;
        }

        if (supLine == null && resLine == null)
        {
            TextView txtNoSupRes = fragment.rootView.findViewById(ViewIds.txt_no_ressup);
            txtNoSupRes.setVisibility(View.VISIBLE);
        }
        else
        {
            TextView txtNoSupRes = fragment.rootView.findViewById(ViewIds.txt_no_ressup);
            txtNoSupRes.setVisibility(View.GONE);
        }

        // A missing line keeps its slope and intercept at 0 and is not drawn.
        double supSlope = 0;
        double supIntercept = 0;
        double resSlope = 0;
        double resIntercept = 0;

        if (supLine != null)
        {
            supSlope = supLine.getSlope();
            supIntercept = supLine.getIntercept();
        }

        if (resLine != null)
        {
            resSlope = resLine.getSlope();
            resIntercept = resLine.getIntercept();
        }

        ArrayList<Entry> lineEntries = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();
        ArrayList<CandleEntry> candles = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        // Example: 200 timestamps with days 30 give start 170, so indices 170 to 199 are read;
        // with fewer timestamps than days, reading starts at 0.
        int start = ressup.getTimes().size() - days;
        int x = 0;
        start = start < 0 ? 0 : start;
        long lastTime = 0;

        for (int i = start, j = ressup.getTimes().size() - 1; i <= j; i ++)
        {
            long time = ressup.getTimes().get(i);
            float ltp = ressup.getPrices().get(i);

            // Skip days without a price and repeated timestamps
            if (ltp <= 0 || time == lastTime)
            {
                continue;
            }

            lastTime = time;

            // Timestamps are in seconds; Date expects milliseconds.
            Date dt = new Date(1000 * time);

            xAxisValues.add(UiHelper.helper.formatDate(dt, "m/d"));
            lineEntries.add(new Entry(x, ltp));

            if (ressup.getOpens() != null && ressup.getLows() != null && ressup.getHighs() != null)
            {
                float open = ressup.getOpens().get(i);
                float low = ressup.getLows().get(i);
                float high = ressup.getHighs().get(i);

                candles.add(new CandleEntry(x, high, low, open, ltp));
            }

            if (ressup.getVolumes() != null)
            {
                long volume = ressup.getVolumes().get(i);

                barEntries.add(new BarEntry(x, volume));
            }

            x ++;
        }

        boolean noLast = true;

        // The latest day is appended only when the arguments supply a date, a close and a volume
        // and the series is non-empty. If its date equals the last m/d label it counts as already
        // present, so lastDate must use that format to match.
        if (! isBlank(fragment.lastDate) && fragment.lastLtp > 0 && fragment.lastVolume > 0 && xAxisValues.size() > 0)
        {
            noLast = xAxisValues.get(xAxisValues.size() - 1)
                    .equals(fragment.lastDate);

            if (! noLast)
            {
                xAxisValues.add(fragment.lastDate);
                lineEntries.add(new Entry(x, fragment.lastLtp));
                // Added even when the series produced no candles, so the candle list may hold only
                // this one entry.
                candles.add(new CandleEntry(
                        x, fragment.lastHigh, fragment.lastLow, fragment.lastOpen, fragment.lastLtp
                ));
                barEntries.add(new BarEntry(x, fragment.lastVolume));
            }
        }

        // Trend lines span the requested day range, plus the appended last day
        int k = ressup.getTimes().size() - 1 - start;

        if (! noLast)
        {
            k ++;
        }

        double yMin = supSlope * 0 + supIntercept;
        double yMax = supSlope * k + supIntercept;
        double yMin1 = resSlope * 0 + resIntercept;
        double yMax1 = resSlope * k + resIntercept;
        ArrayList<LineDataSet> lines = new ArrayList<>();

        if (supLine != null)
        {
            lines.add(ChartHelper.factory.createHelperLine(
                    new Entry(0, (float) yMin),
                    new Entry(k, (float) yMax),
                    Color.GREEN
            ));
        }

        if (resLine != null)
        {
            // Drawn with the default line color
            lines.add(ChartHelper.Factory.createHelperLine$default(ChartHelper.factory, new Entry(0, (float) yMin1),
                    new Entry(k, (float) yMax1), 0, 4));
        }

        // Clearing and resetting zoom first keeps a previous range or type from lingering.
        fragment.chart.clear();
        fragment.chart.fitScreen();

        // A candle request without candle data, or any chartType other than 0 or 1, leaves the
        // chart cleared.
        if (chartType == 1)
        {
            ChartHelper.factory.setupCombinedChart(
                    fragment.chart, xAxisValues, null, lineEntries, barEntries, lines
            );
        }
        else if (chartType == 0 && candles.size() > 0)
        {
            ChartHelper.factory.setupCombinedChart(
                    fragment.chart, xAxisValues, candles, null, barEntries, lines
            );
        }
    }

    /**
     * Static accessors for fragment state; SegmentSelectListener uses getRessup to redraw.
     */
    public static final ResSup getRessup(ResSupFragment fragment)
    {
        return fragment.ressup;
    }

    public static final View getRootView(ResSupFragment fragment)
    {
        return fragment.rootView;
    }

    public static final void reloadRessup(ResSupFragment fragment)
    {
        fragment.loadRessup();
    }

    public void clearViewCache()
    {
        if (viewCache != null)
        {
            viewCache.clear();
        }
    }

    /**
     * Shows the loading view and fetches the series for instrumentId. Without a stored token it
     * returns with loading still shown and no request made. A response is accepted only if it has
     * times and prices; otherwise, or on network failure, the error view with its retry button
     * appears.
     */
    public final void loadRessup()
    {
        rootView.findViewById(ViewIds.error).setVisibility(View.GONE);
        rootView.findViewById(ViewIds.loading).setVisibility(View.VISIBLE);

        CharSequence token = PrefsHolder.accessor.getToken();

        if (token == null || token.length() == 0)
        {
            return;
        }

        StockService service = ApiClient.serviceFactory.create(StockService.class);

        service.fetchResSup(instrumentId).enqueue(new Callback<ResSup>() {
            @Override
            public void onResponse(Call<ResSup> call, Response<ResSup> response)
            {
                ResSup res = response.body();

                if (
                        res != null &&
                        res.getTimes() != null &&
                        res.getPrices() != null
                )
                {
                    // Stored before drawing so later segment clicks can redraw without a new
                    // request.
                    ressup = res;
                    drawChart(ResSupFragment.this, ressup, days, chartType);
                    rootView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                }
                else
                {
                    rootView.findViewById(ViewIds.error).setVisibility(View.VISIBLE);
                    rootView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResSup> call, Throwable t)
            {
                rootView.findViewById(ViewIds.error).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.loading).setVisibility(View.GONE);
            }
        });
    }

    /**
     * text must not be null. Empty text counts as blank, and isSpaceChar also catches Unicode
     * spaces such as the no-break space, which isWhitespace misses.
     */
    private static boolean isBlank(String text)
    {
        for (int i = 0; i < text.length(); i ++)
        {
            char c = text.charAt(i);

            if (! Character.isWhitespace(c) && ! Character.isSpaceChar(c))
            {
                return false;
            }
        }

        return true;
    }
}
