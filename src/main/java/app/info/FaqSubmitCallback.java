/*
 * Handles the reply to a new FAQ question sent through Retrofit, in the same shape as the
 * contact-form callback. When the body reports success, it clears the question field, shows the
 * ViewIds.linear_faq_new block, hides the question-entry block, shows a success snackbar and logs
 * an event. A null body, a false result or a failed call shows an error snackbar. The loading view
 * is hidden in every outcome.
 */
package app.info;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;
import app.api.ContactApi;
import ir.pelnevik.bourse.ui.FAQFragment;
import lib.common.view.util.NumberTextFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FaqSubmitCallback implements Callback<ContactApi.ContactResult> {
    public final FAQFragment fragment;

    public FaqSubmitCallback(FAQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<ContactApi.ContactResult> call, Throwable t) {
        NumberTextFormatter.setChildVisibility(FAQFragment.getRootView(fragment), ViewIds.loading, "root.loading", View.GONE);
        SnackbarHelper.Companion.showError(FAQFragment.getRootView(this.fragment), "مشکلی در ارسال سوال به وجود آمد!");
    }

    @Override
    public void onResponse(Call<ContactApi.ContactResult> call, Response<ContactApi.ContactResult> response) {
        ContactApi.ContactResult body = response.body();
        if (body != null && body.getResult()) {
            ((EditText) FAQFragment.getRootView(fragment).findViewById(ViewIds.edit_question)).getText().clear();
            // The two blocks swap visibility only on success. On error, the question field keeps
            // its text and the entry block stays as it was, so the user can send the question
            // again.
            LinearLayout linearFaqNew = (LinearLayout) FAQFragment.getRootView(fragment).findViewById(ViewIds.linear_faq_new);
            linearFaqNew.setVisibility(View.VISIBLE);
            LinearLayout linearFaqQuestion = (LinearLayout) FAQFragment.getRootView(fragment).findViewById(ViewIds.linear_faq_question);
            linearFaqQuestion.setVisibility(LinearLayout.GONE);
            SnackbarHelper.Companion.showSuccess(FAQFragment.getRootView(this.fragment), "سوال شما با موفقیت ارسال شد");
            UiHelper.helper.logEvent("FAQ New Question");
        } else {
            SnackbarHelper.Companion.showError(FAQFragment.getRootView(this.fragment), "مشکلی در ارسال سوال به وجود آمد!");
        }
        NumberTextFormatter.setChildVisibility(FAQFragment.getRootView(fragment), ViewIds.loading, "root.loading", View.GONE);
    }
}
