/*
 * Builds the registration screen and holds the root view that RegisterClickListener works on.
 * onCreateView inflates the layout and stores it in rootView. It puts a check icon on both buttons
 * and attaches a RegisterClickListener with action 0 to the phone button and action 1 to the SMS
 * button. It also watches the SMS field so that a 5-character code submits itself. The invite
 * label and field are shown only when the global server config enables invites. The app font is
 * applied to the whole tree, then an English font is set on the invite field. rootView is shared
 * through the public field and getRootView. Any access before inflation throws, so the click
 * handlers and onPause depend on onCreateView having run.
 */
package ir.pelnevik.bourse.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.pelnevik.bourse.App;
import ir.pelnevik.bourse.R;

import java.util.HashMap;

import helpers.extensions.common.ui.util.KeyboardUtils;

import app.chart.AppGlobals;
import app.chart.UiHelper;
import app.chart.ViewIds;
import app.api.UserApi;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterFragment extends Fragment {
    /**
     * Set once in onCreateView and read by RegisterClickListener, getRootView and onPause; null
     * until inflation.
     */
    public View rootView;
    /**
     * Set to true in onDestroy, before the superclass teardown runs.
     */
    public boolean viewDestroyed;
    /**
     * Emptied in onDestroyView but kept as the same map; it may be null, which clearViewCache
     * tolerates.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater is rejected with a null-pointer error naming the parameter.
        if(inflater == null) {
            Intrinsics.throwJavaNpe("inflater");
            throw null;
        } else {
            // Passing false keeps the inflated view detached; the fragment framework adds it to
            // the container itself.
            rootView = inflater.inflate(R.layout.fragment_register, container, false);
            UiHelper.Helper helper = UiHelper.helper;
            Context context = this.getContext();
            if(context == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                View root = rootView;
                if(root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                } else {
                    Button button = (Button)root.findViewById(ViewIds.btn_register_phone);
                    Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_register_phone");
                    helper.setButtonIcon(context, button, R.drawable.ic_done_black_24dp);
                    helper = UiHelper.helper;
                    context = this.getContext();
                    if(context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                        root = rootView;
                        if(root == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        } else {
                            button = (Button)root.findViewById(ViewIds.btn_register_sms);
                            Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_register_sms");
                            helper.setButtonIcon(context, button, R.drawable.ic_done_black_24dp);
                            root = rootView;
                            if(root == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("root");
                                throw null;
                            } else {
                                ((Button)root.findViewById(ViewIds.btn_register_phone)).setOnClickListener(new RegisterClickListener(0, this));
                                root = rootView;
                                if(root == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("root");
                                    throw null;
                                } else {
                                    ((Button)root.findViewById(ViewIds.btn_register_sms)).setOnClickListener(new RegisterClickListener(1, this));
                                    root = rootView;
                                    if(root == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("root");
                                        throw null;
                                    } else {
                                        ((EditText)root.findViewById(ViewIds.edit_register_sms)).addTextChangedListener(new TextWatcher() {
                                            public void afterTextChanged(Editable s) {
                            }

                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                if(s == null) {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                } else {
                                                    // A complete 5-digit code submits automatically
                                                    if(s.length() == 5) {
                                                        ((Button)getRootView(RegisterFragment.this).findViewById(ViewIds.btn_register_sms)).performClick();
                                                    }

                                                }
                                            }
                                        });
                                        // When no server config has been loaded, the invite label
                                        // and field keep whatever visibility the layout gives
                                        // them.
                                        if(AppGlobals.accessor.getConfig() != null) {
                                            UserApi.ServerSettings settings = AppGlobals.accessor.getConfig();
                                            if(settings == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            // Invites are revealed only if the loaded config's
                                            // inner settings enable them; otherwise the layout's
                                            // visibility stays.
                                            if(settings.getConfig().isEnableInvite()) {
                                                root = rootView;
                                                if(root == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("root");
                                                    throw null;
                                                }

                                                TextView inviteLabel = (TextView)root.findViewById(ViewIds.txt_invite_code);
                                                Intrinsics.checkExpressionValueIsNotNull(inviteLabel, "root.txt_invite_code");
                                                inviteLabel.setVisibility(View.VISIBLE);
                                                root = rootView;
                                                if(root == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("root");
                                                    throw null;
                                                }

                                                EditText inviteInput = (EditText)root.findViewById(ViewIds.edit_invite_code);
                                                Intrinsics.checkExpressionValueIsNotNull(inviteInput, "root.edit_invite_code");
                                                inviteInput.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        helper = UiHelper.helper;
                                        root = rootView;
                                        if(root == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("root");
                                            throw null;
                                        } else {
                                            // The recursive font pass runs first so that the
                                            // invite field's English typeface, set next, is the
                                            // last one applied to that field.
                                            helper.applyFontRecursive((ViewGroup)root);
                                            root = rootView;
                                            if(root == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("root");
                                                throw null;
                                            } else {
                                                EditText inviteCodeInput = (EditText)root.findViewById(ViewIds.edit_invite_code);
                                                Intrinsics.checkExpressionValueIsNotNull(inviteCodeInput, "root.edit_invite_code");
                                                inviteCodeInput.setTypeface(App.Companion.getFontEnglish());
                                                root = rootView;
                                                if(root == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("root");
                                                    throw null;
                                                } else {
                                                    return root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the superclass has destroyed the view, so cached entries do not
        // outlive it.
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        viewDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The context may be null here, and then the keyboard is left alone. A null rootView,
        // however, still throws.
        Context context = this.getContext();
        if(context != null) {
            InputMethodManager inputManager = KeyboardUtils.getInputMethodManager(context);
            if(inputManager != null) {
                View root = rootView;
                if(root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }

                inputManager.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        }

        super.onPause();
    }

    /**
     * Static accessor used by RegisterClickListener and the text watcher. It throws an
     * uninitialized-property error naming "root" if called before onCreateView.
     */
    public static final View getRootView(RegisterFragment fragment) {
        View root = fragment.rootView;
        if(root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        } else {
            return root;
        }
    }

    /**
     * Safe to call when the cache was never created.
     */
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
