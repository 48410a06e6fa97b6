/*
 * Shows one month's buy signals in a list, fetched over Retrofit for a date range and cached in
 * buySignalResult. onCreateView sets the range to the current Shamsi month and wires the date
 * picker, retry and trial controls. It then calls loadBuySignals, which either redraws the cached
 * result or fetches one and hands the body to showBuySignals. Picking a month in
 * showYearMonthPicker rewrites startDate, endDate, year and month, clears the cache and loads
 * again. The trial banner depends on the user's membership state read from AppGlobals and on the
 * countTrial value returned with the signals.
 */
package ir.pelnevik.bourse.ui.signal;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.ApiClient;
import app.chart.AppGlobals;
import app.chart.UiHelper;
import app.chart.ViewIds;
import app.adapters.BuySignalAdapter;
import app.api.BuySignalsApi;

import ir.pelnevik.bourse.CustomNumberPicker;
import ir.pelnevik.bourse.R;

import java.util.ArrayList;
import java.util.Date;

import saman.zamani.persiandate.PersianDate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for showing buy signals.
 */
public final class BuySignalsFragment extends Fragment {
    public RecyclerView recyclerView;
    public RecyclerView.Adapter<?> viewAdapter;
    public RecyclerView.LayoutManager viewManager;

    public View root;

    /**
     * Set in onDestroy and checked first in showBuySignals, so a result drawn after destruction
     * returns without touching the list or banner.
     */
    public boolean destroyed;

    /**
     * Shamsi year and 1-based month of the shown period; month seeds the 0-based month picker as
     * month - 1.
     */
    public int year, month;
    /**
     * Range bounds sent to getBuySignals; startDate also feeds the date label in showBuySignals.
     */
    public Date startDate, endDate;

    /**
     * True when there was no user or the membership was inactive at view creation; it lets
     * showBuySignals show the generic subscribe message when countTrial is 0.
     */
    public boolean trialVisible;

