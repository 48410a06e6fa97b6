/*
 * Handles the server's reply to a request that turns IPO notifications on or off, where `enabled`
 * is the state that was asked for. If the body's result flag is true, it shows a snackbar that
 * matches the new state, writes the state to the app-wide user and calls subscribeIpoTopic. A
 * rejected result or a network failure shows an error snackbar instead. Both callbacks then enable
 * the check_ipo switch, unless the fragment reports it is destroyed, in which case they return
 * before touching any view.
 */
package app.signal;

import android.widget.Switch;

import app.chart.AppGlobals;
import app.chart.SnackbarHelper;
import app.chart.ViewIds;
import app.api.UserApi;
import app.api.UserApi.ResultInvite;

import ir.pelnevik.bourse.ui.signal.MySignalsFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class IpoToggleCallback implements Callback<ResultInvite> {
    public final MySignalsFragment fragment;
    /**
     * The requested state; it picks which snackbar is shown and is the value stored on the user
     * after a confirmed result.
     */
    public final boolean enabled;

    @Override
    public void onResponse(@org.jetbrains.annotations.NotNull()
    Call<ResultInvite> call, @org.jetbrains.annotations.NotNull()
    Response<ResultInvite> response) {
        // Returning here leaves both the snackbar and the switch untouched once the fragment is
        // destroyed.
        if (fragment.isDestroyed()) {
            return;
        }
        ResultInvite result = response.body();
        // A null body, which Retrofit gives for a non-2xx reply, takes the error branch just as a
        // false result does.
        if (result != null && result.isResult()) {
            if (enabled) {
                SnackbarHelper.Companion.showSuccess(MySignalsFragment.getRootView(fragment), "\u0641\u0639\u0627\u0644 \u0634\u062f");
            } else {
                SnackbarHelper.Companion.showSnackbar(MySignalsFragment.getRootView(fragment), "\u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u0634\u062f", SnackbarHelper.SnackbarType.INFO, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT);
            }
            // The local user is changed only after the server confirms, so a rejected request
            // keeps the previous setting; subscribeIpoTopic is called whether enabling or
            // disabling.
            UserApi.User user = AppGlobals.accessor.getAppUser();
            user.setIpoNotif(enabled);
            AppGlobals.accessor.subscribeIpoTopic();
        } else {
            SnackbarHelper.Companion.showError(MySignalsFragment.getRootView(fragment),
                    "\u0645\u0634\u06a9\u0644\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f!");
        }
        // This runs after both branches, so the switch is usable again whatever the result; the
        // cast requires check_ipo to be a Switch.
        Switch ipoSwitch = (Switch) MySignalsFragment.getRootView(fragment).findViewById(ViewIds.check_ipo);
        ipoSwitch.setEnabled(true);
    }

    @Override
    public void onFailure(@org.jetbrains.annotations.NotNull()
    Call<ResultInvite> call, @org.jetbrains.annotations.NotNull()
    java.lang.Throwable t) {
        // A network failure shows the same error as a rejected result and leaves the user's stored
        // flag unchanged.
        MySignalsFragment fragment = this.fragment;
        if (fragment.isDestroyed()) {
            return;
        }
        SnackbarHelper.Companion.showError(MySignalsFragment.getRootView(fragment),
                "\u0645\u0634\u06a9\u0644\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f!");
        Switch ipoSwitch = (Switch) MySignalsFragment.getRootView(this.fragment).findViewById(ViewIds.check_ipo);
        ipoSwitch.setEnabled(true);
    }

    //region Instantiator
    public IpoToggleCallback(@org.jetbrains.annotations.NotNull()
    MySignalsFragment fragment, boolean enabled) {
        super();
        this.fragment = fragment;
        this.enabled = enabled;
    }
    //endregion
}
