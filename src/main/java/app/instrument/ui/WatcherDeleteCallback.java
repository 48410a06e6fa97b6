/*
 * Handles the server reply to removing the current instrument from the watch list, doing nothing
 * while the fragment is stopped. When the body reports success, it removes the matching watchers
 * from the shared AppGlobals list, shows a warning snackbar and logs an event. A failed call shows
 * an error snackbar. A null body or a false result shows nothing at all.
 */
package app.instrument.ui;

import app.chart.AppGlobals;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.api.WatcherApi;
import ir.pelnevik.bourse.ui.instrument.InstrumentFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import helpers.extensions.common.ui.util.KeyboardUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WatcherDeleteCallback implements Callback<WatcherApi.DeleteResult> {
    public final InstrumentFragment fragment;

    // Matches the watchers of this fragment's instrument
    public final class SameInstrumentMatcher extends Lambda implements Function1 {
        @Override
        public Object invoke(Object listEntry) {
            WatcherApi.Watcher watchEntry = (WatcherApi.Watcher) listEntry;
            // Intrinsics.areEqual is null-safe, so a watcher with no instrument id matches only
            // when the fragment's id is also null.
            return Intrinsics.areEqual(watchEntry.getInstrumentIrid(), InstrumentFragment.getInstrumentId(WatcherDeleteCallback.this.fragment));
        }


        /**
         * Arity 1 for the Kotlin Lambda base, matching the single argument of invoke.
         */
        public SameInstrumentMatcher() {
            super(1);
        }
    }

    public WatcherDeleteCallback(InstrumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<WatcherApi.DeleteResult> call, Throwable t) {
        if (!this.fragment.stopped) {
            SnackbarHelper.Companion.showError(InstrumentFragment.getRoot(fragment), "مشکلی در حذف نماد به وجود آمد!");
        }
    }

    @Override
    public void onResponse(Call<WatcherApi.DeleteResult> call, Response<WatcherApi.DeleteResult> response) {
        if (!this.fragment.stopped) {
            WatcherApi.DeleteResult deleteResult = response.body();
            if (deleteResult != null && deleteResult.isResult()) {
                // This removes every watcher whose instrument id equals this fragment's, not just
                // one entry, and changes the shared AppGlobals list in place.
                KeyboardUtils.removeMatching(AppGlobals.accessor.getWatcherList(), new SameInstrumentMatcher());
                SnackbarHelper.Companion.showWarning(InstrumentFragment.getRoot(fragment), "نماد از دیده\u200cبان حذف شد");
                UiHelper.helper.logEvent("Watcher Delete");
            }

        }
    }
}