    /**
     * Last response body, kept on the fragment so a recreated view redraws it without a new
     * request; showYearMonthPicker sets it to null before reloading.
     */
    public BuySignalsApi.BuySignalResult buySignalResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_buy_signals, container, false);

        UiHelper.helper.setButtonIcon(getContext(), (Button) root.findViewById(ViewIds.btn_date), R.drawable.ic_date_range_black_24dp);


        viewManager = new LinearLayoutManager(getContext());
        recyclerView = (RecyclerView) root.findViewById(ViewIds.recycler_buy_signal);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(viewManager);

        PersianDate today = new PersianDate();

        // Both copies start at today; day 1 and the month's day count make them the first and last
        // day of the current month, e.g. a 31-day month gives days 1 and 31.
        PersianDate persianStartDate = new PersianDate();
        PersianDate persianEndDate = new PersianDate();

        year = today.getShYear();
        month = today.getShMonth();

        persianStartDate.setShDay(1);
        persianEndDate.setShDay(persianEndDate.getMonthDays());

        // With a cached result the earlier startDate is kept, so the date label drawn from it
        // still matches the cached signals.
        if (buySignalResult == null) {

            startDate = persianStartDate.toDate();
        }
        endDate = persianEndDate.toDate();

        onDateChanged();

        // Redraws the cache if present, otherwise shows the loading view and requests the range.
        loadBuySignals();

        root.findViewById(ViewIds.btn_date).setOnClickListener(v -> showYearMonthPicker());

        root.findViewById(ViewIds.txt_date).setOnClickListener(v -> showYearMonthPicker());

        UiHelper.helper.setButtonIcon(getContext(), (AppCompatButton) root.findViewById(ViewIds.error).findViewById(ViewIds.btn_retry), R.drawable.ic_refresh_black_24dp);

        // Retry goes back through loadBuySignals; after a failure or a null body the cache is
        // still null, so a new request is made.
        root.findViewById(ViewIds.error).findViewById(ViewIds.btn_retry).setOnClickListener(v -> loadBuySignals());

        // Shows the banner from the start for guests and non-members; showBuySignals later refines
        // its text or hides it.
        if (AppGlobals.accessor.getAppUser() == null
                || !AppGlobals.accessor.getAppUser().isMembershipActive()) {
            root.findViewById(ViewIds.txt_trial).setVisibility(View.VISIBLE);
            trialVisible = true;
        }

        root.findViewById(ViewIds.txt_trial).setOnClickListener(v -> {
            // Taps are ignored for active members.
            if (AppGlobals.accessor.getAppUser() != null && AppGlobals.accessor.getAppUser().isMembershipActive()) {
                return;
            }

            // A user with a mobile that is not blank goes to the membership screen;
            // anyone else, including a missing user, goes to registration first.
            if (AppGlobals.accessor.getAppUser() != null && AppGlobals.accessor.getAppUser().getPhoneNumber() != null
                    && !kotlin.text.StringsKt.isBlank(AppGlobals.accessor.getAppUser().getPhoneNumber())) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "Buy Signals");
                NavHostFragment.findNavController(this).navigate(R.id.navigation_membership, bundle, null);
            } else {
                NavHostFragment.findNavController(this).navigate(R.id.navigation_register, null, null);
            }
            UiHelper.helper.logEvent("Buy Signals Membership Alert");
        });

        // Runs last so the font reaches every view set up above.
        UiHelper.helper.applyFontRecursive((ViewGroup) root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Draws the cached result at once if there is one; otherwise it hides the error and empty
     * views, shows loading and enqueues an asynchronous request for startDate to endDate.
     */
    public final void loadBuySignals() {
        if (buySignalResult != null) {
            showBuySignals(buySignalResult);
            return;
        }

        root.findViewById(ViewIds.error).setVisibility(View.GONE);
        root.findViewById(ViewIds.txt_empty).setVisibility(View.GONE);
        root.findViewById(ViewIds.loading).setVisibility(View.VISIBLE);

        BuySignalsApi api = ApiClient.serviceFactory.create(BuySignalsApi.class);

        api.getBuySignals(startDate, endDate).enqueue(new Callback<BuySignalsApi.BuySignalResult>() {
            @Override
            public void onResponse(Call<BuySignalsApi.BuySignalResult> call, Response<BuySignalsApi.BuySignalResult> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, which switches to
                // the error view.
                BuySignalsApi.BuySignalResult buySignalResult = response.body();

                if (buySignalResult != null) {
                    showBuySignals(buySignalResult);
                    root.findViewById(ViewIds.loading).setVisibility(View.GONE);

                    UiHelper.helper.logEvent("Buy Signals");
                } else {
                    root.findViewById(ViewIds.error).setVisibility(View.VISIBLE);
                    root.findViewById(ViewIds.loading).setVisibility(View.GONE);
                }

                // Stored even when null, which keeps a later loadBuySignals fetching again instead
                // of drawing an empty result.
                BuySignalsFragment.this.buySignalResult = buySignalResult;
            }

            // On failure the cache is left unchanged and the error view replaces the loading view.
            @Override
            public void onFailure(Call<BuySignalsApi.BuySignalResult> call, Throwable t) {
                root.findViewById(ViewIds.error).setVisibility(View.VISIBLE);
                root.findViewById(ViewIds.loading).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens a dialog with a month picker over the twelve Shamsi months and a year picker, preset
     * to the shown year and month; confirming sets a new range and reloads.
     */
    public final void showYearMonthPicker() {
        // custom dialog
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_year_month_picker);
        dialog.setCancelable(true);

        // Only bounds the year picker: with current year Y the choices run from Y-2 to Y.
        PersianDate persianCalendar = new PersianDate();

        ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_month)).setMinValue(0);
        ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_month)).setMaxValue(11);
        ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_month)).setDisplayedValues(new String[]{"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"});
        ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_month)).setValue(month - 1);
        ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_year)).setMinValue(persianCalendar.getShYear() - 2);
        ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_year)).setMaxValue(persianCalendar.getShYear());
        ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_year)).setValue(year);

        UiHelper.helper.setButtonIcon(getContext(), (Button) dialog.findViewById(R.id.btn_confirm), R.drawable.ic_done_black_24dp);

        UiHelper.helper.applyFontRecursive((ViewGroup) dialog.findViewById(R.id.constraint_layout));

        dialog.findViewById(ViewIds.btn_confirm).setOnClickListener(view -> {
            PersianDate selectedDate = new PersianDate();
            selectedDate.setShYear(((CustomNumberPicker) dialog.findViewById(ViewIds.picker_year)).getValue());
            // Picker index 0..11 becomes month 1..12, e.g. index 6 gives month 7.
            selectedDate.setShMonth(((CustomNumberPicker) dialog.findViewById(ViewIds.picker_month)).getValue() + 1);
            selectedDate.setShDay(1);

            year = ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_year)).getValue();
            month = ((CustomNumberPicker) dialog.findViewById(ViewIds.picker_month)).getValue() + 1;

            // Start is midnight on day 1 so the whole first day falls in the range.
            selectedDate.setHour(0);
            selectedDate.setMinute(0);
            selectedDate.setSecond(0);

            // End is the last day of the same month at 23:59:59; the day count comes from
            // selectedDate, which holds the same year and month.
            PersianDate persianEndDate = new PersianDate();
            persianEndDate.setShYear(year);
            persianEndDate.setShMonth(month);
            persianEndDate.setShDay(selectedDate.getMonthDays());
            persianEndDate.setHour(23);
            persianEndDate.setMinute(59);
            persianEndDate.setSecond(59);

            startDate = selectedDate.toDate();
            endDate = persianEndDate.toDate();

            onDateChanged();

            // Cleared first so loadBuySignals fetches instead of redrawing the old month.
            buySignalResult = null;
            loadBuySignals();
            dialog.dismiss();
        });

        dialog.show();
    }

    public final void onDateChanged() {
    }

    /**
     * Replaces the list with the given result, toggles the empty view, refreshes the underlined
     * month label from startDate and sets the trial banner from countTrial and membership.
     */
    public final void showBuySignals(BuySignalsApi.BuySignalResult buySignalResult) {
        if (destroyed) {
            return;
        }

        ArrayList<BuySignalsApi.BuySignal> buySignals = buySignalResult.getBuySignals();
        int countTrial = buySignalResult.getCountTrial();

        // A new adapter each call replaces the previous list; the nav controller lets rows
        // navigate.
        viewAdapter = new BuySignalAdapter(buySignals, NavHostFragment.findNavController(this));
        recyclerView.setAdapter(viewAdapter);

        // An empty list shows the empty message while the recycler stays empty.
        if (buySignals.size() == 0) {
            root.findViewById(ViewIds.txt_empty).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(ViewIds.txt_empty).setVisibility(View.GONE);
        }

        ((TextView) root.findViewById(ViewIds.txt_date)).setPaintFlags(((TextView) root.findViewById(ViewIds.txt_date)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) root.findViewById(ViewIds.txt_date)).setText(UiHelper.helper.formatDate(startDate, "F Y"));

        // Only guests and non-members reach these cases.
        if (AppGlobals.accessor.getAppUser() == null
                || !AppGlobals.accessor.getAppUser().isMembershipActive()) {
            // -1 hides the banner; a positive count reports how many signals were withheld; 0 or
            // another negative value shows the generic message only if trialVisible, else hides
            // it.
            if (countTrial == -1) {
                root.findViewById(ViewIds.txt_trial).setVisibility(View.GONE);
            } else if (countTrial > 0) {
                ((TextView) root.findViewById(ViewIds.txt_trial)).setText(String.valueOf(countTrial) + " سیگنال خرید در بازه دو هفته اخیر نشان داده نشده است" + ". " + "با خرید اشتراک می توانید آنها را مشاهده نمایید.");
                root.findViewById(ViewIds.txt_trial).setVisibility(View.VISIBLE);
            } else if(trialVisible){
                ((TextView) root.findViewById(ViewIds.txt_trial)).setText("برای مشاهده سیگنال های خرید 2 هفته اخیر باید اشتراک خریداری نمایید.");
                root.findViewById(ViewIds.txt_trial).setVisibility(View.VISIBLE);
            } else {
                root.findViewById(ViewIds.txt_trial).setVisibility(View.GONE);
            }
        }

        // Active members never see the banner, whatever was set before.
        if (AppGlobals.accessor.getAppUser() != null && AppGlobals.accessor.getAppUser().isMembershipActive()) {
            root.findViewById(ViewIds.txt_trial).setVisibility(View.GONE);
        }
    }
}
