/*
 * Handles the server reply that starts a membership purchase. On a true result it opens the
 * returned URL with an ACTION_VIEW intent under request code 1002; otherwise it shows an error
 * snackbar. The body, whether null or not and true or not, is stored in the fragment's
 * pendingPurchase, which MembershipPurchaseCallback later reads for the sku. The reply path and
 * the failure path both set the loading view's visibility, and nothing runs after the fragment's
 * destroyed flag is set.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ir.pelnevik.bourse.ui.user.MembershipFragment;

import app.api.PurchaseApi;
import app.chart.SnackbarHelper;
import app.chart.ViewIds;

import lib.common.view.util.NumberTextFormatter;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MembershipInfoCallback implements Callback<PurchaseApi.PurchaseResult> {
    public final MembershipFragment fragment;

    public MembershipInfoCallback(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<PurchaseApi.PurchaseResult> call, Response<PurchaseApi.PurchaseResult> response) {
        if (call == null) {
            Intrinsics.throwJavaNpe("call");
            throw null;
        }
        if (response == null) {
            Intrinsics.throwJavaNpe("response");
            throw null;
        }
        if (fragment.destroyed) {
            return;
        }
        PurchaseApi.PurchaseResult result = response.body();
        // A null body and a false result are handled alike.
        if (result == null || !result.getResult()) {
            SnackbarHelper.Companion helper = SnackbarHelper.companion;
            View root = MembershipFragment.getRootView(fragment);
            helper.showError(root,
                    "\u062e\u0637\u0627 \u062f\u0631 \u0634\u0631\u0648\u0639 \u062e\u0631\u06cc\u062f!");
        } else {
            // getUrl() is passed to Uri.parse as is, and the activity result returns to the
            // fragment under request code 1002.
            fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(result.getUrl())), 1002);
        }
        // This runs on both branches, so a failed start leaves pendingPurchase null or holding the
        // rejected result.
        fragment.pendingPurchase = result;
        NumberTextFormatter.setChildVisibility(MembershipFragment.getRootView(fragment), ViewIds.loading, "root.loading", 8);
    }

    @Override
    public void onFailure(Call<PurchaseApi.PurchaseResult> call, Throwable t) {
        if (call == null) {
            Intrinsics.throwJavaNpe("call");
            throw null;
        }
        if (t == null) {
            Intrinsics.throwJavaNpe("t");
            throw null;
        }
        if (fragment.destroyed) {
            return;
        }
        // A network failure shows the same text as a rejected start but leaves pendingPurchase as
        // it was.
        SnackbarHelper.Companion helper = SnackbarHelper.companion;
        View root = MembershipFragment.getRootView(fragment);
        helper.showError(root,
                "\u062e\u0637\u0627 \u062f\u0631 \u0634\u0631\u0648\u0639 \u062e\u0631\u06cc\u062f!");
        NumberTextFormatter.setChildVisibility(MembershipFragment.getRootView(fragment), ViewIds.loading, "root.loading", 8);
    }
}
