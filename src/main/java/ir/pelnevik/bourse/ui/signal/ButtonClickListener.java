/*
 * Routes taps on the two category-screen buttons by a numeric type, navigating with the nav
 * controller of the GeneralSignalsCategoriesFragment passed in. For type 1 it reads the current
 * user from AppGlobals and either opens the patterns screen, or sends the user to registration,
 * shows a long warning snackbar and logs an event.
 */
package ir.pelnevik.bourse.ui.signal;

import android.view.View;

import app.chart.AppGlobals;
import app.chart.SnackbarHelper;
import app.chart.UiHelper;
import app.api.UserApi;

import ir.pelnevik.bourse.R;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

// type 0 opens the buy signals, type 1 the patterns (registration required)
public final class ButtonClickListener implements View.OnClickListener {
   public final int type;
   /**
    * Stored untyped, but every branch casts it to GeneralSignalsCategoriesFragment, so any other
    * object fails with ClassCastException on click.
    */
   public final Object fragment;

   @Override
   public final void onClick(View it) {
      String phoneNumber;
      switch(type) {
      case 0:
         NavHostFragment.findNavController((GeneralSignalsCategoriesFragment)this.fragment).navigate(R.id.navigation_buy_signals, null, null);
         break;
      case 1:
         // Patterns open only for a user whose phone number is non-null and is not blank.
         // No user or any other number falls through to the registration screen and warning.
         if (AppGlobals.accessor.getAppUser() != null) {
            // The user is read a second time, and a null from this read throws instead of reaching
            // the registration branch.
            UserApi.User user = AppGlobals.accessor.getAppUser();
            if (user == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            phoneNumber = user.getPhoneNumber();
            if (phoneNumber != null && !StringsKt.isBlank(phoneNumber)) {
               NavHostFragment.findNavController((GeneralSignalsCategoriesFragment)this.fragment).navigate(R.id.navigation_pattern, null, null);
               return;
            }
         }

         // Navigation comes first, then the warning is shown on the fragment's root view, which
         // getRootView requires to be already set.
         NavHostFragment.findNavController((GeneralSignalsCategoriesFragment)this.fragment).navigate(R.id.navigation_register, null, null);
         SnackbarHelper.companion.showWarningLong(GeneralSignalsCategoriesFragment.getRootView((GeneralSignalsCategoriesFragment)this.fragment), "\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0627\u0644\u06af\u0648\u0647\u0627 \u0628\u0627\u06cc\u062f \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0646\u06cc\u062f");
         UiHelper.helper.logEvent("Patterns Register Alert");
         return;
      default:
         // Any type other than 0 or 1 makes the click throw a NullPointerException.
         throw null;
      }

   }

   public ButtonClickListener(int type, Object fragment) {
      this.type = type;
      this.fragment = fragment;
   }
}
