/*
 * Chains a second onboarding guide onto the signal categories screen. When the guide this listener
 * is attached to is dismissed, it saves the showcase_btn_old_signals preference as true. It then
 * builds and shows a GuideView that points at the btn_patterns button, uses the font from
 * App.Companion.getFontPersian and can be dismissed by touching anywhere. Dismissing that second
 * guide calls setupDrawerListener on the host activity, but only if the host is a MainActivity;
 * otherwise nothing further happens.
 */
package app.signal;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.chart.ViewIds;

import ir.pelnevik.bourse.App;
import ir.pelnevik.bourse.MainActivity;
import ir.pelnevik.bourse.ui.signal.GeneralSignalsCategoriesFragment;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public final class OldSignalsShowcaseListener implements GuideListener {
    public final GeneralSignalsCategoriesFragment fragment;
    public final SharedPreferences preferences;

    @java.lang.Override()
    public final void onDismiss(final android.view.View view) {
        // apply() saves in the background and returns at once; the flag is written before the
        // second guide is built, so it is kept even if showing that guide fails.
        preferences.edit().putBoolean("showcase_btn_old_signals", true).apply();
        GuideView.Builder builder = new GuideView.Builder(fragment.getContext());
        builder.setTitle("\u062c\u0633\u062a\u062c\u0648\u06cc \u0627\u0644\u06af\u0648\u0647\u0627");
        builder.setContentText("\u062f\u0631 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0627\u0644\u06af\u0648\u0647\u0627\u06cc \u0645\u062e\u062a\u0644\u0641 \u0628\u0648\u0631\u0633\u06cc \u0645\u0627\u0646\u0646\u062f \u0627\u0644\u06af\u0648\u06cc \u067e\u0631\u0686\u0645 \u0648 \u0645\u062b\u0644\u062b \u0631\u0627 \u0628\u0631 \u0631\u0648\u06cc \u0646\u0645\u0648\u062f\u0627\u0631 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f");
        builder.setGravity(Gravity.auto);
        builder.setDismissType(DismissType.anywhere);
        // The guide is anchored to the btn_patterns view, and the cast requires that view to be a
        // Button.
        builder.setTargetView((Button) GeneralSignalsCategoriesFragment.getRootView(fragment).findViewById(ViewIds.btn_patterns));
        builder.setContentTextSize(12);
        builder.setTitleTextSize(14);
        builder.setContentTypeFace(App.Companion.getFontPersian());
        builder.setTitleTypeFace(App.Companion.getFontPersian());
        builder.setGuideListener(new GuideListener() {
                                  @java.lang.Override()
                                  public final void onDismiss(final android.view.View view) {
                                      // getActivity() can return null or another activity type;
                                      // the instanceof test turns both cases into null, so
                                      // setupDrawerListener runs only on a MainActivity host.
                                      FragmentActivity host = fragment.getActivity();
                                      MainActivity activity = (MainActivity) ((host instanceof MainActivity) ? host : null);
                                      if (activity != null) {
                                          activity.setupDrawerListener();
                                      }
                                  }
                              });
        // Because this runs inside the first guide's onDismiss, the second guide appears right
        // after the first one closes.
        builder.build().show();
    }

    //region Instantiator
    public OldSignalsShowcaseListener(GeneralSignalsCategoriesFragment fragment, SharedPreferences preferences) {
        super();
        this.fragment = fragment;
        this.preferences = preferences;
    }
    //endregion
}
