/*
 * Handles the reply to submitting a phone number, with an invite code, on the registration screen.
 * A true result reveals the SMS card and logs the registration event, plus an invite event when
 * the code is non-empty. Any other reply takes its error text from the first non-null invite flag
 * in a fixed order, then re-enables the phone and invite fields and shows the submit button again.
 * Both reply paths and the failure path hide the phone progress bar, and nothing runs after the
 * fragment's viewDestroyed flag is set.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import ir.pelnevik.bourse.ui.user.RegisterFragment;

import app.api.UserApi;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegisterPhoneCallback implements Callback<UserApi.ResultInvite> {
    public final RegisterFragment fragment;
    /**
     * Code sent with the request; only its length is read, to decide the extra log event, so it
     * must be non-null.
     */
    public final String inviteCode;

    public RegisterPhoneCallback(RegisterFragment fragment, String inviteCode) {
        this.fragment = fragment;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onResponse(Call<UserApi.ResultInvite> call, Response<UserApi.ResultInvite> response) {
        boolean hasInviteCode;
        EditText editText;
        Button button;
        ProgressBar progressBar;
        if (call == null) {
            Intrinsics.throwJavaNpe("call");
            throw null;
        }
        if (response == null) {
            Intrinsics.throwJavaNpe("response");
            throw null;
        }
        // Early return so a reply after the view is destroyed touches no views.
        if (fragment.viewDestroyed) {
            return;
        }
        UserApi.ResultInvite result = response.body();
        // A null body and a false result both show an error and restore the form.
        if (result == null || !result.isResult()) {
            Boolean alreadyRegistered = null;
            // The flags are tested for presence, not value, so any non-null Boolean, true or
            // false, picks its message; the order is invalid, own code, already used, then user
            // exists, and a reply with both inviteCodeOwn and inviteCodeUsed set shows only the
            // own-code message.
            if ((result != null ? result.getInviteCodeInvalid() : null) != null) {
                SnackbarHelper.Companion helper = SnackbarHelper.companion;
                View root = RegisterFragment.getRootView(fragment);
                helper.showError(root,
                        "\u06a9\u062f \u062f\u0639\u0648\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a!");
            } else if ((result != null ? result.getInviteCodeOwn() : null) != null) {
                SnackbarHelper.Companion helper2 = SnackbarHelper.companion;
                View root2 = RegisterFragment.getRootView(fragment);
                helper2.showError(root2,
                        "\u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u06a9\u062f \u062f\u0639\u0648\u062a \u062e\u0648\u062f\u062a\u0627\u0646 \u0631\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f!");
            } else if ((result != null ? result.getInviteCodeUsed() : null) != null) {
                SnackbarHelper.Companion helper3 = SnackbarHelper.companion;
                View root3 = RegisterFragment.getRootView(fragment);
                helper3.showError(root3,
                        "\u0642\u0628\u0644\u0627\u064b \u0627\u0632 \u06a9\u062f \u062f\u0639\u0648\u062a \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f!");
            } else {
                // result can still be null here; alreadyRegistered then stays null and the generic
                // error below is shown.
                if (result != null) {
                    alreadyRegistered = result.getInviteCodeUserExist();
                }
                if (alreadyRegistered != null) {
                    SnackbarHelper.Companion helper4 = SnackbarHelper.companion;
                    View root4 = RegisterFragment.getRootView(fragment);
                    helper4.showError(root4,
                            "\u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u0642\u0628\u0644\u0627\u064b \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0631\u062f\u0647 \u0648 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u0627\u0632 \u06a9\u062f \u062f\u0639\u0648\u062a \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u062f!");
                } else {
                    // Fallback when no flag is present, including a null body; it reuses the text
                    // shown by onFailure.
                    SnackbarHelper.Companion helper5 = SnackbarHelper.companion;
                    View root5 = RegisterFragment.getRootView(fragment);
                    helper5.showError(root5,
                            "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645\u06a9 \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f!");
                }
            }
            // Re-enables both inputs and shows the submit button so the user can edit and resend.
            editText = (EditText) RegisterFragment.getRootView(fragment).findViewById(ViewIds.edit_register_phone);
            Intrinsics.checkExpressionValueIsNotNull(editText, "root.edit_register_phone");
            editText.setEnabled(true);
            editText = (EditText) RegisterFragment.getRootView(fragment).findViewById(ViewIds.edit_invite_code);
            Intrinsics.checkExpressionValueIsNotNull(editText, "root.edit_invite_code");
            editText.setEnabled(true);
            button = (Button) RegisterFragment.getRootView(fragment).findViewById(ViewIds.btn_register_phone);
            Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_register_phone");
            button.setVisibility(View.VISIBLE);
        } else {
            // Success reveals the SMS code card and leaves the phone inputs as they were.
            CardView cardView = (CardView) RegisterFragment.getRootView(fragment).findViewById(ViewIds.card_sms);
            Intrinsics.checkExpressionValueIsNotNull(cardView, "root.card_sms");
            cardView.setVisibility(View.VISIBLE);
            UiHelper.helper.logEvent("Register Phone Number");
            // A non-empty invite code also logs "Invite Code Enter".
            hasInviteCode = this.inviteCode.length() > 0;
            if (hasInviteCode) {
                UiHelper.helper.logEvent("Invite Code Enter");
            }
        }
        // Runs after either branch, so the progress bar is hidden whatever the reply was.
        progressBar = (ProgressBar) RegisterFragment.getRootView(fragment).findViewById(ViewIds.progress_phone);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "root.progress_phone");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<UserApi.ResultInvite> call, Throwable t) {
        if (call == null) {
            Intrinsics.throwJavaNpe("call");
            throw null;
        }
        if (t == null) {
            Intrinsics.throwJavaNpe("t");
            throw null;
        }
        if (fragment.viewDestroyed) {
            return;
        }
        // A network failure restores the same controls as a rejected reply, then shows the
        // fallback error text.
        EditText editText = (EditText) RegisterFragment.getRootView(fragment).findViewById(ViewIds.edit_register_phone);
        Intrinsics.checkExpressionValueIsNotNull(editText, "root.edit_register_phone");
        editText.setEnabled(true);
        editText = (EditText) RegisterFragment.getRootView(fragment).findViewById(ViewIds.edit_invite_code);
        Intrinsics.checkExpressionValueIsNotNull(editText, "root.edit_invite_code");
        editText.setEnabled(true);
        Button button = (Button) RegisterFragment.getRootView(fragment).findViewById(ViewIds.btn_register_phone);
        Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_register_phone");
        button.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) RegisterFragment.getRootView(fragment).findViewById(ViewIds.progress_phone);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "root.progress_phone");
        progressBar.setVisibility(View.GONE);
        SnackbarHelper.Companion helper = SnackbarHelper.companion;
        View root = RegisterFragment.getRootView(fragment);
        helper.showError(root,
                "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645\u06a9 \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f!");
    }
}
