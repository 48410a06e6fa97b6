/*
 * Handles the server's verification reply for a membership bought through the in-app billing
 * service. It then consumes that purchase over the billing binder, and only if the consume reply
 * is 0 does it store the returned membership on the app user and refresh the UI. The owning
 * VerifyPurchaseTask supplies the fragment, the sku, and the type string that is sent to the
 * billing service. Each entry point returns early once the fragment's destroyed flag is set. A
 * missing body, a false result, a network failure, or a nonzero or absent consume reply each set
 * the loading view's visibility and show an error snackbar, and the false-result path also logs
 * "Membership Fraud".
 */
package app.ui.callbacks;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import ir.pelnevik.bourse.MainActivity;
import ir.pelnevik.bourse.ui.user.MembershipFragment;

import app.api.MembershipService;
import app.api.UserApi;
import app.chart.AppGlobals;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.chart.ViewIds;

import lib.common.view.util.NumberTextFormatter;

import androidx.fragment.app.FragmentActivity;

import com.android.vending.billing.IInAppBillingService;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MembershipBillingCallback implements Callback<MembershipService.MembershipResult> {
    /**
     * Task that issued this request; its fragment, type and sku fields are read while handling the
     * reply.
     */
    public final MembershipFragment.VerifyPurchaseTask owner;

    public MembershipBillingCallback(MembershipFragment.VerifyPurchaseTask owner) {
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
        // The reply may arrive after the fragment is torn down, and returning here keeps all view
        // and snackbar work from running against a destroyed fragment.
        if (owner.fragment.destroyed) {
            return;
        }
        MembershipService.MembershipResult result = response.body();
        // A null body, which Retrofit gives for a non-2xx reply, ends the flow with an error
        // before any billing call is made.
        if (result == null) {
            // Reads the field directly and throws UninitializedPropertyAccessException if the root
            // view was never set; the later branches go through MembershipFragment.getRootView
            // instead.
            View rootView = owner.fragment.rootView;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            NumberTextFormatter.setChildVisibility(rootView, ViewIds.loading, "root.loading", 8);
            SnackbarHelper.Companion helper = SnackbarHelper.companion;
            View root = MembershipFragment.getRootView(owner.fragment);
            helper.showError(root,
                    "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0639\u062a\u0628\u0627\u0631\u0633\u0646\u062c\u06cc \u062e\u0631\u06cc\u062f!");
            return;
        }
        // On a rejected purchase the purchase is not consumed and the user's membership is left
        // unchanged.
        if (!result.getResult()) {
            NumberTextFormatter.setChildVisibility(MembershipFragment.getRootView(owner.fragment), ViewIds.loading, "root.loading", 8);
            SnackbarHelper.Companion helper2 = SnackbarHelper.companion;
            View root2 = MembershipFragment.getRootView(owner.fragment);
            helper2.showError(root2,
                    "\u062e\u0631\u06cc\u062f \u062c\u0639\u0644\u06cc \u0627\u0633\u062a!");
            UiHelper.helper.logEvent("Membership Fraud");
            return;
        }
        // consume stays null when there is no billing service, which falls through to the error
        // branch below.
        IInAppBillingService billingService = owner.fragment.getBillingService();
        Integer consume;
        if (billingService != null) {
            Context context = owner.fragment.getContext();
            // A missing context throws NullPointerException here rather than skipping the consume
            // step.
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            String packageName = context.getPackageName();
            String token = owner.type;
            IInAppBillingService.Stub.Proxy proxy = (IInAppBillingService.Stub.Proxy) billingService;
            // consumePurchase call on the billing service binder
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int readInt;
            try {
                // Parcel fields are written in the order the remote side reads them: interface
                // token, the int 3, the package name, then owner.type, and transact code 5 selects
                // the remote method.
                data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
                data.writeInt(3);
                data.writeString(packageName);
                data.writeString(token);
                proxy.mRemote.transact(5, data, reply, 0);
                // readException rethrows any exception the remote side reported, before the int
                // reply is read.
                reply.readException();
                readInt = reply.readInt();
            } catch (Throwable thrown) {
                // Any throwable, including RemoteException, leaves the method unchanged through
                // rethrow, while the finally block still recycles both parcels.
                throw rethrow(thrown);
            } finally {
                reply.recycle();
                data.recycle();
            }
            consume = readInt;
        } else {
            consume = null;
        }
        // Only a consume reply of exactly 0 applies the membership; for example, a reply of 7 or a
        // null service takes the else branch, shows the error and leaves the user untouched.
        if (consume != null && consume.intValue() == 0) {
            AppGlobals.AppGlobalsAccessor accessor = AppGlobals.accessor;
            UserApi.User user = accessor.getAppUser();
            if (user == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The user is updated before the header refresh, which reads it back from
            // getAppUser().
            user.setMembership(result.getMembership());
            owner.fragment.showExpiryDate();

            // getActivity() may be null or a different activity type, and either case skips the
            // header update.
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
            SnackbarHelper.Companion helper3 = SnackbarHelper.companion;
            View root3 = MembershipFragment.getRootView(owner.fragment);
            helper3.showSuccess(root3,
                    "\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
            UiHelper.Helper helper4 = UiHelper.helper;
            // sku is checked non-null before logging and throws otherwise, at a point where the
            // membership and success message have already been applied.
            String str = owner.sku;
            Intrinsics.checkExpressionValueIsNotNull(str, "sku");
            helper4.logEventWithParam("Membership",
                    "Package", str);
            // The source event is logged only when the fragment has a source.
            String str2 = owner.fragment.source;
            if (str2 != null) {
                UiHelper.helper.logEventWithParam("Membership Source",
                        "Source", str2);
            }
        } else {
            // Consume failed or could not run, so the verified purchase is not applied and the
            // user sees a separate error text.
            NumberTextFormatter.setChildVisibility(MembershipFragment.getRootView(owner.fragment), ViewIds.loading, "root.loading", 8);
            SnackbarHelper.Companion helper5 = SnackbarHelper.companion;
            View root4 = MembershipFragment.getRootView(owner.fragment);
            helper5.showError(root4,
                    "\u062e\u0637\u0627\u06cc\u06cc \u062f\u0631 \u0645\u0635\u0631\u0641 \u062e\u0631\u06cc\u062f \u067e\u06cc\u0634 \u0622\u0645\u062f\u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062e\u0631\u06cc\u062f \u0642\u0628\u0644\u06cc \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f \u062a\u0627 \u062e\u0631\u06cc\u062f \u0642\u0628\u0644\u06cc \u062a\u06a9\u0645\u06cc\u0644 \u0634\u0648\u062f");
        }
    }

    /**
     * A network or conversion failure shows the same error text as a null body, and nothing is
     * consumed.
     */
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

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat the throw as unchecked; the
        // RuntimeException return type exists only so callers can write throw rethrow(...) and
        // satisfy flow analysis.
        throw (T) thrown;
    }
}
