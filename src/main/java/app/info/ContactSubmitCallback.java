/*
 * Handles the reply to a contact-form submission sent through Retrofit. When the response body
 * reports success, it clears the name, phone, email and message fields, shows a success snackbar
 * and logs an analytics event. A null body or a false result shows an error snackbar instead, and
 * so does a failed call. The loading view is hidden in every branch of both methods, after the
 * message is shown.
 */
package app.info;

import android.view.View;
import android.widget.EditText;

import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;
import app.api.ContactApi;
import ir.pelnevik.bourse.ui.ContactFragment;
import lib.common.view.util.NumberTextFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ContactSubmitCallback implements Callback<ContactApi.ContactResult> {
    /**
     * Held so the callback can reach the fragment's root view, where every field and the loading
     * view are looked up.
     */
    public final ContactFragment fragment;

    public ContactSubmitCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<ContactApi.ContactResult> call, Throwable t) {
        NumberTextFormatter.setChildVisibility(ContactFragment.getRootView(fragment), ViewIds.loading, "root.loading", View.GONE);

        SnackbarHelper.Companion.showError(ContactFragment.getRootView(this.fragment), "مشکلی در ارسال پیام به وجود آمد!");
    }

    @Override
    public void onResponse(Call<ContactApi.ContactResult> call, Response<ContactApi.ContactResult> response) {
        ContactApi.ContactResult body = response.body();
        // An HTTP error status also arrives here with a null body, so it takes the error branch,
        // not onFailure.
        if (body != null && body.getResult()) {
            ((EditText) ContactFragment.getRootView(fragment).findViewById(ViewIds.edit_name)).getText().clear();
            ((EditText) ContactFragment.getRootView(fragment).findViewById(ViewIds.edit_phone)).getText().clear();
            ((EditText) ContactFragment.getRootView(fragment).findViewById(ViewIds.edit_email)).getText().clear();
            ((EditText) ContactFragment.getRootView(fragment).findViewById(ViewIds.edit_message)).getText().clear();
            SnackbarHelper.Companion.showSuccess(ContactFragment.getRootView(this.fragment), "پیام شما با موفقیت ارسال شد");
            UiHelper.helper.logEvent("Contact Sent");
        } else {
            SnackbarHelper.Companion.showError(ContactFragment.getRootView(this.fragment), "مشکلی در ارسال پیام به وجود آمد!");
        }

        NumberTextFormatter.setChildVisibility(ContactFragment.getRootView(fragment), ViewIds.loading, "root.loading", View.GONE);
    }
}
