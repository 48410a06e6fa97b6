/*
 * Shows one market instrument's day details in a fragment. It fetches the instrument named by the
 * "id" argument through a Retrofit StockService call, then binds prices, the buy and sell queue
 * table, a history chart, individual and institutional bars, ratios and efficiency bars into the
 * inflated layout. onCreateView stores the root view and starts loadInstrument. A successful
 * response is bound 150 ms later and cached in the instrument field, so later loads rebind the
 * cached object until a swipe refresh or the retry button nulls it. While the market is open,
 * onResume queues a delayed refresh task on the fragment's handler, and onPause removes it and
 * dismisses the tooltip, pulse animation and showcase.
 */
package ir.pelnevik.bourse.ui.instrument;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import ir.pelnevik.bourse.App;
import ir.pelnevik.bourse.InstrumentPricesComponent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.ViewModel;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import app.chart.ApiClient;
import app.chart.AppGlobals;
import app.chart.ChartHelper;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;

import app.api.GeneralSignalsApi;
import app.api.StockApi;
import app.api.StockService;
import app.api.StockService.Instrument;
import app.api.StockService.Queue;
import app.api.UserApi.User;
import app.api.WatcherApi;
import app.api.WatcherApi.Watcher;

import app.instrument.ui.DelayedRefreshTask;
import app.main.core.ui.instrument.InstrumentViewModel;
import app.instrument.ui.ShowcaseDismissListener;
import app.instrument.ui.WatcherAddCallback;
import app.instrument.ui.WatcherDeleteCallback;

import unnamed.AverageVolumeClickListener;
import unnamed.PriceClickListener;
import unnamed.PriceDisplayClickListener;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

public final class InstrumentFragment extends Fragment {
    /**
     * Layout inflated in onCreateView. Every bind method and the static accessors look views up
     * through it, so none of them may run before onCreateView has set it.
     */
    public View root;
    /**
     * Last tooltip built by access$showTooltip, kept so onPause can dismiss it if it is still
     * showing.
     */
    public SimpleTooltip tooltip;
    /**
     * Body of the last fetch response, stored even when it is null. While it is non-null,
     * loadInstrument rebinds it instead of calling the server.
     */
    public Instrument instrument;
    /**
     * Taken from the "id" argument in onCreateView and matched against watcher instrument ids to
     * decide the star icon and the watcher action.
     */
    public String instrumentId;
    /**
     * These price and volume fields hold copies of the values from the last bindInstrument call
     * that got past its context check.
     */
    public int lastPrice;
    public int openPrice;
    public int highestPrice;
    public int lowestPrice;
    public long tradeVolume;
    /**
     * Created on the first onResume with an open market and reused afterwards, so removeCallbacks
     * in onResume and onPause always targets the same object.
     */
    public Runnable refreshRunnable;
    /**
     * Pulse on the support and resistance text. It is non-null only between its start in
     * bindInstrument and the next onPause.
     */
    public ScaleAnimation blinkAnimation;
    public GuideView showcase;
    /**
     * Set to true in onDestroy before the superclass call.
     */
    public boolean stopped;
    /**
     * Cleared in onDestroyView through clearViewCache. A null map is skipped there.
     */
    public HashMap viewCache;
    /**
     * Number of queue rows rendered into the main table. Rows at this position or later go into
     * the separate "more" table.
     */
    public final int visibleRows;
    /**
     * Upper bound on how many rows bindInstrument builds from the longer of the two queues.
     */
    public final int maxRows;
    /**
     * How many rows renderBuySellTable renders. It starts at visibleRows and becomes the full row
     * count after the membership-gated expand, and it stays there for later binds of this fragment
     * instance.
     */
    public int shownRows;
    /**
     * Passed as the "name" argument to the new-signal screen.
     */
    public String instrumentName;
    public Date lastUpdateDate;
    /**
     * Handler() with no arguments binds to the looper of the constructing thread. The refresh task
     * is posted to and removed from this single instance, so both calls must use it.
     */
    public final Handler handler;
    /**
     * Chooses between the full loading view and the small progress bar in loadInstrument.
     * onCreateView resets it to true, and bindInstrument clears it.
     */
    public boolean firstLoad;

    public InstrumentFragment() {
        visibleRows = 5;
        maxRows = 15;
        // The first render of the queue table therefore shows visibleRows rows until the user
        // expands it.
        shownRows = visibleRows;
        instrumentName = "";
        // Holds the construction time until the first bind replaces it with the instrument's
        // update date.
        lastUpdateDate = new Date();
        handler = new Handler();
        firstLoad = true;
    }

