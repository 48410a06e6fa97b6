/*
 * Records a dismissed showcase guide by setting the showcase_btn_ressup flag to true. apply
 * updates memory at once and writes to disk in the background.
 */
package app.instrument.ui;

import android.content.SharedPreferences;
import android.view.View;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public final class ShowcaseDismissListener implements GuideListener {

    public final SharedPreferences prefs;

    public ShowcaseDismissListener(SharedPreferences preferences) {
        prefs = preferences;
    }

    @Override
    public final void onDismiss(View view) {
        prefs.edit().putBoolean("showcase_btn_ressup", true).apply();
    }
}
