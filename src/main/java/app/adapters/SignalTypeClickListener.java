/*
 * Opens the general-signals list for a tapped signal type. Only the resistance-support type needs
 * a registered user with a non-blank phone number. Without one, the tap navigates to registration,
 * shows a long warning with a fixed message, logs an event and stops. Other types skip the check
 * and go straight to the list with the type and its title.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.chart.AppGlobals;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.api.GeneralSignalsApi;
import app.api.UserApi;
import ir.pelnevik.bourse.R;

public final class SignalTypeClickListener implements View.OnClickListener {
    public final GeneralSignalsApi.SignalType type;
    public final CategoryGridAdapter.ViewHolder holder;
    public final CategoryGridAdapter owner;

    public SignalTypeClickListener(CategoryGridAdapter adapter, GeneralSignalsApi.SignalType type, CategoryGridAdapter.ViewHolder holder) {
        owner = adapter;
        this.type = type;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The outer if has no braces, so its body is the whole null check below, and the else
        // pairs with that inner check.
        if (type.equals(GeneralSignalsApi.SignalType.RESISTANCE_SUPPORT))
            if (AppGlobals.accessor.getAppUser() == null) {
                owner.navController.navigate(R.id.navigation_register, null, null);
                SnackbarHelper.Companion.showWarningLong(holder.container, "\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0633\u06cc\u06af\u0646\u0627\u0644\u0647\u0627\u06cc \u062d\u0645\u0627\u06cc\u062a \u0648 \u0645\u0642\u0627\u0648\u0645\u062a \u0628\u0627\u06cc\u062f \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0646\u06cc\u062f");
                UiHelper.helper.logEvent("Resistance Support Signals Register Alert");
                return;
            } else {
                // The user is read again from the global accessor. A non-null user still needs a
                // phone number that is neither null nor blank.
                UserApi.User user = AppGlobals.accessor.getAppUser();
                String phone = user.getPhoneNumber();
                if (phone == null || kotlin.text.StringsKt.isBlank(phone)) {
                    owner.navController.navigate(R.id.navigation_register, null, null);
                    SnackbarHelper.Companion.showWarningLong(holder.container, "\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0633\u06cc\u06af\u0646\u0627\u0644\u0647\u0627\u06cc \u062d\u0645\u0627\u06cc\u062a \u0648 \u0645\u0642\u0627\u0648\u0645\u062a \u0628\u0627\u06cc\u062f \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0646\u06cc\u062f");
                    UiHelper.helper.logEvent("Resistance Support Signals Register Alert");
                    return;
                }
            }
        Bundle args = new Bundle();
        // The type goes in as a Serializable under "type"; its title is also used as the event
        // parameter below.
        args.putSerializable("type", type);
        args.putString("title", type.title);
        owner.navController.navigate(R.id.navigation_general_signals, args, null);
        UiHelper.helper.logEventWithParam("General Signals", "Type", type.title);
    }
}