    /** Builds the price tooltip for the given anchor and shows it. */
    public static final void access$showTooltip(InstrumentFragment fragment, View anchor, String text, Integer price, Float percent) {
        SimpleTooltip.Builder builder = new SimpleTooltip.Builder(fragment.getContext());
        builder.anchorView(anchor);
        builder.text(text);
        builder.animated(true);
        builder.transparentOverlay(false);
        builder.backgroundColor(Color.parseColor("#ECEFF1"));
        builder.arrowColor(Color.parseColor("#CFD8DC"));
        builder.textColor(Color.BLACK);
        // The custom layout is inflated without a parent. Its tv_text view receives the builder
        // text, and the price and percent views are looked up only after build.
        View content = ((LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ir.pelnevik.bourse.R.layout.tooltip_custom, null, false);
        builder.contentView(content, ir.pelnevik.bourse.R.id.tv_text);
        // Stored before it is shown, so a pause that arrives while it is open can dismiss it.
        fragment.tooltip = builder.build();
        TextView priceView = (TextView) fragment.tooltip.findViewById(ir.pelnevik.bourse.R.id.txt_price);
        TextView percentView = (TextView) fragment.tooltip.findViewById(ir.pelnevik.bourse.R.id.txt_percent);
        if (price != null) {
            priceView.setText(NumberFormat.getInstance().format(price));
        }
        if (percent != null) {
            // For a percent of 2.5 the text reads "%2.5". A positive value turns green and a
            // negative one red, and zero keeps the layout's color.
            percentView.setText("%" + percent);
            float percentValue = percent;
            float zero = 0;
            if (percentValue > zero) {
                Context fragmentContext = fragment.getContext();
                percentView.setTextColor(ContextCompat.getColor(fragmentContext, ir.pelnevik.bourse.R.color.colorGreen));
            } else if (percent < zero) {
                Context fragmentContext = fragment.getContext();
                percentView.setTextColor(ContextCompat.getColor(fragmentContext, ir.pelnevik.bourse.R.color.colorRed));
            }
        }
        // A null price or percent hides its view, so a tooltip built with both null shows only the
        // text.
        priceView.setVisibility(price != null ? View.VISIBLE : View.GONE);
        percentView.setVisibility(percent == null ? View.GONE : View.VISIBLE);
        UiHelper.Helper helper = UiHelper.helper;
        // Fonts are applied after all values are set so the new texts are covered.
        helper.applyFontRecursive((ViewGroup) fragment.tooltip.findViewById(ir.pelnevik.bourse.R.id.container));
        SimpleTooltip shown = fragment.tooltip;
        shown.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the superclass has torn the view down.
        clearViewCache();
    }

    /**
     * Writes every field of the given instrument into views under root. Both callers in
     * loadInstrument swallow exceptions from here, so a throw partway through leaves every later
     * view with whatever the previous bind put there.
     */
    public final void bindInstrument(Instrument instrument) {
        // Nothing is bound while getContext() returns null.
        if (getContext() == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The showcase is shown on each bind while this preference reads false, with false as the
        // default when the key is missing. The same preferences object is handed to
        // ShowcaseDismissListener.
        if (!preferences.getBoolean("showcase_btn_ressup", false)) {
            Context context = getContext();
            GuideView.Builder builder = new GuideView.Builder(context);
            builder.setTitle("\u062e\u0637\u0648\u0637 \u062d\u0645\u0627\u06cc\u062a \u0648 \u0645\u0642\u0627\u0648\u0645\u062a");
            builder.setContentText("\u062f\u0631 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u062e\u0637\u0648\u0637 \u062d\u0645\u0627\u06cc\u062a \u0648 \u0645\u0642\u0627\u0648\u0645\u062a 1\u060c 2\u060c 3 \u0648 6 \u0645\u0627\u0647\u0647 \u0648 \u0647\u0645\u0686\u0646\u06cc\u0646 \u0646\u0645\u0648\u062f\u0627\u0631 \u0634\u0645\u0639\u06cc \u0646\u0645\u0627\u062f \u0631\u0627 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f");
            builder.setGravity(Gravity.auto);
            builder.setDismissType(DismissType.anywhere);
            builder.setTargetView((Button) root.findViewById(ViewIds.btn_ressup));
            builder.setContentTextSize(12);
            builder.setTitleTextSize(14);
            builder.setContentTypeFace(App.Companion.getFontPersian());
            builder.setTitleTypeFace(App.Companion.getFontPersian());
            builder.setGuideListener(new ShowcaseDismissListener(preferences));
            this.showcase = builder.build();
            this.showcase.show();
        }
        // Cleared before anything below can throw, so later loads use the small progress bar even
        // when this bind fails partway.
        this.firstLoad = false;
        this.instrumentName = instrument.getName();
        this.lastUpdateDate = instrument.getLastUpdateDate();
        this.lastPrice = instrument.getLastPrice();
        this.openPrice = instrument.getOpenPrice();
        this.lowestPrice = instrument.getLowPrice();
        this.highestPrice = instrument.getHighPrice();
        this.tradeVolume = instrument.getTradeVolume();
        TextView textView = (TextView) root.findViewById(ViewIds.txt_name);
        textView.setText(instrument.getName());
        textView = (TextView) root.findViewById(ViewIds.txt_fname);
        textView.setText(instrument.getFullName());
        textView = (TextView) root.findViewById(ViewIds.txt_bazar);
        textView.setText(instrument.getMarket());
        textView = (TextView) root.findViewById(ViewIds.txt_last_update);
        textView.setText(instrument.getLastUpdateText());
        textView = (TextView) root.findViewById(ViewIds.txt_ttn);
        // NumberFormat.getInstance uses the default locale's grouping, so the counts and volumes
        // shown here follow the device locale.
        textView.setText(NumberFormat.getInstance().format(Integer.valueOf(instrument.getTradeNumber())));
        textView = (TextView) root.findViewById(ViewIds.txt_ttv);
        textView.setText(NumberFormat.getInstance().format(instrument.getTradeVolume()));
        textView = (TextView) root.findViewById(ViewIds.txt_avg_vol);
        NumberFormat numberFormat = NumberFormat.getInstance();
        double averageVolume = instrument.getAverageVolume();
        // A NaN average stops the bind here. Because the callers swallow the exception, the status
        // icon, queue table, chart and every later section keep their earlier content.
        if (Double.isNaN(averageVolume)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        textView.setText(numberFormat.format(Math.round(averageVolume)));
        ImageView statusView;
        int statusIcon;
        if (instrument.isOpen()) {
            statusView = (ImageView) root.findViewById(ViewIds.img_status);
            statusIcon = ir.pelnevik.bourse.R.drawable.ic_status_open_24dp;
        } else {
            statusView = (ImageView) root.findViewById(ViewIds.img_status);
            statusIcon = ir.pelnevik.bourse.R.drawable.ic_status_close_24dp;
        }
        statusView.setImageResource(statusIcon);
        GeneralSignalsApi.Levels levels = instrument.getLevels();
        // Black is the fallback color used for the final-price percent when that percent is zero.
        int finalPercentColor = Color.BLACK;
        if (levels != null) {
            // A price within 5% of a line counts as near it
            float threshold = instrument.getFinalPrice() * 0.05F;
            // With a final price of 1000 the threshold is 50. A support of 960 differs by 40 and
            // counts as near, while a resistance of 1060 differs by 60 and does not.
            boolean nearSupport = Math.abs(instrument.getLevels().getNearest().getSupport() - instrument.getFinalPrice()) < threshold;
            boolean nearResistance = Math.abs(instrument.getLevels().getNearest().getResistance() - instrument.getFinalPrice()) < threshold;
            // Integer division drops the remainder: 90 days gives 3, 100 days gives 3 and 20 days
            // gives 0.
            int months = instrument.getLevels().getNearest().getDays() / 30;
            // When both lines are near, the text is black on the wedge background. When one line
            // is near, it is green or red on that line's background. When neither is near, the
            // text is hidden.
            if (nearSupport && nearResistance) {
                TextView ressupView = (TextView) root.findViewById(ViewIds.txt_ressup);
                ressupView.setText("\u0642\u06cc\u0645\u062a \u0627\u06cc\u0646 \u0646\u0645\u0627\u062f \u062f\u0631 \u06a9\u0646\u062c "
                        + months + " \u0645\u0627\u0647\u0647 \u0642\u0631\u0627\u0631 \u062f\u0627\u0631\u062f");
                ((TextView) root.findViewById(ViewIds.txt_ressup)).setTextColor(Color.BLACK);
                ((TextView) root.findViewById(ViewIds.txt_ressup)).setBackgroundResource(ir.pelnevik.bourse.R.drawable.bg_wedge);
            } else if (nearSupport) {
                TextView ressupView = (TextView) root.findViewById(ViewIds.txt_ressup);
                ressupView.setText("\u0642\u06cc\u0645\u062a \u0627\u06cc\u0646 \u0646\u0645\u0627\u062f \u062f\u0631 \u0646\u0632\u062f\u06cc\u06a9\u06cc \u062e\u0637 \u062d\u0645\u0627\u06cc\u062a "
                        + months + " \u0645\u0627\u0647\u0647 \u0642\u0631\u0627\u0631 \u062f\u0627\u0631\u062f");
                TextView coloredView = (TextView) root.findViewById(ViewIds.txt_ressup);
                Context context = getContext();
                coloredView.setTextColor(ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorGreen));
                ((TextView) root.findViewById(ViewIds.txt_ressup)).setBackgroundResource(ir.pelnevik.bourse.R.drawable.bg_sup);
            } else if (!nearResistance) {
                TextView ressupView = (TextView) root.findViewById(ViewIds.txt_ressup);
                ressupView.setVisibility(View.GONE);
            } else {
                TextView ressupView = (TextView) root.findViewById(ViewIds.txt_ressup);
                ressupView.setText("\u0642\u06cc\u0645\u062a \u0627\u06cc\u0646 \u0646\u0645\u0627\u062f \u062f\u0631 \u0646\u0632\u062f\u06cc\u06a9\u06cc \u062e\u0637 \u0645\u0642\u0627\u0648\u0645\u062a "
                        + months + " \u0645\u0627\u0647\u0647 \u0642\u0631\u0627\u0631 \u062f\u0627\u0631\u062f");
                TextView coloredView = (TextView) root.findViewById(ViewIds.txt_ressup);
                Context context = getContext();
                coloredView.setTextColor(ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorRed));
                ((TextView) root.findViewById(ViewIds.txt_ressup)).setBackgroundResource(ir.pelnevik.bourse.R.drawable.bg_res);
            }
            if (nearSupport || nearResistance) {
                TextView ressupView = (TextView) root.findViewById(ViewIds.txt_ressup);
                // Shown again after a refresh that hid it.
                ressupView.setVisibility(View.VISIBLE);
                // A new animation starts only when none is attached, so repeated binds on refresh
                // do not restart the pulse. onPause clears and nulls it, so the next bind after that
                // starts a fresh one.
                if (ressupView.getAnimation() == null) {
                    // The animation scales from full size to 90% around the view's center over one
                    // second and reverses forever, which produces a steady pulse.
                    this.blinkAnimation = new ScaleAnimation(1.0F, 0.9F, 1.0F, 0.9F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    this.blinkAnimation.setDuration(1000L);
                    this.blinkAnimation.setInterpolator(new LinearInterpolator());
                    this.blinkAnimation.setRepeatCount(Animation.INFINITE);
                    this.blinkAnimation.setRepeatMode(Animation.REVERSE);
                    ((TextView) root.findViewById(ViewIds.txt_ressup)).startAnimation(this.blinkAnimation);
                }
            }
        } else {
            // An instrument without levels hides the text entirely, and no pulse is started.
            TextView ressupView = (TextView) root.findViewById(ViewIds.txt_ressup);
            ressupView.setVisibility(View.GONE);
        }
        textView = (TextView) root.findViewById(ViewIds.txt_ltp);
        textView.setText(NumberFormat.getInstance().format(Integer.valueOf(instrument.getLastPrice())));
        textView = (TextView) root.findViewById(ViewIds.txt_ltp_percent);
        // A percent of 1.25 is shown as "(%1.25)". The color below is green above zero, red below
        // zero and black at exactly zero.
        textView.setText("(%" + instrument.getLastPricePercent() + ")");
        textView = (TextView) root.findViewById(ViewIds.txt_ltp_percent);
        float lastPercent = instrument.getLastPricePercent();
        float zero = 0;
        int lastPercentColor;
        if (lastPercent > zero) {
            Context context = getContext();
            lastPercentColor = ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorGreen);
        } else if (instrument.getLastPricePercent() < zero) {
            Context context = getContext();
            lastPercentColor = ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorRed);
        } else {
            lastPercentColor = Color.BLACK;
        }
        textView.setTextColor(lastPercentColor);
        textView = (TextView) root.findViewById(ViewIds.txt_fp);
        textView.setText(NumberFormat.getInstance().format(Integer.valueOf(instrument.getFinalPrice())));
        textView = (TextView) root.findViewById(ViewIds.txt_fp_percent);
        textView.setText("(%" + instrument.getFinalPricePercent() + ")");
        textView = (TextView) root.findViewById(ViewIds.txt_fp_percent);
        if (instrument.getFinalPricePercent() > zero) {
            Context context = getContext();
            finalPercentColor = ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorGreen);
        } else if (instrument.getFinalPricePercent() < zero) {
            Context context = getContext();
            finalPercentColor = ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorRed);
        }
        textView.setTextColor(finalPercentColor);
        // These copies are passed to updatePrices in the order reference, minimum, maximum, low,
        // high, last, final and then volume. The order must match the component's parameters.
        int referencePrice = instrument.getReferencePrice();
        int minPrice = instrument.getMinAllowedPrice();
        int maxPrice = instrument.getMaxAllowedPrice();
        int lowPrice = instrument.getLowPrice();
        int highPrice = instrument.getHighPrice();
        int lastTradePrice = instrument.getLastPrice();
        int finalPrice = instrument.getFinalPrice();
        long volume = instrument.getTradeVolume();
        // These second copies are captured by the click listeners at this bind. Each bind installs
        // new listeners, so a tap always uses the latest bound values. Every listener receives a
        // distinct small integer, its price and this fragment.
        int clickReferencePrice = instrument.getReferencePrice();
        int clickMinPrice = instrument.getMinAllowedPrice();
        int clickMaxPrice = instrument.getMaxAllowedPrice();
        int clickLowPrice = instrument.getLowPrice();
        int clickHighPrice = instrument.getHighPrice();
        int clickLastPrice = instrument.getLastPrice();
        int clickFinalPrice = instrument.getFinalPrice();
        ((TextView) root.findViewById(ViewIds.txt_price_min)).setOnClickListener(new PriceClickListener(0, clickMinPrice, this));
        ((TextView) root.findViewById(ViewIds.txt_price_first)).setOnClickListener(new PriceClickListener(1, clickReferencePrice, this));
        ((TextView) root.findViewById(ViewIds.txt_price_max)).setOnClickListener(new PriceClickListener(2, clickMaxPrice, this));
        ((TextView) root.findViewById(ViewIds.txt_price_last)).setOnClickListener(new PriceDisplayClickListener(0, clickLastPrice, this, instrument));
        ((ImageView) root.findViewById(ViewIds.img_pointer_price_last)).setOnClickListener(new PriceDisplayClickListener(1, clickLastPrice, this, instrument));
        ((TextView) root.findViewById(ViewIds.txt_price_final)).setOnClickListener(new PriceDisplayClickListener(2, clickFinalPrice, this, instrument));
        ((ImageView) root.findViewById(ViewIds.img_pointer_price_final)).setOnClickListener(new PriceDisplayClickListener(3, clickFinalPrice, this, instrument));
        ((Button) root.findViewById(ViewIds.btn_indicator_price_low_hide))
                .setOnClickListener(new PriceDisplayClickListener(4, clickLowPrice, this, instrument));
        ((Button) root.findViewById(ViewIds.btn_indicator_price_high_hide))
                .setOnClickListener(new PriceDisplayClickListener(5, clickHighPrice, this, instrument));
        ((TextView) root.findViewById(ViewIds.txt_avg_vol)).setOnClickListener(new AverageVolumeClickListener(0, this));
        ((ImageView) root.findViewById(ViewIds.img_hint_base_volume)).setOnClickListener(new AverageVolumeClickListener(1, this));
        ((InstrumentPricesComponent) root.findViewById(ViewIds.view_prices))
                .updatePrices(referencePrice, minPrice, maxPrice, lowPrice, highPrice, lastTradePrice, finalPrice, volume);
        // The table is rebuilt only when both queues are present. Otherwise the previous table and
        // its "more" text stay as they were.
        if (instrument.getBuyQueue() != null && instrument.getSellQueue() != null) {
            ArrayList<BuySellRow> rows = new ArrayList<>();
            // The row count is the larger of the two queue sizes, capped at maxRows. For example,
            // 7 buy levels and 20 sell levels give 15 rows, and the buy side of rows 7 to 14 stays
            // zero.
            int size = instrument.getBuyQueue().size();
            if (instrument.getSellQueue().size() > size) {
                size = instrument.getSellQueue().size();
            }
            if (size > this.maxRows) {
                size = this.maxRows;
            }
            for (int index = 0; index < size; index++) {
                // Each row gets its own fresh copies of both queues' values in the maps' iteration
                // order. Its index selects which level of each copy the row shows.
                Collection<Queue> buyValues = instrument.getBuyQueue().values();
                List<Queue> buyList = CollectionsKt.toList(buyValues);
                ArrayList<Queue> buyQueue = new ArrayList<>(buyList);
                Collection<Queue> sellValues = instrument.getSellQueue().values();
                ArrayList<Queue> sellQueue = new ArrayList<>(sellValues);
                rows.add(new BuySellRow(buyQueue, sellQueue, index));
            }
            // The minimum and maximum allowed prices mark out-of-range levels, and the reference
            // price is the base for every row percent.
            renderBuySellTable(rows, instrument.getMinAllowedPrice(), instrument.getMaxAllowedPrice(), instrument.getReferencePrice());
        }
        Collection history = instrument.getHistory();
        // A null or empty history hides the chart card. This branch never sets the card visible
        // again.
        if (history == null || history.isEmpty()) {
            FrameLayout chartCard = (CardView) root.findViewById(ViewIds.card_chart);
            chartCard.setVisibility(View.GONE);
        } else {
            ArrayList<Entry> lineEntries = new ArrayList<>();
            ArrayList<String> xAxisValues = new ArrayList<>();
            Iterator iterator = CollectionsKt.toList((Iterable) instrument.getHistory()).iterator();
            // Duplicates are detected only against the last point that was kept, not against all
            // earlier points.
            long lastTime = 0L;
            int index = 0;
            while (iterator.hasNext()) {
                StockApi.ChartValue chartValue = (StockApi.ChartValue) iterator.next();
                // Zero or negative values are skipped, and so is a time equal to the previous kept
                // one. index counts only kept points, so x positions run 0, 1, 2 and match the
                // labels one to one.
                if (chartValue.getValue() <= zero || chartValue.getTime() == lastTime) {
                    continue;
                }
                lastTime = chartValue.getTime();
                UiHelper.Helper helper = UiHelper.helper;
                // History times are in seconds and are multiplied by 1000 to get the milliseconds
                // that Date expects.
                long millis = 1000 * chartValue.getTime();
                xAxisValues.add(helper.formatDate(new Date(millis), "m/d"));
                float price = chartValue.getValue();
                lineEntries.add(new Entry(index, price));
                index++;
            }
            // A traded instrument with a positive last price adds a point for its update date when
            // that date's label differs from the last history label. When the labels match, the
            // last point's y is replaced by the last price, but only while the market is open.
            if (instrument.getTradeVolume() > 0L && instrument.getLastPrice() > 0) {
                // Labels and entries always grow together. So when the labels match, the entry
                // list cannot be empty. When every history point was skipped, lastLabel is null
                // and the current price becomes the only point, at x 0.
                String lastLabel = xAxisValues.isEmpty() ? null : xAxisValues.get(xAxisValues.size() - 1);
                String todayLabel = UiHelper.helper.formatDate(instrument.getLastUpdateDate(), "m/d");
                if (!TextUtils.equals(lastLabel, todayLabel)) {
                    xAxisValues.add(todayLabel);
                    float todayPrice = instrument.getLastPrice();
                    lineEntries.add(new Entry(index, todayPrice));
                } else if (AppGlobals.accessor.isMarketOpen()) {
                    Entry lastEntry = lineEntries.get(lineEntries.size() - 1);
                    lastEntry.setY(instrument.getLastPrice());
                }
            }
            // The chart receives the labels and entries with a null final argument.
            ChartHelper.Factory factory = ChartHelper.factory;
            LineChart lineChart = (LineChart) root.findViewById(ViewIds.chart);
            factory.setupLineChart(lineChart, xAxisValues, lineEntries, null);
        }
        // This call catches its own exceptions, so a failure inside it does not stop the ratio and
        // efficiency sections below.
        bindIndividualInstitutional(instrument);
        View moreInfo = root.findViewById(ViewIds.include_instrument_more_info);
        textView = (TextView) moreInfo.findViewById(ViewIds.txt_eps);
        // An EPS of 3.456 becomes 345.6, which rounds to 346, so "3.46" is shown. P/E and group
        // P/E follow the same steps.
        float eps = instrument.getEps();
        float hundred = 100;
        // EPS, P/E and group P/E are multiplied by 100 before rounding, and its result is
        // divided by 100 for display.
        float roundedEps = Math.round(eps * hundred);
        float divisor = 100.0F;
        textView.setText(String.valueOf(roundedEps / divisor));
        moreInfo = root.findViewById(ViewIds.include_instrument_more_info);
        textView = (TextView) moreInfo.findViewById(ViewIds.txt_pe);
        textView.setText(String.valueOf(Math.round(instrument.getPe() * hundred) / divisor));
        moreInfo = root.findViewById(ViewIds.include_instrument_more_info);
        textView = (TextView) moreInfo.findViewById(ViewIds.txt_gpe);
        textView.setText(String.valueOf(Math.round(instrument.getGroupPe() * hundred) / divisor));
        moreInfo = root.findViewById(ViewIds.include_instrument_more_info);
        textView = (TextView) moreInfo.findViewById(ViewIds.txt_base_vol);
        textView.setText(NumberFormat.getInstance().format(instrument.getBaseVolume()));
        moreInfo = root.findViewById(ViewIds.include_instrument_more_info);
        textView = (TextView) moreInfo.findViewById(ViewIds.txt_float_per);
        // The float percent is rounded to a whole number, so 45.6 shows as "% 46".
        textView.setText("% " + Math.round(instrument.getFloatPercent()));
        moreInfo = root.findViewById(ViewIds.include_instrument_more_info);
        textView = (TextView) moreInfo.findViewById(ViewIds.txt_fdate);
        textView.setText(instrument.getFiscalDate());
        LinearLayout efficiencyLayout = (LinearLayout) root.findViewById(ViewIds.linear_efficiency);
        // Every child except the first is removed, so repeated binds replace the efficiency rows
        // instead of stacking new ones under old ones.
        if (efficiencyLayout.getChildCount() > 1) {
            LinearLayout targetLayout = (LinearLayout) root.findViewById(ViewIds.linear_efficiency);
            LinearLayout countedLayout = (LinearLayout) root.findViewById(ViewIds.linear_efficiency);
            targetLayout.removeViews(1, countedLayout.getChildCount() - 1);
        }
        float[] efficiencies = {instrument.getEfficiency1Month(), instrument.getEfficiency3Months(),
                instrument.getEfficiency6Months(), instrument.getEfficiency1Year()};
        String[] titles = {"1 \u0645\u0627\u0647\u0647", "3 \u0645\u0627\u0647\u0647", "6 \u0645\u0627\u0647\u0647",
                "1 \u0633\u0627\u0644\u0647"};
        // Largest efficiency, or NaN as soon as one value is NaN
        Float maxEfficiency = null;
        // The array always holds four values here, so maxEfficiency is never left null for the
        // scale step below.
        if (efficiencies.length != 0) {
            float max = efficiencies[0];
            if (!Float.isNaN(max)) {
                for (int index = 1; index < efficiencies.length; index++) {
                    float value = efficiencies[index];
                    if (Float.isNaN(value)) {
                        max = value;
                        break;
                    }
                    if (max < value) {
                        max = value;
                    }
                }
            }
            maxEfficiency = max;
        }
        // Bars are scaled against the largest efficiency rounded up, so any maximum up to 1,
        // negative ones included, gives a scale of 1.
        float scaleMax = Math.max(1F, (float) Math.ceil(maxEfficiency.floatValue()));
        // With efficiencies 0.2, 0.5, -0.1 and 1.8 the maximum is 1.8, which rounds up to a scale
        // of 2. Then 1.8 puts the positive guideline at 1.8 / 2 * 0.4 + 0.6 = 0.96, and -0.1 puts
        // the negative guideline at 0.38.
        for (int index = 0; index < efficiencies.length; index++) {
            float efficiency = efficiencies[index];
            // Each row is inflated without a parent and then appended, so it follows the first
            // child that the cleanup kept.
            View row = getLayoutInflater().inflate(ir.pelnevik.bourse.R.layout.instrument_efficiency, null);
            ((LinearLayout) root.findViewById(ViewIds.linear_efficiency)).addView(row);
            TextView titleView = (TextView) row.findViewById(ViewIds.txt_title);
            titleView.setText(titles[index]);
            // Efficiencies are fractions. 0.1234 becomes 1234 before rounding, and one
            // hundredth of that result is shown after "%".
            String percentText = "%" + Math.round(10000.0F * efficiency) / 100.0F;
            // Zero counts as positive: its positive guideline sits at 0.6, and the negative one
            // stays at its 0.4 rest position.
            if (efficiency >= zero) {
                TextView positiveView = (TextView) row.findViewById(ViewIds.txt_positive);
                positiveView.setText(percentText);
                ((Guideline) row.findViewById(ViewIds.guideline_positive)).setGuidelinePercent(efficiency / scaleMax * 0.4F + 0.6F);
                TextView negativeView = (TextView) row.findViewById(ViewIds.txt_negative);
                negativeView.setText("");
                ((Guideline) row.findViewById(ViewIds.guideline_negative)).setGuidelinePercent(0.4F);
            } else {
                TextView negativeView = (TextView) row.findViewById(ViewIds.txt_negative);
                negativeView.setText(percentText);
                ((Guideline) row.findViewById(ViewIds.guideline_negative)).setGuidelinePercent(efficiency / scaleMax * 0.4F + 0.4F);
                TextView positiveView = (TextView) row.findViewById(ViewIds.txt_positive);
                positiveView.setText("");
                ((Guideline) row.findViewById(ViewIds.guideline_positive)).setGuidelinePercent(0.6F);
            }
            UiHelper.helper.applyFont((ViewGroup) row);
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before the superclass runs its own destroy steps.
        this.stopped = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // A refresh is scheduled only while the market is open. Any pending run is removed
        // before posting, so at most one refresh task stays queued.
        if (AppGlobals.accessor.isMarketOpen()) {
            Runnable runnable = this.refreshRunnable;
            if (runnable == null) {
                // The task is made once, with this fragment and a 10000 ms value, and is reused on
                // every later resume.
                this.refreshRunnable = new DelayedRefreshTask(this, 10000L);
            } else {
                // Removing the queued run before posting again keeps repeated resumes from queuing
                // duplicates.
                this.handler.removeCallbacks(runnable);
            }
            this.handler.postDelayed(this.refreshRunnable, 10000L);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops a queued refresh from running while the fragment is paused. onResume posts it
        // again if the market is still open.
        this.handler.removeCallbacks(this.refreshRunnable);
        SimpleTooltip shownTooltip = this.tooltip;
        if (shownTooltip != null) {
            if (shownTooltip.isShowing()) {
                this.tooltip.dismiss();
            }
        }
        // The animation is detached from the text, cancelled and dropped, so the next bind finds
        // no animation on the view and starts a fresh pulse.
        if (this.blinkAnimation != null) {
            ((TextView) root.findViewById(ViewIds.txt_ressup)).clearAnimation();
            this.blinkAnimation.cancel();
            this.blinkAnimation = null;
        }
        GuideView currentShowcase = this.showcase;
        // The showcase is dismissed only when it is showing. Its preference flag is read again on
        // the next bind.
        if (currentShowcase != null && currentShowcase.isShowing()) {
            this.showcase.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ir.pelnevik.bourse.R.menu.instrument_menu, menu);
        Watcher watcher = null;
        // The first watcher whose instrument id matches this fragment's id decides the icon. No
        // match means the outline star is shown.
        for (Watcher candidate : AppGlobals.accessor.getWatcherList()) {
            if (TextUtils.equals(candidate.getInstrumentId(), this.instrumentId)) {
                watcher = candidate;
                break;
            }
        }
        // Mask 2 drops the item argument, so updateStarIcon falls back to the menu's second item,
        // at index 1.
        updateStarIcon$default(this, menu, null, watcher != null, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewModel model = ViewModelProviders.of(this).get(InstrumentViewModel.class);
        InstrumentViewModel viewModel = (InstrumentViewModel) model;
        View view = inflater.inflate(ir.pelnevik.bourse.R.layout.fragment_instrument, container, false);
        // The root is stored before any lookup below, and before loadInstrument, which reads views
        // through it.
        this.root = view;
        setHasOptionsMenu(true);
        UiHelper.Helper helper = UiHelper.helper;
        Context context = getContext();
        Button moreButton = (Button) root.findViewById(ViewIds.btn_more);
        helper.setButtonIcon(context, moreButton, ir.pelnevik.bourse.R.drawable.ic_expand_more_black_24dp);
        helper = UiHelper.helper;
        Context context2 = getContext();
        Button ressupButton = (Button) root.findViewById(ViewIds.btn_ressup);
        helper.setButtonIcon(context2, ressupButton, ir.pelnevik.bourse.R.drawable.ic_show_chart_black_24dp);
        // Reset on each view creation, so the first fetch for a new view shows the full loading
        // view even if an earlier view had already bound data.
        this.firstLoad = true;
        Bundle arguments = getArguments();
        // The arguments bundle must be present. The id is captured as final so the refresh and
        // retry listeners reload the same instrument.
        final String id = arguments.getString("id");
        this.instrumentId = id;
        loadInstrument(id);
        helper = UiHelper.helper;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(ViewIds.swiperefresh);
        helper.styleRefreshLayout(swipeRefreshLayout);
        ((SwipeRefreshLayout) root.findViewById(ViewIds.swiperefresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                InstrumentFragment fragment = InstrumentFragment.this;
                fragment.instrument = null;
                fragment.loadInstrument(id);
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) access$getRoot$p(InstrumentFragment.this)
                        .findViewById(ViewIds.swiperefresh);
                if (refreshLayout.isRefreshing()) {
                    SwipeRefreshLayout stopLayout = (SwipeRefreshLayout) access$getRoot$p(InstrumentFragment.this)
                            .findViewById(ViewIds.swiperefresh);
                    stopLayout.setRefreshing(false);
                }
            }
        });
        helper = UiHelper.helper;
        Context context3 = getContext();
        AppCompatButton retryButton = (AppCompatButton) root.findViewById(ViewIds.error).findViewById(ViewIds.btn_retry);
        helper.setButtonIcon(context3, retryButton, ir.pelnevik.bourse.R.drawable.ic_refresh_black_24dp);
        ((AppCompatButton) root.findViewById(ViewIds.error).findViewById(ViewIds.btn_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                InstrumentFragment fragment = InstrumentFragment.this;
                fragment.instrument = null;
                fragment.loadInstrument(id);
            }
        });
        ((Button) root.findViewById(ViewIds.btn_more)).setOnClickListener(new MoreInfoClickListener(0, this));
        ((Button) root.findViewById(ViewIds.btn_ressup)).setOnClickListener(new MoreInfoClickListener(1, this));
        // Fonts are applied to the whole tree last, after the button icons have been set.
        UiHelper.helper.applyFont((ViewGroup) root);
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case ir.pelnevik.bourse.R.id.action_signal:
                // getAppUser is read again inside the check rather than reused from this test.
                if (AppGlobals.accessor.getAppUser() != null) {
                    User user = AppGlobals.accessor.getAppUser();
                    String token = user.getToken();
                    // Only a user with a token that is non-null and not rejected as blank may
                    // add a signal. Everyone else goes to registration with a snackbar.
                    if (!(token == null || StringsKt.isBlank(token))) {
                        // The new-signal screen receives the instrument name and a fixed title.
                        Bundle bundle = new Bundle();
                        bundle.putString("name", this.instrumentName);
                        bundle.putString("title", "\u0647\u0634\u062f\u0627\u0631 \u062c\u062f\u06cc\u062f");
                        NavHostFragment.findNavController(this).navigate(ir.pelnevik.bourse.R.id.navigation_new_signal, bundle, null);
                        UiHelper.helper.logEvent("Instrument Add Signal");
                        return true;
                    }
                }
                // Reached when there is no user or no usable token. It opens registration, shows a
                // warning snackbar on root and logs the event.
                NavHostFragment.findNavController(this).navigate(ir.pelnevik.bourse.R.id.navigation_register, null, null);
                SnackbarHelper.Companion snackbar = SnackbarHelper.companion;
                snackbar.showWarningLong(root, "\u0628\u0631\u0627\u06cc \u062b\u0628\u062a \u0647\u0634\u062f\u0627\u0631 \u0628\u0627\u06cc\u062f \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0646\u06cc\u062f");
                UiHelper.helper.logEvent("Instrument Add Signal Register Alert");
                return true;
            case ir.pelnevik.bourse.R.id.action_star:
                if (AppGlobals.accessor.getAppUser() != null) {
                    User user = AppGlobals.accessor.getAppUser();
                    String token = user.getToken();
                    if (!(token == null || StringsKt.isBlank(token))) {
                        // Both the token check and the watcher lookup repeat the rules from the
                        // signal case and from onCreateOptionsMenu.
                        Watcher watcher = null;
                        for (Watcher candidate : AppGlobals.accessor.getWatcherList()) {
                            if (TextUtils.equals(candidate.getInstrumentId(), this.instrumentId)) {
                                watcher = candidate;
                                break;
                            }
                        }
                        // An existing watcher is deleted only when its id is non-null and not
                        // rejected as blank. The icon is cleared immediately either way, without
                        // waiting for the server.
                        if (watcher != null) {
                            String watcherId = watcher.getId();
                            if (!(watcherId == null || StringsKt.isBlank(watcherId))) {
                                ApiClient.serviceFactory.create(WatcherApi.class).deleteWatcher(watcherId).enqueue(new WatcherDeleteCallback(this));
                            }
                            updateStarIcon$default(this, null, menuItem, false, 1);
                            return true;
                        }
                        // The new watcher is built with a null first argument and the instrument
                        // id, and the same object is handed to the add callback.
                        Watcher newWatcher = new Watcher(null, this.instrumentId);
                        ApiClient.serviceFactory.create(WatcherApi.class).addWatcher(newWatcher).enqueue(new WatcherAddCallback(this, newWatcher));
                        // The filled star is shown before the server answers. Whatever correction
                        // the callback makes happens there.
                        updateStarIcon$default(this, null, menuItem, true, 1);
                        return true;
                    }
                }
                // Users without a usable token are sent to registration with a watcher-specific
                // warning.
                NavHostFragment.findNavController(this).navigate(ir.pelnevik.bourse.R.id.navigation_register, null, null);
                SnackbarHelper.Companion watcherSnackbar = SnackbarHelper.companion;
                watcherSnackbar.showWarningLong(root, "\u0628\u0631\u0627\u06cc \u062b\u0628\u062a \u0646\u0645\u0627\u062f \u062f\u0631 \u062f\u06cc\u062f\u0647\u200c\u0628\u0627\u0646 \u0628\u0627\u06cc\u062f \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0646\u06cc\u062f");
                UiHelper.helper.logEvent("Watcher Add Register Alert");
                return true;
            default:
                // Returning false lets other handlers process items this fragment does not own.
                return false;
        }
    }

    /**
     * Renders up to shownRows rows: the first visibleRows into the main table and the rest into
     * the "more" table. The parameters are final so the expand listener can re-render the same
     * rows with the same limits.
     */
    public final void renderBuySellTable(final ArrayList<BuySellRow> rows, final int minPrice, final int maxPrice, final int basePrice) {
        LinearLayout table = (LinearLayout) root.findViewById(ViewIds.linear_buy_sell_table);
        LinearLayout countedTable = (LinearLayout) root.findViewById(ViewIds.linear_buy_sell_table);
        // The main table keeps its first child. The "more" table is emptied completely before any
        // new row is added.
        table.removeViews(1, countedTable.getChildCount() - 1);
        ((LinearLayout) root.findViewById(ViewIds.linear_buy_sell_table_more)).removeAllViews();
        // Largest volume among the shown rows, used to scale the volume bars
        long maxVolume = 0L;
        // The maximum is taken only over the rows about to be shown, so the bars scale against
        // what is visible.
        int counted = 0;
        for (BuySellRow row : rows) {
            if (counted >= this.shownRows) {
                break;
            }
            if (row.buyVolume > maxVolume) {
                maxVolume = row.buyVolume;
            }
            if (row.sellVolume > maxVolume) {
                maxVolume = row.sellVolume;
            }
            counted++;
        }
        int position = 0;
        for (BuySellRow row : rows) {
            if (position >= this.shownRows) {
                break;
            }
            View rowView = getLayoutInflater().inflate(ir.pelnevik.bourse.R.layout.buy_sell_row, null);
            int tableId;
            // With visibleRows 5, positions 0 to 4 go to the main table and positions 5 and later
            // to the "more" table.
            if (position < this.visibleRows) {
                tableId = ViewIds.linear_buy_sell_table;
            } else {
                tableId = ViewIds.linear_buy_sell_table_more;
            }
            ((LinearLayout) root.findViewById(tableId)).addView(rowView);
            int buyCount = row.buyCount;
            long buyVolume = row.buyVolume;
            int buyPrice = row.buyPrice;
            int sellCount = row.sellCount;
            long sellVolume = row.sellVolume;
            int sellPrice = row.sellPrice;
            TextView textView = (TextView) rowView.findViewById(ViewIds.txt_buy_count);
            textView.setText(String.valueOf(buyCount));
            textView = (TextView) rowView.findViewById(ViewIds.txt_buy_volume);
            textView.setText(NumberFormat.getInstance().format(buyVolume));
            textView = (TextView) rowView.findViewById(ViewIds.txt_buy_price);
            textView.setText(NumberFormat.getInstance().format(Integer.valueOf(buyPrice)));
            textView = (TextView) rowView.findViewById(ViewIds.txt_sell_count);
            textView.setText(String.valueOf(sellCount));
            textView = (TextView) rowView.findViewById(ViewIds.txt_sell_volume);
            textView.setText(NumberFormat.getInstance().format(sellVolume));
            textView = (TextView) rowView.findViewById(ViewIds.txt_sell_price);
            textView.setText(NumberFormat.getInstance().format(Integer.valueOf(sellPrice)));
            // A zero price means this side has no level at this index, so the percent is left
            // blank.
            if (buyPrice == 0) {
                textView = (TextView) rowView.findViewById(ViewIds.txt_buy_price_percent);
                textView.setText("");
            } else {
                // Percent distance from the base price. For buyPrice 1050 and basePrice 1000, 50 /
                // 1000 * 10000 = 500 is rounded, and its result divided by 100 is
                // shown. A zero price skips this and leaves the text blank.
                float percent = Math.round((float) (buyPrice - basePrice) / basePrice * 10000.0F) / 100.0F;
                textView = (TextView) rowView.findViewById(ViewIds.txt_buy_price_percent);
                textView.setText("(%" + percent + ")");
                textView = (TextView) rowView.findViewById(ViewIds.txt_buy_price_percent);
                float zero = 0;
                int color;
                if (percent > zero) {
                    Context context = getContext();
                    color = ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorGreen);
                } else if (!(percent < zero)) {
                    color = Color.BLACK;
                } else {
                    Context context = getContext();
                    color = ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorRed);
                }
                textView.setTextColor(color);
            }
            if (sellPrice == 0) {
                textView = (TextView) rowView.findViewById(ViewIds.txt_sell_price_percent);
                textView.setText("");
            } else {
                float percent = Math.round((float) (sellPrice - basePrice) / basePrice * 10000.0F) / 100.0F;
                textView = (TextView) rowView.findViewById(ViewIds.txt_sell_price_percent);
                textView.setText("(%" + percent + ")");
                textView = (TextView) rowView.findViewById(ViewIds.txt_sell_price_percent);
                float zero = 0;
                int color;
                if (percent > zero) {
                    Context context = getContext();
                    color = ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorGreen);
                } else if (!(percent < zero)) {
                    color = Color.BLACK;
                } else {
                    Context context = getContext();
                    color = ContextCompat.getColor(context, ir.pelnevik.bourse.R.color.colorRed);
                }
                textView.setTextColor(color);
            }
            // A buy volume of 500 against a maximum of 1000 gives 0.5 * 0.225 + 0.675 = 0.7875.
            // Buy guidelines therefore span 0.675 to 0.9, and sell guidelines run from 0.325 down
            // to 0.1. A zero maximum gives 0/0 = NaN, which becomes 0.
            double buyRatio = (double) buyVolume / (double) maxVolume;
            if (Double.isNaN(buyRatio)) {
                buyRatio = 0.0;
            }
            double barScale = 0.225F;
            double buyBarOffset = 0.675F;
            ((Guideline) rowView.findViewById(ViewIds.guideline_buy_volume)).setGuidelinePercent((float) (buyRatio * barScale + buyBarOffset));
            double sellRatio = (double) sellVolume / (double) maxVolume;
            if (Double.isNaN(sellRatio)) {
                sellRatio = 0.0;
            }
            double sellBarOffset = 0.325F;
            ((Guideline) rowView.findViewById(ViewIds.guideline_sell_volume)).setGuidelinePercent((float) (sellBarOffset - sellRatio * barScale));
            // A buy level below the allowed minimum, or with no price, shows the disabled icon,
            // and its volume takes the price text's color. Rows are freshly inflated on every
            // render, so each render starts unmarked.
            if (buyPrice < minPrice || buyPrice <= 0) {
                ImageView disabledView = (ImageView) rowView.findViewById(ViewIds.img_buy_disable);
                disabledView.setVisibility(View.VISIBLE);
                TextView volumeView = (TextView) rowView.findViewById(ViewIds.txt_buy_volume);
                TextView priceView = (TextView) rowView.findViewById(ViewIds.txt_buy_price);
                volumeView.setTextColor(priceView.getCurrentTextColor());
            }
            // A sell level above the allowed maximum, or with no price, gets the same disabled
            // marking on its own side.
            if (sellPrice > maxPrice || sellPrice <= 0) {
                ImageView disabledView = (ImageView) rowView.findViewById(ViewIds.img_sell_disable);
                disabledView.setVisibility(View.VISIBLE);
                TextView volumeView = (TextView) rowView.findViewById(ViewIds.txt_sell_volume);
                TextView priceView = (TextView) rowView.findViewById(ViewIds.txt_sell_price);
                volumeView.setTextColor(priceView.getCurrentTextColor());
            }
            UiHelper.helper.applyFont((ViewGroup) rowView);
            position++;
        }
        ((TextView) root.findViewById(ViewIds.txt_buy_sell_table_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                if (AppGlobals.accessor.getAppUser() != null) {
                    User user = AppGlobals.accessor.getAppUser();
                    if (user.isMembershipActive()) {
                        // Raising shownRows to the full count and re-rendering fills the "more"
                        // table. That table is then shown and the expand text hidden.
                        InstrumentFragment.this.shownRows = rows.size();
                        InstrumentFragment.this.renderBuySellTable(rows, minPrice, maxPrice, basePrice);
                        LinearLayout moreTable = (LinearLayout) access$getRoot$p(InstrumentFragment.this)
                                .findViewById(ViewIds.linear_buy_sell_table_more);
                        moreTable.setVisibility(View.VISIBLE);
                        TextView moreText = (TextView) access$getRoot$p(InstrumentFragment.this)
                                .findViewById(ViewIds.txt_buy_sell_table_more);
                        moreText.setVisibility(View.GONE);
                        UiHelper.helper.logEvent("Instrument More Rows");
                        return;
                    }
                }
                SnackbarHelper.Companion snackbar;
                View anchor;
                String message;
                // A user with a token that is non-null and not rejected as blank is sent to
                // membership. Anyone else is sent to registration.
                if (AppGlobals.accessor.getAppUser() != null) {
                    User user = AppGlobals.accessor.getAppUser();
                    String token = user.getToken();
                    if (!(token == null || StringsKt.isBlank(token))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "Instrument More Rows");
                        NavHostFragment.findNavController(InstrumentFragment.this)
                                .navigate(ir.pelnevik.bourse.R.id.navigation_membership, bundle, null);
                        snackbar = SnackbarHelper.companion;
                        anchor = access$getRoot$p(InstrumentFragment.this);
                        message = "\u0627\u06cc\u0646 \u0648\u06cc\u0698\u06af\u06cc \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0645\u06cc \u0628\u0627\u0634\u062f";
                        snackbar.showWarningLong(anchor, message);
                        UiHelper.helper.logEvent("Instrument More Rows Membership Alert");
                        return;
                    }
                }
                NavHostFragment.findNavController(InstrumentFragment.this).navigate(ir.pelnevik.bourse.R.id.navigation_register, null, null);
                snackbar = SnackbarHelper.companion;
                anchor = access$getRoot$p(InstrumentFragment.this);
                message = "\u0627\u06cc\u0646 \u0648\u06cc\u0698\u06af\u06cc \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062b\u0628\u062a \u0646\u0627\u0645 \u0648 \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0645\u06cc \u0628\u0627\u0634\u062f";
                snackbar.showWarningLong(anchor, message);
                UiHelper.helper.logEvent("Instrument More Rows Membership Alert");
            }
        });
        // With 12 rows and visibleRows 5, the text offers 7 more rows. At zero or below it is
        // hidden, and this method never sets it visible again.
        int remainingRows = rows.size() - this.visibleRows;
        TextView moreText = (TextView) root.findViewById(ViewIds.txt_buy_sell_table_more);
        moreText.setText("\u0646\u0645\u0627\u06cc\u0634 " + remainingRows + " \u0635\u0641 \u0628\u0639\u062f\u06cc");
        if (remainingRows <= 0) {
            TextView hiddenText = (TextView) root.findViewById(ViewIds.txt_buy_sell_table_more);
            hiddenText.setVisibility(View.GONE);
        }
    }

    /**
     * Static read of instrumentId. It returns the same value as getInstrumentId.
     */
    public static final String access$getInstrumentId$p(InstrumentFragment fragment) {
        return fragment.instrumentId;
    }

    public static final String getInstrumentId(InstrumentFragment fragment) {
        return fragment.instrumentId;
    }

    /**
     * Bit 1 replaces the menu with null, bit 2 replaces the item with null, and bit 4 forces the
     * value to false.
     */
    public static void updateStarIcon$default(InstrumentFragment fragment, Menu menu, MenuItem item, boolean value, int mask) {
        fragment.updateStarIcon((mask & 1) != 0 ? null : menu, (mask & 2) != 0 ? null : item, (mask & 4) != 0 ? false : value);
    }

    public static final void access$bindInstrument(InstrumentFragment fragment, Instrument instrument) {
        fragment.bindInstrument(instrument);
    }

    /**
     * Used by the anonymous listeners and callbacks to reach the root view. The next two accessors
     * return the same field.
     */
    public static final View access$getRoot$p(InstrumentFragment fragment) {
        return fragment.root;
    }

    public static final View getRoot(InstrumentFragment fragment) {
        return fragment.root;
    }

    public static final View access$getRoot(InstrumentFragment fragment) {
        return fragment.root;
    }

    /**
     * Does nothing when no cache map was ever assigned.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * With no item given, the menu's item at index 1 is used. With neither given, the icon is left
     * unchanged. True shows the white filled star, and false shows the outline star.
     */
    public final void updateStarIcon(Menu menu, MenuItem item, boolean value) {
        if (item == null) {
            if (menu != null) {
                item = menu.getItem(1);
            } else {
                item = null;
            }
        }
        Context context;
        int icon;
        if (value) {
            if (item == null) {
                return;
            }
            context = getContext();
            icon = ir.pelnevik.bourse.R.drawable.ic_star_white_24dp;
        } else {
            if (item == null) {
                return;
            }
            context = getContext();
            icon = ir.pelnevik.bourse.R.drawable.ic_star_border_black_24dp;
        }
        item.setIcon(ContextCompat.getDrawable(context, icon));
    }

    /** Fills the individual and institutional trade bars; any failure leaves the rest unset. */
    public final void bindIndividualInstitutional(Instrument instrument) {
        try {
            // Buy guidelines are a share times 0.4 plus 0.6, so they span 0.6 to 1.0. Sell
            // guidelines are 0.4 minus a share times 0.4, so they span 0.4 down to 0.
            double barScale = 0.4F;
            double barOffset = 0.6F;
            double percentScale = 10000;

            // An individual buy volume of 300 against an institutional one of 100 gives a share of
            // 0.75, so the guideline sits at 0.75 * 0.4 + 0.6 = 0.9.
            double individualBuyBar = (double) instrument.getIndividualBuyVolume()
                    / (instrument.getIndividualBuyVolume() + instrument.getInstitutionalBuyVolume()) * barScale + barOffset;
            // When both volumes are zero the share is NaN, and the guideline keeps its previous
            // position.
            if (!Double.isNaN(individualBuyBar)) {
                View individual = root.findViewById(ViewIds.include_ind);
                ((Guideline) individual.findViewById(ViewIds.guideline_buy)).setGuidelinePercent((float) individualBuyBar);
            }
            // Individual and institutional sell volumes of 200 each give a share of 0.5, so the
            // guideline sits at 0.4 - 0.5 * 0.4 = 0.2.
            double individualSellBar = barScale - (double) instrument.getIndividualSellVolume()
                    / (instrument.getIndividualSellVolume() + instrument.getInstitutionalSellVolume()) * barScale;
            if (!Double.isNaN(individualSellBar)) {
                View individual = root.findViewById(ViewIds.include_ind);
                ((Guideline) individual.findViewById(ViewIds.guideline_sell)).setGuidelinePercent((float) individualSellBar);
            }
            TextView textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_title_ind_ins);
            textView.setText("\u062d\u0642\u06cc\u0642\u06cc");
            textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_buy_volume_ind_ins);
            textView.setText(NumberFormat.getInstance().format(instrument.getIndividualBuyVolume()));
            textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_buy_count_ind_ins);
            textView.setText(NumberFormat.getInstance().format(Integer.valueOf(instrument.getIndividualBuyCount())));
            textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_sell_volume_ind_ins);
            textView.setText(NumberFormat.getInstance().format(instrument.getIndividualSellVolume()));
            textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_sell_count_ind_ins);
            textView.setText(NumberFormat.getInstance().format(Integer.valueOf(instrument.getIndividualSellCount())));

            // Each share is multiplied by 10000 before rounding, and the result is divided by
            // 100 for display. A 0.75 share starts as 7500.
            double percent = Math.round((double) instrument.getIndividualBuyVolume()
                    / (instrument.getIndividualBuyVolume() + instrument.getInstitutionalBuyVolume()) * percentScale) / 100.0;
            textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_buy_volume_percent_ind_ins);
            textView.setText("(%" + percent + ")");
            // Math.round maps NaN to 0, so when both counts are zero the percent shows as "(%0.0)"
            // instead of failing.
            percent = Math.round((double) instrument.getIndividualBuyCount()
                    / (instrument.getIndividualBuyCount() + instrument.getInstitutionalBuyCount()) * percentScale) / 100.0;
            textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_buy_count_percent_ind_ins);
            textView.setText("(%" + percent + ")");
            percent = Math.round((double) instrument.getIndividualSellVolume()
                    / (instrument.getIndividualSellVolume() + instrument.getInstitutionalSellVolume()) * percentScale) / 100.0;
            textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_sell_volume_percent_ind_ins);
            textView.setText("(%" + percent + ")");
            percent = Math.round((double) instrument.getIndividualSellCount()
                    / (instrument.getIndividualSellCount() + instrument.getInstitutionalSellCount()) * percentScale) / 100.0;
            textView = (TextView) root.findViewById(ViewIds.include_ind).findViewById(ViewIds.txt_sell_count_percent_ind_ins);
            textView.setText("(%" + percent + ")");

            // The institutional share is the complement of the individual share, so the two buy
            // guidelines mirror each other inside the 0.6 to 1.0 band.
            double institutionalBuyBar = (double) instrument.getInstitutionalBuyVolume()
                    / (instrument.getIndividualBuyVolume() + instrument.getInstitutionalBuyVolume()) * barScale + barOffset;
            if (!Double.isNaN(institutionalBuyBar)) {
                View institutional = root.findViewById(ViewIds.include_ins);
                ((Guideline) institutional.findViewById(ViewIds.guideline_buy)).setGuidelinePercent((float) institutionalBuyBar);
            }
            double institutionalSellBar = barScale - (double) instrument.getInstitutionalSellVolume()
                    / (instrument.getIndividualSellVolume() + instrument.getInstitutionalSellVolume()) * barScale;
            if (!Double.isNaN(institutionalSellBar)) {
                View institutional = root.findViewById(ViewIds.include_ins);
                ((Guideline) institutional.findViewById(ViewIds.guideline_sell)).setGuidelinePercent((float) institutionalSellBar);
            }
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_title_ind_ins);
            textView.setText("\u062d\u0642\u0648\u0642\u06cc");
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_buy_volume_ind_ins);
            textView.setText(NumberFormat.getInstance().format(instrument.getInstitutionalBuyVolume()));
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_buy_count_ind_ins);
            textView.setText(NumberFormat.getInstance().format(Integer.valueOf(instrument.getInstitutionalBuyCount())));
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_sell_volume_ind_ins);
            textView.setText(NumberFormat.getInstance().format(instrument.getInstitutionalSellVolume()));
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_sell_count_ind_ins);
            textView.setText(NumberFormat.getInstance().format(Integer.valueOf(instrument.getInstitutionalSellCount())));

            percent = Math.round((double) instrument.getInstitutionalBuyVolume()
                    / (instrument.getIndividualBuyVolume() + instrument.getInstitutionalBuyVolume()) * percentScale) / 100.0;
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_buy_volume_percent_ind_ins);
            textView.setText("(%" + percent + ")");
            percent = Math.round((double) instrument.getInstitutionalBuyCount()
                    / (instrument.getIndividualBuyCount() + instrument.getInstitutionalBuyCount()) * percentScale) / 100.0;
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_buy_count_percent_ind_ins);
            textView.setText("(%" + percent + ")");
            percent = Math.round((double) instrument.getInstitutionalSellVolume()
                    / (instrument.getIndividualSellVolume() + instrument.getInstitutionalSellVolume()) * percentScale) / 100.0;
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_sell_volume_percent_ind_ins);
            textView.setText("(%" + percent + ")");
            percent = Math.round((double) instrument.getInstitutionalSellCount()
                    / (instrument.getIndividualSellCount() + instrument.getInstitutionalSellCount()) * percentScale) / 100.0;
            textView = (TextView) root.findViewById(ViewIds.include_ins).findViewById(ViewIds.txt_sell_count_percent_ind_ins);
            textView.setText("(%" + percent + ")");
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebinds the cached instrument when there is one. Otherwise it shows a loading indicator and
     * fetches the instrument asynchronously, binding the result after a short delay or showing the
     * error view.
     */
    public final void loadInstrument(String id) {
        Instrument cached = this.instrument;
        // The cached path makes no network call, and any exception from binding is dropped.
        if (cached != null) {
            try {
                bindInstrument(cached);
            } catch (Exception ignored) {
            }
            return;
        }
        // A previous error view is hidden before the new attempt starts.
        root.findViewById(ViewIds.error).setVisibility(View.GONE);
        // The full loading view appears only until a bind has cleared firstLoad. Later fetches use
        // the small progress bar.
        if (this.firstLoad) {
            root.findViewById(ViewIds.loading).setVisibility(View.VISIBLE);
        } else {
            ProgressBar progressBar = (ProgressBar) root.findViewById(ViewIds.progress_refresh);
            progressBar.setVisibility(View.VISIBLE);
        }
        // Retrofit's enqueue runs the call in the background and, on Android, delivers the
        // callbacks on the main thread.
        ApiClient.serviceFactory.create(StockService.class).fetchDayInfo(id).enqueue(new Callback<Instrument>() {
            @Override
            public void onFailure(Call<Instrument> call, Throwable t) {
                // On a failed call, the error view replaces the loading view.
                access$getRoot$p(InstrumentFragment.this).findViewById(ViewIds.error).setVisibility(View.VISIBLE);
                access$getRoot$p(InstrumentFragment.this).findViewById(ViewIds.loading).setVisibility(View.GONE);
                access$getRoot$p(InstrumentFragment.this).findViewById(ViewIds.progress_refresh).setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<Instrument> call, Response<Instrument> response) {
                // Retrofit's body is null for an unsuccessful response, and that case is shown as
                // an error, just like a failed call.
                final Instrument body = response.body();
                if (body != null) {
                    // The Handler is created on the callback thread, and binding runs 150 ms later
                    // on that thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                access$bindInstrument(InstrumentFragment.this, body);
                            } catch (Exception ignored) {
                            }
                            // The loading views are hidden whether or not the bind threw.
                            access$getRoot$p(InstrumentFragment.this).findViewById(ViewIds.loading).setVisibility(View.GONE);
                            ProgressBar progressBar = (ProgressBar) access$getRoot$p(InstrumentFragment.this)
                                    .findViewById(ViewIds.progress_refresh);
                            progressBar.setVisibility(View.GONE);
                            UiHelper.helper.logEvent("Instrument");
                        }
                    }, 150L);
                } else {
                    access$getRoot$p(InstrumentFragment.this).findViewById(ViewIds.error).setVisibility(View.VISIBLE);
                    access$getRoot$p(InstrumentFragment.this).findViewById(ViewIds.loading).setVisibility(View.GONE);
                    access$getRoot$p(InstrumentFragment.this).findViewById(ViewIds.progress_refresh).setVisibility(View.GONE);
                }
                // This assignment runs before the delayed bind. A null body leaves the cache
                // empty, so the next load fetches again.
                InstrumentFragment.this.instrument = body;
            }
        });
    }

    /**
     * One table row, holding full copies of both queues and the index that picks its level on each
     * side. The count, volume and price of that level are copied out once, in the constructor.
     */
    public static final class BuySellRow {
        public ArrayList<Queue> buyQueue;
        public ArrayList<Queue> sellQueue;
        public int index;
        public int buyCount;
        public long buyVolume;
        public int buyPrice;
        public int sellCount;
        public long sellVolume;
        public int sellPrice;

        public BuySellRow(ArrayList<Queue> buyQueue, ArrayList<Queue> sellQueue, int index) {
            this.buyQueue = buyQueue;
            this.sellQueue = sellQueue;
            this.index = index;
            ArrayList<Queue> sideQueue = this.buyQueue;
            // A side with fewer levels than the index, or a null entry at that index, keeps zeros.
            // That leads to a blank percent, the disabled mark and an empty bar for that side.
            if (sideQueue != null && sideQueue.size() > this.index && this.buyQueue.get(this.index) != null) {
                this.buyCount = this.buyQueue.get(this.index).getCount();
                this.buyVolume = this.buyQueue.get(this.index).getVolume();
                this.buyPrice = this.buyQueue.get(this.index).getPrice();
            }
            sideQueue = this.sellQueue;
            if (sideQueue != null && sideQueue.size() > this.index && this.sellQueue.get(this.index) != null) {
                this.sellCount = this.sellQueue.get(this.index).getCount();
                this.sellVolume = this.sellQueue.get(this.index).getVolume();
                this.sellPrice = this.sellQueue.get(this.index).getPrice();
            }
        }

        public final int getBuyCount() {
            return this.buyCount;
        }

        public final int getBuyPrice() {
            return this.buyPrice;
        }

        public final int getSellCount() {
            return this.sellCount;
        }

        public final int getSellPrice() {
            return this.sellPrice;
        }

        /**
         * Rows are equal when both queue copies and the index are equal. The copied count, volume
         * and price follow from those, so they are not compared.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BuySellRow)) {
                return false;
            }
            BuySellRow buySellRow = (BuySellRow) obj;
            boolean sameBuyQueue = this.buyQueue == null ? buySellRow.buyQueue == null : this.buyQueue.equals(buySellRow.buyQueue);
            boolean sameSellQueue = this.sellQueue == null ? buySellRow.sellQueue == null : this.sellQueue.equals(buySellRow.sellQueue);
            if (!sameBuyQueue || !sameSellQueue || this.index != buySellRow.index) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            ArrayList arrayList = this.buyQueue;
            int i = 0;
            // Combines the two queue hashes and the index with the multiplier 31. Null queues
            // count as 0, which matches the null handling in equals.
            int hashCode = (arrayList != null ? arrayList.hashCode() : 0) * 31;
            arrayList = this.sellQueue;
            if (arrayList != null) {
                i = arrayList.hashCode();
            }
            return ((hashCode + i) * 31) + Integer.valueOf(this.index).hashCode();
        }

        @Override
        public String toString() {
            // The text lists the two queues and labels the index as "i".
            StringBuilder stringBuilder = new StringBuilder("BuySellRow(buyQueue=");
            stringBuilder.append(this.buyQueue);
            stringBuilder.append(", sellQueue=");
            stringBuilder.append(this.sellQueue);
            stringBuilder.append(", i=");
            stringBuilder.append(this.index);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }
}
