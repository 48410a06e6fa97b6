/*
 * Lists membership packages fetched from the server in a RecyclerView, shows the current
 * membership expiry, and takes a package purchase from a purchase request through activity results
 * to verification on the server. onCreateView builds the view tree into rootView and then calls
 * showExpiryDate and loadPackages. The package-list callback passes the list to showPackages,
 * which sets up a MembershipAdapter with a MembershipFragmentListener. Billing results come in
 * through onActivityResult (request 1001) or restorePurchases, and both feed verifyPurchase, which
 * starts VerifyPurchaseTask on a new thread; request 1002 instead starts ConfirmPurchaseTask from
 * pendingPurchase. Reading rootView, recyclerView or viewManager before onCreateView sets them
 * throws the Kotlin uninitialized-property exception.
 */
package ir.pelnevik.bourse.ui.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.chart.ApiClient;
import app.chart.AppGlobals;
import app.chart.Tagged;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;
import app.adapters.MembershipAdapter;
import app.api.MembershipService;
import app.api.PurchaseApi;
import app.api.UserApi;
import app.ui.callbacks.MembershipBillingCallback;
import app.ui.callbacks.MembershipInfoCallback;
import app.ui.callbacks.MembershipPurchaseCallback;

import ir.pelnevik.bourse.R;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import lib.common.view.util.NumberTextFormatter;

import retrofit2.Response;

public final class MembershipFragment extends Fragment {

    /**
     * Set in onCreateView, and every view lookup in this class starts from it; the package
     * callbacks reach it through getRootView.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter<?> viewAdapter;
    public RecyclerView.LayoutManager viewManager;
    /**
     * Read by ConfirmPurchaseTask; onActivityResult checks it for null before starting that task
     * for request 1002.
     */
    public PurchaseApi.PurchaseResult pendingPurchase;
    /**
     * Filled in onCreateView from the "source" argument, or null when the fragment was given no
     * arguments.
     */
    public String source;
    /**
     * Set in onDestroy; the package-list callbacks and the error path of verifyPurchase test it so
     * they don't update views after the fragment is gone.
     */
    public boolean destroyed;
    /**
     * Assigned and cleared by the ServiceConnection callbacks; while it is null, restorePurchases
     * queries nothing.
     */
    public IInAppBillingService billingService;
    public HashMap cache;

