/*
 * Handles both button clicks of the two-step registration screen, choosing the branch from the
 * action code. Both branches first hide the keyboard and read the inputs from the target
 * fragment's root view. Each then validates the inputs locally. On failure it shows an error
 * snackbar and sends nothing. On success it disables the inputs involved, shows a progress bar and
 * enqueues a UserApi request whose callback receives the same fragment. The target must be a
 * RegisterFragment whose root view was inflated, because every access to it throws otherwise.
 */
package ir.pelnevik.bourse.ui.user;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import helpers.extensions.common.ui.util.KeyboardUtils;

import app.chart.ApiClient;
import app.chart.SnackbarHelper;
import app.chart.ViewIds;
import app.api.UserApi;
import app.ui.callbacks.RegisterPhoneCallback;
import app.ui.callbacks.RegisterSmsCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RegisterClickListener implements View.OnClickListener {
    // 0: submit the phone number, 1: verify the SMS code
    public final int action;
    /**
     * Cast to RegisterFragment on every click, so any other object here fails with a
     * ClassCastException when the button is pressed.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        RegisterFragment fragment;
        Context context;
        String message;
        switch(this.action) {
            case 1:
                fragment = (RegisterFragment)this.target;
                context = fragment.getContext();
                // getContext returns null once the fragment is detached; the click then throws
                // instead of proceeding.
                if(context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    InputMethodManager smsInputManager = KeyboardUtils.getInputMethodManager(context);
                    // Hiding the keyboard uses the root view's window token, so it relies on the
                    // root being attached to a window.
                    smsInputManager.hideSoftInputFromWindow(RegisterFragment.getRootView((RegisterFragment)this.target).getWindowToken(), 0);
                    EditText input = (EditText)RegisterFragment.getRootView((RegisterFragment)this.target).findViewById(ViewIds.edit_register_phone);
                    Intrinsics.checkExpressionValueIsNotNull(input, "root.edit_register_phone");
                    Editable phone = input.getText();
                    input = (EditText)RegisterFragment.getRootView((RegisterFragment)this.target).findViewById(ViewIds.edit_invite_code);
                    Intrinsics.checkExpressionValueIsNotNull(input, "root.edit_invite_code");
                    Editable invite = input.getText();
                    input = (EditText)RegisterFragment.getRootView((RegisterFragment)this.target).findViewById(ViewIds.edit_register_sms);
                    Intrinsics.checkExpressionValueIsNotNull(input, "root.edit_register_sms");
                    Editable code = input.getText();
                    // Exactly five digits are required: "12345" passes, while "1234" or "12a45"
                    // falls through to the error at the end of this case. The fragment's text
                    // watcher also clicks this button when the field reaches five characters, so
                    // this check guards the automatic submissions too.
                    if(code.length() == 5 && TextUtils.isDigitsOnly(code)) {
                        fragment = (RegisterFragment)this.target;
                        // The phone and invite values are read again here rather than carried over
                        // from the first step, so they are whatever the disabled fields still
                        // hold.
                        String phoneText = phone.toString();
                        String codeText = code.toString();
                        String inviteText = invite.toString();
                        View root = fragment.rootView;
                        if(root == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        }

                        EditText smsInput = (EditText)root.findViewById(ViewIds.edit_register_sms);
                        Intrinsics.checkExpressionValueIsNotNull(smsInput, "root.edit_register_sms");
                        // Disabling the SMS field and button blocks a second verification while
                        // the request is in flight; nothing in this method enables them again.
                        smsInput.setEnabled(false);
                        root = fragment.rootView;
                        if(root == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        }

                        Button smsButton = (Button)root.findViewById(ViewIds.btn_register_sms);
                        Intrinsics.checkExpressionValueIsNotNull(smsButton, "root.btn_register_sms");
                        smsButton.setEnabled(false);
                        root = fragment.rootView;
                        if(root == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        }

                        ProgressBar smsProgress = (ProgressBar)root.findViewById(ViewIds.progress_sms);
                        Intrinsics.checkExpressionValueIsNotNull(smsProgress, "root.progress_sms");
                        smsProgress.setVisibility(View.VISIBLE);
                        // Sends the phone, the code and the invite text, which is an empty string
                        // when no invite was typed. The response is handled by
                        // RegisterSmsCallback.
                        ApiClient.serviceFactory.create(UserApi.class).verifyRegistration(phoneText, codeText, inviteText).enqueue(new RegisterSmsCallback(fragment));
                        return;
                    }

                    // On an invalid code no request is made and the SMS field and button stay
                    // enabled, so the user can correct the code and retry.
                    SnackbarHelper.companion.showError(RegisterFragment.getRootView((RegisterFragment)this.target), "کد وارد شده معتبر نیست!");
                    return;
                }
            case 0:
                fragment = (RegisterFragment)this.target;
                context = fragment.getContext();
                if(context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                InputMethodManager inputManager = KeyboardUtils.getInputMethodManager(context);
                inputManager.hideSoftInputFromWindow(RegisterFragment.getRootView((RegisterFragment)this.target).getWindowToken(), 0);
                EditText phoneInput = (EditText)RegisterFragment.getRootView((RegisterFragment)this.target).findViewById(ViewIds.edit_register_phone);
                Intrinsics.checkExpressionValueIsNotNull(phoneInput, "root.edit_register_phone");
                Editable phoneNumber = phoneInput.getText();
                EditText inviteInput = (EditText)RegisterFragment.getRootView((RegisterFragment)this.target).findViewById(ViewIds.edit_invite_code);
                Intrinsics.checkExpressionValueIsNotNull(inviteInput, "root.edit_invite_code");
                Editable inviteCode = inviteInput.getText();
                // The phone number must be exactly 11 digits. "09123456789" passes, but a 10-digit
                // number or one starting with "+" sets the message and breaks to the shared
                // snackbar after the switch.
                if(phoneNumber.length() != 11 || !TextUtils.isDigitsOnly(phoneNumber)) {
                    message = "شماره وارد شده صحیح نیست!";
                    break;
                }

                // The invite code is optional; when given it must have 8 characters
                boolean inviteEmpty;
                // A field holding only spaces counts as empty here. It passes the length check
                // below and is still sent unchanged as the invite text.
                if(inviteCode != null && !StringsKt.isBlank(inviteCode)) {
                    inviteEmpty = false;
                } else {
                    inviteEmpty = true;
                }

                // A non-blank invite must have exactly 8 characters of any kind: "AB12CD34"
                // passes, "AB12" fails.
                if(!inviteEmpty && inviteCode.length() != 8) {
                    message = "کد دعوت وارد شده صحیح نیست!";
                    break;
                }

                fragment = (RegisterFragment)this.target;
                String phoneText = phoneNumber.toString();
                String inviteText = inviteCode.toString();
                View root = fragment.rootView;
                if(root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }

                EditText field = (EditText)root.findViewById(ViewIds.edit_register_phone);
                Intrinsics.checkExpressionValueIsNotNull(field, "root.edit_register_phone");
                // Both inputs are locked so the values sent cannot be edited while the SMS request
                // runs.
                field.setEnabled(false);
                root = fragment.rootView;
                if(root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }

                field = (EditText)root.findViewById(ViewIds.edit_invite_code);
                Intrinsics.checkExpressionValueIsNotNull(field, "root.edit_invite_code");
                field.setEnabled(false);
                root = fragment.rootView;
                if(root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }

                Button phoneButton = (Button)root.findViewById(ViewIds.btn_register_phone);
                Intrinsics.checkExpressionValueIsNotNull(phoneButton, "root.btn_register_phone");
                // The phone button is removed from the layout, not just disabled.
                phoneButton.setVisibility(View.GONE);
                root = fragment.rootView;
                if(root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }

                ProgressBar phoneProgress = (ProgressBar)root.findViewById(ViewIds.progress_phone);
                Intrinsics.checkExpressionValueIsNotNull(phoneProgress, "root.progress_phone");
                phoneProgress.setVisibility(View.VISIBLE);
                // The invite text is passed to RegisterPhoneCallback as well as to the request, so
                // the callback has it available after the response.
                ApiClient.serviceFactory.create(UserApi.class).sendRegisterSms(phoneText, inviteText).enqueue(new RegisterPhoneCallback(fragment, inviteText));
                return;
            default:
                throw null;
        }

        // Reached only through the break statements in case 0, showing whichever validation
        // message was set.
        SnackbarHelper.companion.showError(RegisterFragment.getRootView((RegisterFragment)this.target), message);
    }

    /**
     * RegisterFragment creates the listener with 0 for the phone button and 1 for the SMS button.
     */
    public RegisterClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
