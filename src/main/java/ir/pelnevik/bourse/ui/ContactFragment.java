/*
 * Shows a contact form with name, phone, email and message fields plus send and cancel buttons.
 * onCreateView inflates the layout into rootView, gives both buttons icons, wires send to validate
 * and post the form through ContactApi, wires cancel to navigate up, dims the loading overlay and
 * applies the shared font. The response of each request goes to a ContactSubmitCallback built with
 * this fragment. Listeners reach the layout through the static getRootView, and onPause hides the
 * soft keyboard.
 */
package ir.pelnevik.bourse.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import ir.pelnevik.bourse.R;

import java.util.HashMap;

import app.chart.ApiClient;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;
import app.api.ContactApi;
import app.info.ContactSubmitCallback;

import helpers.extensions.common.ui.util.KeyboardUtils;

import kotlin.text.StringsKt;

public final class ContactFragment extends Fragment {

    /**
     * Returns rootView, or throws UninitializedPropertyAccessException when the layout has not
     * been inflated yet. It is static and public, so code holding only a fragment reference can
     * read the root view.
     */
    public static final View getRootView(ContactFragment fragment) {
        View view = fragment.rootView;
        if (view != null) {
            return view;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }


    public HashMap viewCache;

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            kotlin.jvm.internal.Intrinsics.throwJavaNpe("inflater");
            throw null;
        }
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ontact, container, false)");
        this.rootView = view;
        // Each setButtonIcon call needs a non-null context; if the fragment is detached,
        // getContext() is null and a NullPointerException is thrown.
        UiHelper.Helper helper = UiHelper.helper;
        Context context = getContext();
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        View view2 = this.rootView;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // The button is looked up from the inflated root by id, and a missing id fails the
        // not-null check below.
        Button button = (Button)view2.findViewById(ViewIds.btn_send);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_send");
        helper.setButtonIcon(context, button, R.drawable.ic_done_black_24dp);
        Context context2 = getContext();
        if (context2 == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context2, "context!!");
        View view3 = this.rootView;
        if (view3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        Button button2 = (Button)view3.findViewById(ViewIds.btn_cancel);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(button2, "root.btn_cancel");
        helper.setButtonIcon(context2, button2, R.drawable.ic_close_red_24dp);
        View view4 = this.rootView;
        if (view4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }

        ((Button)view4.findViewById(ViewIds.btn_send)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Context context = getContext();
                if (context != null) {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    // The keyboard is closed before validation, so it goes away whether or not the
                    // form is sent.
                    KeyboardUtils.getInputMethodManager(context).hideSoftInputFromWindow(getRootView(ContactFragment.this).getWindowToken(), 0);
                    // Every field is trimmed before use. For example, "  Ali " becomes "Ali", and
                    // a field holding only spaces becomes empty.
                    String name = StringsKt.trim(((EditText)getRootView(ContactFragment.this).findViewById(ViewIds.edit_name)).getText()).toString();
                    String phone = StringsKt.trim(((EditText)getRootView(ContactFragment.this).findViewById(ViewIds.edit_phone)).getText()).toString();
                    String email = StringsKt.trim(((EditText)getRootView(ContactFragment.this).findViewById(ViewIds.edit_email)).getText()).toString();
                    String message = StringsKt.trim(((EditText)getRootView(ContactFragment.this).findViewById(ViewIds.edit_message)).getText()).toString();
                    // The flag is 1 only for an empty trimmed message. For example, a message of
                    // three spaces trims to "", shows the error snackbar and returns without a
                    // request. Name, phone and email are not checked and may be sent empty.
                    int i = 0;
                    if (message.length() == 0) {
                        i = 1;
                    }
                    if (i != 0) {
                        SnackbarHelper.Companion.showError(getRootView(ContactFragment.this),
                                "\u067e\u06cc\u0627\u0645 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f!");
                        return;
                    }

                    View root = rootView;
                    if (root != null) {
                        View loading = root.findViewById(ViewIds.loading);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(loading, "root.loading");
                        // The overlay is shown before the request starts. Nothing in this listener
                        // hides it again; the result of the call is handled by
                        // ContactSubmitCallback.
                        loading.setVisibility(View.VISIBLE);

                        // Submit the contact form through the API.
                        ApiClient.serviceFactory.create(ContactApi.class).postContact(name, phone, email, message).enqueue(new ContactSubmitCallback(ContactFragment.this));
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;

                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            }
        });
        View view5 = rootView;
        if (view5 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }

        view5.findViewById(ViewIds.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Cancel pops back to the previous navigation destination; the typed fields are
                // not saved.
                androidx.navigation.fragment.NavHostFragment.findNavController(ContactFragment.this).navigateUp();
            }
        });
        View view6 = rootView;
        if (view6 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // At half alpha, the overlay lets the form show through while a submission is in flight.
        view6.findViewById(ViewIds.loading).setAlpha(0.5F);
        UiHelper.Helper helper2 = UiHelper.helper;
        View view7 = this.rootView;
        if (view7 != null) {
            // The cast requires the layout's root to be a ViewGroup so the font can be applied to
            // every child.
            helper2.applyFontRecursive((ViewGroup)view7);
            View view8 = this.rootView;
            if (view8 != null) {
                return view8;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onPause() {
        InputMethodManager imm;
        Context context = getContext();
        // The keyboard is hidden only when a context exists and KeyboardUtils returns a manager.
        // With a context present but no rootView, this throws instead of skipping.
        if (!(context == null || (imm = KeyboardUtils.getInputMethodManager(context)) == null)) {
            View view = rootView;
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
        }
        // The superclass call comes after hiding the keyboard, while the root view's window token
        // is still valid.
        super.onPause();
    }

    /**
     * Empties viewCache only when a map has been assigned; a null field is left untouched.
     */
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
