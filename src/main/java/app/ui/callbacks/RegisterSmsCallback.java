/*
 * Handles the reply to the SMS verification code on the registration screen. A true result saves
 * the returned user's token when it is non-empty, makes that user the app user, refreshes
 * MainActivity's header and navigates up one second later. A wrong-code flag shows its own error,
 * while a null body or a false result shows a generic message. Both error outcomes re-enable the
 * code field and button, and the code progress bar is hidden after any reply or failure unless the
 * fragment's viewDestroyed flag was set first.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import ir.pelnevik.bourse.MainActivity;
import ir.pelnevik.bourse.ui.user.RegisterFragment;

import app.api.UserApi;
import app.chart.AppGlobals;
import app.chart.PrefsHolder;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegisterSmsCallback implements Callback<UserApi.ResultSms> {
    public final RegisterFragment fragment;

    public RegisterSmsCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<UserApi.ResultSms> call, Response<UserApi.ResultSms> response) {
        // error selects the shared generic-error block after the branches; the wrong-code branch
        // sets it false because it has already shown its own message.
        boolean error;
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
        UserApi.ResultSms result = response.body();
        if (result == null) {
            error = true;
        } else if (result.isWrong()) {
            editText = (EditText) RegisterFragment.getRootView(fragment).findViewById(ViewIds.edit_register_sms);
            Intrinsics.checkExpressionValueIsNotNull(editText, "root.edit_register_sms");
            editText.setEnabled(true);
            button = (Button) RegisterFragment.getRootView(fragment).findViewById(ViewIds.btn_register_sms);
            Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_register_sms");
            button.setEnabled(true);
            SnackbarHelper.Companion helper = SnackbarHelper.companion;
            View root = RegisterFragment.getRootView(fragment);
            helper.showError(root,
                    "\u06a9\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a!");
            error = false;
        } else if (result.isResult()) {
            // A true result needs a user whose token is non-null: a null user or a null token
            // throws NullPointerException, while an empty token only skips the save.
            UserApi.User user = result.getUser();
            if (user == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            CharSequence charSequence = user.getToken();
            Boolean hasToken;
            if (charSequence != null) {
                hasToken = charSequence.length() > 0;
            } else {
                hasToken = null;
            }
            if (hasToken == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (hasToken) {
                UserApi.User user2 = result.getUser();
                if (user2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String token = user2.getToken();
                if (token != null) {
                    // The token is written to preferences before the user is stored in AppGlobals.
                    PrefsHolder.accessor.saveToken(token);
                }
            }
            // Repeats the null check already enforced on the user above.
            if (result.getUser() != null) {
                AppGlobals.AppGlobalsAccessor accessor = AppGlobals.accessor;
                UserApi.User user1 = result.getUser();
                if (user1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                accessor.setAppUser(user1);
            }
            SnackbarHelper.Companion helper2 = SnackbarHelper.companion;
            View root2 = RegisterFragment.getRootView(fragment);
            helper2.showSuccess(root2,
                    "\u062b\u0628\u062a \u0646\u0627\u0645 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f");

            // getActivity() may be null or a different activity type, and either case skips the
            // header update.
            FragmentActivity host = fragment.getActivity();
            if (!(host instanceof MainActivity)) {
                host = null;
            }
            MainActivity activity = (MainActivity) host;
            if (activity != null) {
                UserApi.User user3 = result.getUser();
                if (user3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                activity.updateUserHeader(user3);
            }
            // navigateUp is posted on a Handler bound to the calling thread's Looper and runs 1000
            // ms later, after the snackbar and the event log have been issued.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    NavHostFragment.findNavController(RegisterSmsCallback.this.fragment).navigateUp();
                }
            }, 1000L);
            UiHelper.helper.logEvent("Register SMS Code");
            error = false;
        } else {
            // A non-null body that is neither a wrong code nor a true result.
            error = true;
        }
        // The error path restores the code field and button for another attempt.
        if (error) {
            editText = (EditText) RegisterFragment.getRootView(fragment).findViewById(ViewIds.edit_register_sms);
            Intrinsics.checkExpressionValueIsNotNull(editText, "root.edit_register_sms");
            editText.setEnabled(true);
            button = (Button) RegisterFragment.getRootView(fragment).findViewById(ViewIds.btn_register_sms);
            Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_register_sms");
            button.setEnabled(true);

            SnackbarHelper.Companion helper3 = SnackbarHelper.companion;
            View root3 = RegisterFragment.getRootView(fragment);
            helper3.showError(root3,
                    "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u062a\u0627\u06cc\u06cc\u062f \u06a9\u062f \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f!");
        }
        // Runs after every branch, so the progress bar is hidden whatever the reply was.
        progressBar = (ProgressBar) RegisterFragment.getRootView(fragment).findViewById(ViewIds.progress_sms);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "root.progress_sms");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<UserApi.ResultSms> call, Throwable t) {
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
        // A network failure mirrors the generic error path, restoring the same controls and
        // showing the same message.
        EditText editText = (EditText) RegisterFragment.getRootView(fragment).findViewById(ViewIds.edit_register_sms);
        Intrinsics.checkExpressionValueIsNotNull(editText, "root.edit_register_sms");
        editText.setEnabled(true);
        Button button = (Button) RegisterFragment.getRootView(fragment).findViewById(ViewIds.btn_register_sms);
        Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_register_sms");
        button.setEnabled(true);

        SnackbarHelper.Companion helper = SnackbarHelper.companion;
        View root = RegisterFragment.getRootView(fragment);
        helper.showError(root,
                "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u062a\u0627\u06cc\u06cc\u062f \u06a9\u062f \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f!");

        ProgressBar progressBar = (ProgressBar) RegisterFragment.getRootView(fragment).findViewById(ViewIds.progress_sms);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "root.progress_sms");
        progressBar.setVisibility(View.GONE);
    }
}
