/*
 * Handles the server reply to adding an instrument to the watch list, skipping every path while
 * the fragment's stopped flag is set. On success, the watcher gets the server id and the
 * fragment's instrument id and is appended to the shared list in AppGlobals. On rejection, the
 * result flags pick an error message. A null body or a failed call shows the generic error.
 */
package app.instrument.ui;

import app.chart.AppGlobals;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.api.WatcherApi;
import ir.pelnevik.bourse.ui.instrument.InstrumentFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WatcherAddCallback implements Callback<WatcherApi.DeleteResult> {
    public final InstrumentFragment fragment;
    /**
     * The watcher built by the caller. It is changed and added to the shared list only when the
     * server accepts it.
     */
    public final WatcherApi.Watcher watcher;

    public WatcherAddCallback(InstrumentFragment fragment, WatcherApi.Watcher watcher) {
        this.fragment = fragment;
        this.watcher = watcher;
    }

    @Override
    public void onFailure(Call<WatcherApi.DeleteResult> call, Throwable t) {
        if (!this.fragment.stopped) {
            SnackbarHelper.Companion.showError(InstrumentFragment.getRoot(fragment), "مشکلی در ثبت نماد به وجود آمد!");
        }
    }

    @Override
    public void onResponse(Call<WatcherApi.DeleteResult> call, Response<WatcherApi.DeleteResult> response) {
        if (!this.fragment.stopped) {
            WatcherApi.DeleteResult deleteResult = response.body();
            String errorText = "مشکلی در ثبت نماد به وجود آمد!";
            if (deleteResult != null) {
                // The server id and this fragment's instrument id are set before the watcher joins
                // AppGlobals' list, so later matching by instrument finds it.
                if (deleteResult.isResult()) {

                    watcher.setId(deleteResult.getId());
                    watcher.setInstrumentIrid(InstrumentFragment.getInstrumentId(fragment));
                    AppGlobals.accessor.getWatcherList().add(this.watcher);
                    SnackbarHelper.Companion.showSuccess(InstrumentFragment.getRoot(this.fragment), "نماد در دیده\u200cبان ذخیره شد");
                    UiHelper.helper.logEvent("Watcher Add");
                } else {
                    // The flags are checked in order, so a reply with both isInstrument and
                    // isExist true shows the invalid-instrument message.
                    if (deleteResult.isInstrument()) {
                        SnackbarHelper.Companion.showError(InstrumentFragment.getRoot(this.fragment), "نماد وارد شده معتبر نیست!");
                    } else if (deleteResult.isExist()) {
                        SnackbarHelper.Companion.showError(InstrumentFragment.getRoot(this.fragment), "نماد مورد نظر تکراری است و قبلاً ذخیره شده است!");
                    } else {
                        SnackbarHelper.Companion.showError(InstrumentFragment.getRoot(this.fragment), errorText);
                    }
                }
            } else {
                SnackbarHelper.Companion.showError(InstrumentFragment.getRoot(this.fragment), errorText);
            }
        }
    }
}