    /**
     * Static entry point for buying a package. If isRenewalDue is false, for example when the
     * expiry is three days away, it only shows an error snackbar. Otherwise it shows the loading
     * overlay and asks the purchase API for a purchase request for the package's SKU, handing the
     * reply to MembershipInfoCallback.
     */
    public static final void purchasePackage(MembershipFragment membershipFragment, MembershipService.MembershipPackage membershipPackage) {
        if (!membershipFragment.isRenewalDue()) {
            SnackbarHelper.Companion companion = SnackbarHelper.companion;
            View view = membershipFragment.rootView;
            if (view == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            // Fixed error message, shown when the current membership still has two days or more
            // left.
            companion.showError(view, "\u0647\u0646\u0648\u0632 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 2 \u0631\u0648\u0632 \u0627\u0632 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0644\u06cc \u0634\u0645\u0627 \u0628\u0627\u0642\u06cc\u0645\u0627\u0646\u062f\u0647 \u0627\u0633\u062a!");
        } else {
            View view2 = membershipFragment.rootView;
            if (view2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            // Visibility 0 is View.VISIBLE; the overlay is hidden again with 8 (View.GONE) in the
            // error paths of onActivityResult and verifyPurchase.
            NumberTextFormatter.setChildVisibility(view2, ViewIds.loading, "root.loading", 0);
            ApiClient.serviceFactory.create(PurchaseApi.class).fetchPurchaseRequest(membershipPackage.getSku()).enqueue(new MembershipInfoCallback(membershipFragment));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so callbacks that arrive after this point see the fragment
        // as destroyed.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            kotlin.jvm.internal.Intrinsics.throwJavaNpe("inflater");
            throw null;
        }
        View inflate = inflater.inflate(R.layout.fragment_membership, container, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026ership, container, false)");
        // Stored first, because each later lookup in this method reads rootView and throws if it
        // is unset.
        this.rootView = inflate;
        Context context = getContext();
        // The layout manager has to exist before the RecyclerView setup and the divider below read
        // it back from viewManager.
        this.viewManager = new LinearLayoutManager(context);
        View view = this.rootView;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_membership_packages);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = this.viewManager;
        if (layoutManager == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewManager");
            throw null;
        }
        recyclerView.setLayoutManager(layoutManager);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "root.recycler_membership\u2026r = viewManager\n        }");
        this.recyclerView = recyclerView;
        ViewGroup recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        Context recyclerContext = recyclerView2.getContext();
        RecyclerView.LayoutManager layoutManager2 = this.viewManager;
        if (layoutManager2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewManager");
            throw null;
        }
        // The cast holds because viewManager was just created as a LinearLayoutManager; the
        // divider follows its orientation, which is vertical by default.
        int orientation = ((LinearLayoutManager) layoutManager2).getOrientation();
        DividerItemDecoration divider = new DividerItemDecoration(recyclerContext, orientation);
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView3.addItemDecoration(divider);
        Bundle arguments = getArguments();
        // getArguments may be null, so source stays null when the fragment was created without a
        // Bundle.
        source = arguments != null ? arguments.getString("source") : null;
        // rootView and recyclerView are set by now, so showExpiryDate can write the date text and
        // loadPackages can start its request straight away.
        showExpiryDate();
        loadPackages();
        UiHelper.Helper helper = UiHelper.helper;
        Context context2 = getContext();
        // Acts as context!!: a fragment with no context at this point throws a
        // NullPointerException.
        if (context2 == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context2, "context!!");
        View view2 = this.rootView;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        View findViewById = view2.findViewById(ViewIds.error);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "root.error");
        AppCompatButton appCompatButton = (AppCompatButton) findViewById.findViewById(ViewIds.btn_retry);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(appCompatButton, "root.error.btn_retry");
        helper.setButtonIcon(context2, appCompatButton, R.drawable.ic_refresh_black_24dp);
        View view3 = this.rootView;
        if (view3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        View findViewById2 = view3.findViewById(ViewIds.error);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById2, "root.error");
        ((AppCompatButton) findViewById2.findViewById(ViewIds.btn_retry)).setOnClickListener(new ClickListener(0, this));
        View view4 = this.rootView;
        if (view4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        View findViewById3 = view4.findViewById(ViewIds.loading);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById3, "root.loading");
        // The loading overlay is drawn at half opacity.
        findViewById3.setAlpha(0.5f);
        View view5 = this.rootView;
        if (view5 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        ((Button) view5.findViewById(ViewIds.btn_invite)).setOnClickListener(new ClickListener(1, this));
        // The invite button is made visible only when server settings are loaded and enable
        // invites; otherwise it keeps the visibility set in the layout.
        if (AppGlobals.accessor.getConfig() != null) {
            UserApi.ServerSettings settings = AppGlobals.accessor.getConfig();
            if (settings == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            if (settings.getConfig().isEnableInvite()) {
                View view6 = this.rootView;
                if (view6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                Button button = (Button) view6.findViewById(ViewIds.btn_invite);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_invite");
                button.setVisibility(0);
            }
        }
        UiHelper.Helper helper2 = UiHelper.helper;
        View view7 = this.rootView;
        if (view7 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // Runs after every child above is configured, so the font reaches the whole tree as built,
        // including the invite button shown just before.
        helper2.applyFontRecursive((ViewGroup) view7);
        View view8 = this.rootView;
        if (view8 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        return view8;
    }

    public MembershipFragment() {
        // Billing service connection; it is created here but never bound.
        new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (name == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("name");
                    throw null;
                }
                if (service == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("service");
                    throw null;
                }
                // Wraps the binder as the billing interface, then restores owned purchases on a
                // background thread.
                MembershipFragment.this.setBillingService(IInAppBillingService.Stub.asInterface(service));
                MembershipFragment.this.restorePurchases();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (name == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("name");
                    throw null;
                }
                // After this clears the service, later restorePurchases calls find no service and
                // do nothing.
                MembershipFragment.this.setBillingService((IInAppBillingService) null);
            }
        };
    }

    /**
     * Static accessor used by the package-list callbacks; it throws the uninitialized-property
     * exception if called before onCreateView.
     */
    public static final View getRootView(MembershipFragment membershipFragment) {
        View view = membershipFragment.rootView;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        return view;
    }

    /**
     * Static bridge that ClickListener action 0 uses to call loadPackages.
     */
    public static final void access$loadPackages(MembershipFragment membershipFragment) {
        membershipFragment.loadPackages();
    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.cache;
        if (cache != null) {
            cache.clear();
        }
    }

    // True when the current membership ends in less than two days, or there is none.
    public final boolean isRenewalDue() {
        // The user is fetched again and null-checked at each step. No user, an inactive membership
        // or a missing expiry date all fall through to the final true.
        if (AppGlobals.accessor.getAppUser() != null) {
            UserApi.User user = AppGlobals.accessor.getAppUser();
            if (user == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            if (user.isMembershipActive()) {
                UserApi.User user2 = AppGlobals.accessor.getAppUser();
                if (user2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                if (user2.getMembership() != null) {
                    UserApi.User user3 = AppGlobals.accessor.getAppUser();
                    if (user3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    Date expiry = user3.getMembership();
                    if (expiry == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    // 172800000 ms is 2 × 24 × 3600 × 1000, that is two days. With an expiry 36
                    // hours past server time the gap is 129600000, which is less, so renewal is
                    // due. An already expired date gives a negative gap and is also due.
                    return expiry.getTime() - AppGlobals.accessor.getServerTime().getTime() < 172800000;
                }
            }
        }
        return true;
    }

    /**
     * Asks the billing service for owned in-app items (billing API version 3) on a new thread and
     * passes each purchase JSON string to verifyPurchase; with no service held it does nothing.
     */
    public final void restorePurchases() {
        final class RestorePurchasesTask extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                if (MembershipFragment.this.getBillingService() != null) {
                    IInAppBillingService service = MembershipFragment.this.getBillingService();
                    if (service == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    Context context = MembershipFragment.this.getContext();
                    if (context == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    String packageName = context.getPackageName();
                    Bundle bundle;
                    try {
                        // A RemoteException from the binder is rethrown unchecked and ends the
                        // worker thread.
                        bundle = service.getPurchases(3, packageName, "inapp", null);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                    // Response code 0 means the query succeeded; any other code skips verification
                    // without telling the user.
                    if (bundle.getInt("RESPONSE_CODE") == 0) {
                        bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> purchaseDataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        bundle.getStringArrayList("INAPP_DATA_SIGNATURE");
                        bundle.getString("INAPP_CONTINUATION_TOKEN");
                        // Each entry is the JSON of one purchase; verifyPurchase starts its own
                        // thread per entry, so three owned purchases start three verification
                        // threads.
                        if (purchaseDataList != null) {
                            int size = purchaseDataList.size();
                            for (int i = 0; i < size; i++) {
                                Object item = purchaseDataList.get(i);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(item, "purchaseDataList[i]");
                                String purchaseData = (String) item;
                                MembershipFragment.this.verifyPurchase(purchaseData);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            public RestorePurchasesTask() {
                super(0);
            }
        }
        // The arguments mean start=true, isDaemon=false, no class loader, no name and priority -1
        // (the default), so the task starts running at once.
        ThreadsKt.thread(true, false, null, null, -1, new RestorePurchasesTask());
    }

    public final IInAppBillingService getBillingService() {
        return billingService;
    }

    /**
     * Writes the formatted expiry into the date text only when the user has an active membership
     * whose expiry is still ahead of server time. Otherwise the text keeps its layout value.
     */
    public final void showExpiryDate() {
        if (AppGlobals.accessor.getAppUser() != null) {
            UserApi.User user = AppGlobals.accessor.getAppUser();
            if (user == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            if (user.isMembershipActive()) {
                UserApi.User user2 = AppGlobals.accessor.getAppUser();
                if (user2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                if (user2.getMembership() != null) {
                    UserApi.User user3 = AppGlobals.accessor.getAppUser();
                    if (user3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    Date expiry = user3.getMembership();
                    if (expiry == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    // A strictly positive gap is required, so an expiry equal to server time
                    // leaves the text unchanged.
                    if (expiry.getTime() - AppGlobals.accessor.getServerTime().getTime() > 0L) {
                        UiHelper.Helper helper = UiHelper.helper;
                        UserApi.User user4 = AppGlobals.accessor.getAppUser();
                        if (user4 == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                            throw null;
                        }
                        Date expiry2 = user4.getMembership();
                        if (expiry2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                            throw null;
                        }
                        String formatted = helper.formatDate(expiry2, "Y/m/d   H:i");
                        View view = this.rootView;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        }
                        TextView textView = (TextView) view.findViewById(ViewIds.txt_membership_date);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "root.txt_membership_date");
                        textView.setText(formatted);
                    }
                }
            }
        }
    }

    /**
     * Shows the loading overlay, hides the error panel (8 = View.GONE), then requests the package
     * list asynchronously; onCreateView and the retry button both call it.
     */
    public final void loadPackages() {
        View view = this.rootView;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        NumberTextFormatter.setChildVisibility(view, ViewIds.loading, "root.loading", 0);
        View view2 = this.rootView;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        NumberTextFormatter.setChildVisibility(view2, ViewIds.error, "root.error", 8);
        ApiClient.serviceFactory.create(MembershipService.class).fetchPackages("gp").enqueue(new retrofit2.Callback<ArrayList<MembershipService.MembershipPackage>>() {
            @Override
            public void onFailure(retrofit2.Call<ArrayList<MembershipService.MembershipPackage>> call, Throwable t) {
                if (call == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("call");
                    throw null;
                }
                if (t == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("t");
                    throw null;
                }
                MembershipFragment fragment = MembershipFragment.this;
                // A reply that arrives after onDestroy is ignored, so no view of a finished
                // fragment is touched.
                if (fragment.destroyed) {
                    return;
                }
                // A failed call shows the error panel with its retry button.
                NumberTextFormatter.setChildVisibility(MembershipFragment.getRootView(fragment), ViewIds.error, "root.error", 0);
            }

            @Override
            public void onResponse(retrofit2.Call<ArrayList<MembershipService.MembershipPackage>> call, Response<ArrayList<MembershipService.MembershipPackage>> response) {
                if (call == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("call");
                    throw null;
                }
                if (response == null) {
                    kotlin.jvm.internal.Intrinsics.throwJavaNpe("response");
                    throw null;
                }
                MembershipFragment fragment = MembershipFragment.this;
                if (fragment.destroyed) {
                    return;
                }
                // A null body, as Retrofit returns for a non-2xx response, shows the error panel.
                // A list, even an empty one, replaces the adapter and hides the loading overlay.
                ArrayList<MembershipService.MembershipPackage> arrayList = response.body();
                View view;
                int visibility;
                if (arrayList != null) {
                    fragment.showPackages(arrayList);
                    view = MembershipFragment.getRootView(MembershipFragment.this).findViewById(ViewIds.loading);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "root.loading");
                    visibility = 8;
                } else {
                    view = MembershipFragment.getRootView(fragment).findViewById(ViewIds.error);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "root.error");
                    visibility = 0;
                }
                view.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 carries a billing purchase result. RESPONSE_CODE defaults to 0 when absent,
        // and a null Intent leaves both the code and the purchase data null.
        if (requestCode == 1001) {
            Integer valueOf = data != null ? Integer.valueOf(data.getIntExtra("RESPONSE_CODE", 0)) : null;
            String stringExtra = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
            if (data != null) {
                data.getStringExtra("INAPP_DATA_SIGNATURE");
            }
            // Only RESULT_OK (-1) together with response code 0 goes on to verification; a
            // cancelled flow, a non-zero code or a null Intent hides the loading overlay and shows
            // the purchase error message.
            if (resultCode == -1 && valueOf != null && valueOf.intValue() == 0) {
                verifyPurchase(stringExtra);
            } else {
                View view = this.rootView;
                if (view == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                NumberTextFormatter.setChildVisibility(view, ViewIds.loading, "root.loading", 8);
                SnackbarHelper.Companion companion = SnackbarHelper.companion;
                View view2 = this.rootView;
                if (view2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                companion.showError(view2, "\u062e\u0637\u0627 \u062f\u0631 \u062e\u0631\u06cc\u062f!");
            }
        } else if (requestCode == 1002) {
            // Request 1002 needs pendingPurchase to be set by an earlier step; without it an error
            // snackbar is shown and no confirmation runs.
            if (pendingPurchase == null) {
                SnackbarHelper.Companion companion2 = SnackbarHelper.companion;
                View view3 = this.rootView;
                if (view3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                companion2.showError(view3, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0639\u062a\u0628\u0627\u0631\u0633\u0646\u062c\u06cc \u062e\u0631\u06cc\u062f!");
                return;
            }
            // Confirmation runs on a new thread, and ConfirmPurchaseTask reads pendingPurchase
            // from there.
            ThreadsKt.thread(true, false, null, null, -1, new ConfirmPurchaseTask());
        }
    }

    /**
     * Builds a new adapter for each list it receives and replaces any earlier one. The rows report
     * clicks through a MembershipFragmentListener that holds this fragment and the same list, so
     * row positions line up with list indexes.
     */
    public final void showPackages(ArrayList<MembershipService.MembershipPackage> list) {
        MembershipFragmentListener listener = new MembershipFragmentListener(this, list);
        this.viewAdapter = new MembershipAdapter(list, listener);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        RecyclerView.Adapter<?> adapter = this.viewAdapter;
        if (adapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewAdapter");
            throw null;
        }
        recyclerView.setAdapter(adapter);
    }

    public final void setBillingService(IInAppBillingService billingService) {
        this.billingService = billingService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate((Bundle) null);
    }

    /**
     * Parses the purchase JSON for productId, purchaseToken and developerPayload and starts
     * verification on a new thread. A malformed string or a missing key throws JSONException
     * before any thread starts.
     */
    public final void verifyPurchase(String purchaseData) {
        try {
            JSONObject jSONObject = new JSONObject(purchaseData);
            String sku = jSONObject.getString("productId");
            String token = jSONObject.getString("purchaseToken");
            String payload = jSONObject.getString("developerPayload");
            ThreadsKt.thread(true, false, null, null, -1, new VerifyPurchaseTask(token, payload, sku));
        } catch (JSONException e) {
            // Once the fragment is destroyed, the error path skips its view updates.
            if (destroyed) {
                return;
            }
            View view = this.rootView;
            if (view == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            NumberTextFormatter.setChildVisibility(view, ViewIds.loading, "root.loading", 8);
            SnackbarHelper.Companion companion = SnackbarHelper.companion;
            View view2 = this.rootView;
            if (view2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            companion.showError(view2, "\u062e\u0637\u0627 \u062f\u0631 \u062e\u0631\u06cc\u062f!");
        }
    }

    /**
     * Sends the pending purchase's authority, SKU and amount to the purchase API's verify call.
     * MembershipPurchaseCallback gets the reply and is given this task.
     */
    public final class ConfirmPurchaseTask extends Lambda implements Function0 {
        /**
         * Keeps the outer fragment so the callback built with this task can reach it.
         */
        public final MembershipFragment fragment = MembershipFragment.this;

        @Override
        public Object invoke() {
            PurchaseApi purchaseApi = ApiClient.serviceFactory.create(PurchaseApi.class);
            PurchaseApi.PurchaseResult purchase = MembershipFragment.this.pendingPurchase;
            if (purchase == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            String orderId = purchase.getAuthority();
            PurchaseApi.PurchaseResult purchase2 = MembershipFragment.this.pendingPurchase;
            if (purchase2 == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            String reference = purchase2.getSku();
            PurchaseApi.PurchaseResult purchase3 = MembershipFragment.this.pendingPurchase;
            if (purchase3 == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            purchaseApi.verifyPurchase(orderId, reference, purchase3.getAmount()).enqueue(new MembershipPurchaseCallback(this));
            return Unit.INSTANCE;
        }

        public ConfirmPurchaseTask() {
            super(0);
        }
    }

    /**
     * Sends the token, payload and SKU to the membership service's verify call.
     * MembershipBillingCallback gets the reply and is given this task, which exposes the fragment.
     */
    public final class VerifyPurchaseTask extends Lambda implements Function0 {
        public final MembershipFragment fragment = MembershipFragment.this;
        /** The purchase token, sent as "token". */
        public final String type;
        public final String payload;
        public final String sku;

        @Override
        public Object invoke() {
            String token = type;
            MembershipService service = ApiClient.serviceFactory.create(MembershipService.class);
            // Each of these checks throws if its value is null, before any request is built.
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(token, "token");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(payload, "payload");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(sku, "sku");
            service.verifyMembership(token, payload, sku).enqueue(new MembershipBillingCallback(this));
            return Unit.INSTANCE;
        }

        /**
         * Takes its arguments in the order token, payload, SKU, the same order verifyPurchase
         * uses.
         */
        public VerifyPurchaseTask(String type, String payload, String sku) {
            super(0);
            this.type = type;
            this.payload = payload;
            this.sku = sku;
        }
    }

    /** The package rows' click target: this fragment and its packages in row order. */
    public static final class MembershipFragmentListener implements Tagged {
        public final MembershipFragment fragment;
        public final ArrayList<MembershipService.MembershipPackage> packages;

        public MembershipFragmentListener(MembershipFragment fragment, ArrayList<MembershipService.MembershipPackage> packages) {
            this.fragment = fragment;
            this.packages = packages;
        }
    }
}
