/*
 * Loads a list of questions and answers from FaqApi into a RecyclerView and lets the user submit a
 * new question. onCreateView inflates the layout into rootView, sets up a linear layout manager
 * and the recycler, starts loadFaqs, and wires three buttons. Retry reruns loadFaqs, the
 * new-question button reveals the question form and scrolls to it, and send posts the trimmed
 * question with a FaqSubmitCallback. loadFaqs toggles the loading and error views around an
 * asynchronous request; on success its handler fills the adapter and sets hasLoaded. onDestroy
 * sets isDestroyed so that a late response skips building the adapter, and onStop clears the FAQ
 * menu badge once a load has succeeded.
 */
package ir.pelnevik.bourse.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.pelnevik.bourse.MainActivity;
import ir.pelnevik.bourse.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.chart.ApiClient;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;
import app.adapters.FaqAdapter;
import app.api.FaqApi;
import app.info.FaqSubmitCallback;

import helpers.extensions.common.ui.util.KeyboardUtils;
import lib.common.view.util.NumberTextFormatter;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 * A simple [Fragment] subclass.
 *
 */
public final class FAQFragment extends Fragment {

    /**
     * Returns rootView, or throws UninitializedPropertyAccessException when the layout has not
     * been inflated yet. The anonymous listeners and the load callback call it to reach the
     * layout.
     */
    public static final View getRootView(FAQFragment fragment) {
        View view = fragment.rootView;
        if (view != null) {
            return view;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }


    /**
     * Set in onDestroy(). The load callback then skips building the adapter. Once set, it is never
     * cleared in this class.
     */
    public boolean isDestroyed;
    /**
     * True once a non-null FAQ list has arrived, even if the fragment was already marked
     * destroyed. onStop() acts only when it is set.
     */
    public boolean hasLoaded;
    public HashMap viewCache;
    public View rootView;

    /**
     * A new FaqAdapter replaces this on every successful load, so a retry rebuilds the list from
     * the latest response instead of appending to it.
     */
    public RecyclerView.Adapter<?> viewAdapter;
    /**
     * A LinearLayoutManager created in onCreateView; the recycler cannot be configured if it is
     * still null.
     */
    public RecyclerView.LayoutManager viewManager;
    /**
     * Assigned before loadFaqs is first called, because the response handler reads it to attach
     * the adapter.
     */
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            kotlin.jvm.internal.Intrinsics.throwJavaNpe("inflater");
            throw null;
        }
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026nt_faq, container, false)");
        rootView = view;
        UiHelper.Helper uiHelper = UiHelper.helper;

        viewManager = new LinearLayoutManager(getContext());
        View root = rootView;
        if (root != null) {
            RecyclerView recycler = (RecyclerView)root.findViewById(ViewIds.recycler_faq);
            // Fixed size tells the RecyclerView that its own dimensions do not depend on the
            // adapter's contents, so a change of items does not force a relayout of the parent.
            recycler.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = viewManager;
            if (layoutManager != null) {
                recycler.setLayoutManager(layoutManager);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recycler, "root.recycler_faq.apply \u2026r = viewManager\n        }");
                recyclerView = recycler;
                // loadFaqs needs rootView to toggle the loading and error views, and the response
                // handler needs recyclerView. Both are already set here, before the remaining
                // listeners are wired.
                loadFaqs();
                Context context = getContext();
                if (context == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                View view2 = this.rootView;
                if (view2 != null) {
                    View findViewById = view2.findViewById(ViewIds.error);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "root.error");
                    AppCompatButton button = (AppCompatButton)findViewById.findViewById(ViewIds.btn_retry);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(button, "root.error.btn_retry");
                    // The retry button sits inside the error panel, so it is found through
                    // root.error rather than directly from the root.
                    uiHelper.setButtonIcon(context, button, R.drawable.ic_refresh_black_24dp);
                    View view3 = this.rootView;
                    if (view3 != null) {
                        View findViewById2 = view3.findViewById(ViewIds.error);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById2, "root.error");
                        ((AppCompatButton)findViewById2.findViewById(ViewIds.btn_retry)).setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View it) {
                                // Retry goes through the static reload, which simply calls
                                // loadFaqs again, showing loading and hiding the error panel
                                // before the new request.
                                reload(FAQFragment.this);
                            }
                        });
                        View view4 = this.rootView;
                        if (view4 != null) {
                            ((Button)view4.findViewById(ViewIds.btn_faq_new)).setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    // The new-question button reveals the form. Both layouts are
                                    // looked up again on each tap through getRootView, so this
                                    // throws if the view is gone.
                                    LinearLayout layout = (LinearLayout)getRootView(FAQFragment.this).findViewById(ViewIds.linear_faq_new);
                                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(layout, "root.linear_faq_new");
                                    // The "new question" prompt is swapped for the question form.
                                    layout.setVisibility(View.GONE);
                                    LinearLayout layout2 = (LinearLayout)getRootView(FAQFragment.this).findViewById(ViewIds.linear_faq_question);
                                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(layout2, "root.linear_faq_question");
                                    layout2.setVisibility(View.VISIBLE);
                                    ((NestedScrollView)getRootView(FAQFragment.this).findViewById(ViewIds.scroll_faq)).post(new Runnable() {
                                        public final void run() {
                                            ((NestedScrollView)getRootView(FAQFragment.this).findViewById(ViewIds.scroll_faq)).fullScroll(View.FOCUS_DOWN);
                                        }
                                    });
                                }
                            });
                            View view5 = this.rootView;
                            if (view5 != null) {
                                ((Button)view5.findViewById(ViewIds.btn_faq_send)).setOnClickListener(new View.OnClickListener() {
                                    public final void onClick(View view) {
                                        int i;
                                        Context context = getContext();
                                        if (context != null) {
                                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                                            // The keyboard is closed before validation, so it goes
                                            // away whether or not the question is sent.
                                            KeyboardUtils.getInputMethodManager(context).hideSoftInputFromWindow(getRootView(FAQFragment.this).getWindowToken(), 0);
                                            // The question is trimmed. For example, "  why? "
                                            // becomes "why?", while text made only of spaces
                                            // becomes "" and fails the check below.
                                            String question = StringsKt.trim(((EditText)getRootView(FAQFragment.this).findViewById(ViewIds.edit_question)).getText()).toString();
                                            if (question.length() == 0) {
                                                i = 1;
                                            } else {
                                                i = 0;
                                            }
                                            // An empty question shows the error snackbar and
                                            // returns before any request or loading overlay.
                                            if (i != 0) {
                                                SnackbarHelper.Companion.showError(getRootView(FAQFragment.this),
                                                        "\u0633\u0648\u0627\u0644 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f!");
                                                return;
                                            }

                                            View fragmentRoot = rootView;
                                            if (fragmentRoot != null) {
                                                View loading = fragmentRoot.findViewById(ViewIds.loading);
                                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(loading, "root.loading");
                                                // The overlay is shown before the request starts.
                                                // Nothing in this listener hides it; the response
                                                // goes to FaqSubmitCallback, built with this
                                                // fragment.
                                                loading.setVisibility(View.VISIBLE);

                                                // Submit the question through the API.
                                                ApiClient.serviceFactory.create(FaqApi.class).askQuestion(question).enqueue(new FaqSubmitCallback(FAQFragment.this));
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
                                View view6 = rootView;
                                if (view6 != null) {
                                    // At half alpha, the overlay lets the screen show through
                                    // while a load or submission is in progress.
                                    view6.findViewById(ViewIds.loading).setAlpha(0.5F);

                                    uiHelper.applyFontRecursive((ViewGroup)view6);
                                    UiHelper.Helper helper = UiHelper.helper;
                                    // Logged every time the view is created, including when
                                    // returning to this destination.
                                    helper.logEvent("FAQ");
                                    View view7 = rootView;
                                    if (view7 != null) {
                                        return view7;
                                    }
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                                    throw null;
                                }
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                                throw null;
                            }
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        }
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewManager");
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
    public void onDestroy() {
        // The flag is set before the superclass call and is never reset, so any response arriving
        // afterwards skips adapter creation.
        isDestroyed = true;
        super.onDestroy();
    }

    /**
     * Static wrapper so the anonymous retry listener can trigger loadFaqs on the enclosing
     * fragment.
     */
    public static final void reload(FAQFragment fragment) {
        fragment.loadFaqs();
    }

    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onStop() {
        // The badge is cleared only after a successful load, so leaving the screen before the list
        // has arrived keeps the count. The instanceof check yields null for any other host, and
        // then nothing is changed.
        if (hasLoaded) {
            androidx.fragment.app.FragmentActivity host = getActivity();
            MainActivity activity = (MainActivity)(!(host instanceof MainActivity) ? null : host);
            if (activity != null) {
                // Setting the badge for navigation_faq to 0 on MainActivity marks the questions as
                // seen.
                activity.setMenuBadge(R.id.navigation_faq, 0);
            }
        }
        super.onStop();
    }

    /**
     * Each call shows the loading view, hides the error panel and enqueues a fresh getFaqs
     * request; earlier requests are not cancelled. The response and failure handlers run later and
     * reach the layout through getRootView.
     */
    public final void loadFaqs() {
        View view = rootView;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // Loading is shown and the error panel is hidden before the request, so a retry starts
        // from the same state as the first load.
        NumberTextFormatter.setChildVisibility(view, ViewIds.loading, "root.loading", View.VISIBLE);
        View view2 = rootView;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        NumberTextFormatter.setChildVisibility(view2, ViewIds.error, "root.error", View.GONE);
        ApiClient.serviceFactory.create(FaqApi.class).getFaqs().enqueue(new retrofit2.Callback<ArrayList<FaqApi.Faq>>() {
            @Override
            public void onResponse(Call<ArrayList<FaqApi.Faq>> call, Response<ArrayList<FaqApi.Faq>> response) {
                if (call == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("call");
                    throw null;
                }
                if (response == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("response");
                    throw null;
                }
                // A null body is treated as an error. With Retrofit, a non-2xx reply such as a 500
                // gives a null body and lands in the error branch below; an empty list is still a
                // success.
                ArrayList<FaqApi.Faq> faqs = response.body();
                View loading;
                if (faqs != null) {
                    FAQFragment fragment = FAQFragment.this;
                    // After onDestroy() the adapter is not built, but hasLoaded is still set and the
                    // loading view hidden. That step needs rootView to still be non-null.
                    if (!fragment.isDestroyed) {
                        // The adapter receives the nav controller found from this fragment, so
                        // item taps can navigate.
                        fragment.viewAdapter = new FaqAdapter(faqs, androidx.navigation.fragment.NavHostFragment.findNavController(fragment));
                        RecyclerView recycler = fragment.recyclerView;
                        if (recycler != null) {
                            RecyclerView.Adapter<?> adapter = fragment.viewAdapter;
                            if (adapter != null) {
                                recycler.setAdapter(adapter);
                                View root = fragment.rootView;
                                if (root != null) {
                                    LinearLayout layout = (LinearLayout)root.findViewById(ViewIds.linear_faq_new);
                                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(layout, "root.linear_faq_new");
                                    // The new-question prompt appears only after the list loads
                                    // successfully, keeping the form hidden while loading or after
                                    // an error.
                                    layout.setVisibility(View.VISIBLE);
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                                    throw null;
                                }
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewAdapter");
                                throw null;
                            }
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                            throw null;
                        }
                    }
                    // Set even when isDestroyed is true, after which getRootView still has to
                    // return the root to hide the loading view.
                    fragment.hasLoaded = true;
                    loading = getRootView(fragment).findViewById(ViewIds.loading);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(loading, "root.loading");
                    loading.setVisibility(View.GONE);
                    return;
                }
                // The variable named loading holds the error panel here. A null body shows the
                // error panel, whose retry button calls loadFaqs again, and then hides the loading
                // view.
                loading = getRootView(FAQFragment.this).findViewById(ViewIds.error);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(loading, "root.error");
                loading.setVisibility(View.VISIBLE);
                getRootView(FAQFragment.this).findViewById(ViewIds.loading).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<FaqApi.Faq>> call, Throwable throwable) {
                if (call == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("call");
                    throw null;
                }
                // Transport failures such as no connection or a parsing error end the same way as
                // a null body: the error panel is shown and loading is hidden.
                if (throwable != null) {
                    NumberTextFormatter.setChildVisibility(getRootView(FAQFragment.this), ViewIds.error, "root.error", View.VISIBLE);
                    NumberTextFormatter.setChildVisibility(getRootView(FAQFragment.this), ViewIds.loading, "root.loading", View.GONE);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("t");
                    throw null;
                }
            }
        });
    }
}
