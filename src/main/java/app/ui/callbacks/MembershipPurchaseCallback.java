/*
 * Handles the server's confirmation of a membership purchase whose start reply was kept in the
 * fragment's pendingPurchase. On a true result it stores the returned membership on the app user,
 * redraws the expiry date and, when hosted by MainActivity, the user header. It then shows a
 * success snackbar and logs the sku from pendingPurchase plus the optional source. A null body, a
 * false result or a network failure sets the loading view's visibility and shows one shared error
 * message, and nothing runs once the fragment's destroyed flag is set.
 */
package app.ui.callbacks;

import android.view.View;

import ir.pelnevik.bourse.MainActivity;
import ir.pelnevik.bourse.ui.user.MembershipFragment;

import app.api.MembershipService;
import app.api.PurchaseApi;
import app.api.UserApi;
import app.chart.AppGlobals;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;

import lib.common.view.util.NumberTextFormatter;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MembershipPurchaseCallback implements Callback<MembershipService.MembershipResult> {
    /**
     * Task that issued the request; only its fragment is read.
     */
    public final MembershipFragment.ConfirmPurchaseTask owner;

    public MembershipPurchaseCallback(MembershipFragment.ConfirmPurchaseTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<MembershipService.MembershipResult> call, Response<MembershipService.MembershipResult> response) {
        if (call == null) {
            Intrinsics.throwJavaNpe("call");
            throw null;
        }
        if (response == null) {
            Intrinsics.throwJavaNpe("response");
            throw null;
        }
        // Early return so a reply that arrives after teardown touches no views.
        if (owner.fragment.destroyed) {
            return;
        }
        MembershipService.MembershipResult result = response.body();
        // Success needs only a true result here; unlike the billing flow, no consume step follows.
        if (result != null && result.getResult()) {
            AppGlobals.AppGlobalsAccessor accessor = AppGlobals.accessor;
            // A null app user throws NullPointerException at this point.
            UserApi.User user = accessor.getAppUser();
            if (user == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The stored user is updated before the header refresh, because the header is filled
            // from getAppUser() and must read the new membership.
            user.setMembership(result.getMembership());
            // Called after setMembership, so the fragment redraws with the new membership already
            // stored.
            owner.fragment.showExpiryDate();

            FragmentActivity host = owner.fragment.getActivity();
            if (!(host instanceof MainActivity)) {
                host = null;
            }
            MainActivity activity = (MainActivity) host;
            if (activity != null) {
                UserApi.User user1 = accessor.getAppUser();
                if (user1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                activity.updateUserHeader(user1);
            }
            NumberTextFormatter.setChildVisibility(MembershipFragment.getRootView(owner.fragment), ViewIds.loading, "root.loading", 8);
            SnackbarHelper.Companion helper = SnackbarHelper.companion;
            View root = MembershipFragment.getRootView(owner.fragment);
            helper.showSuccess(root,
                    "\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
            UiHelper.Helper helper1 = UiHelper.helper;
            // pendingPurchase must be set: if it is null, this throws after the membership and the
            // success message are already applied, and no event is logged.
            PurchaseApi.PurchaseResult purchaseResult = owner.fragment.pendingPurchase;
            if (purchaseResult == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            helper1.logEventWithParam("Membership",
                    "Package",
                    purchaseResult.getSku());
            String str = owner.fragment.source;
            if (str != null) {
                UiHelper.helper.logEventWithParam("Membership Source",
                        "Source", str);
            }
        } else {
            // A null body and a false result share this branch.
            NumberTextFormatter.setChildVisibility(MembershipFragment.getRootView(owner.fragment), ViewIds.loading, "root.loading", 8);
            SnackbarHelper.Companion helper2 = SnackbarHelper.companion;
            View root2 = MembershipFragment.getRootView(owner.fragment);
            helper2.showError(root2,
                    "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0639\u062a\u0628\u0627\u0631\u0633\u0646\u062c\u06cc \u062e\u0631\u06cc\u062f!");
        }
    }

    @Override
    public void onFailure(Call<MembershipService.MembershipResult> call, Throwable t) {
        if (call == null) {
            Intrinsics.throwJavaNpe("call");
            throw null;
        }
        if (t == null) {
            Intrinsics.throwJavaNpe("t");
            throw null;
        }
        if (owner.fragment.destroyed) {
            return;
        }
        NumberTextFormatter.setChildVisibility(MembershipFragment.getRootView(owner.fragment), ViewIds.loading, "root.loading", 8);
        SnackbarHelper.Companion helper = SnackbarHelper.companion;
        View root = MembershipFragment.getRootView(owner.fragment);
        helper.showError(root,
                "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0639\u062a\u0628\u0627\u0631\u0633\u0646\u062c\u06cc \u062e\u0631\u06cc\u062f!");
    }
}
