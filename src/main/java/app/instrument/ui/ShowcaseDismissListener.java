package app.instrument.ui;

import android.content.SharedPreferences;
import android.view.View;

import app.ui.listener.OnViewClickListener;

public final class ShowcaseDismissListener implements OnViewClickListener {

    /**
     * The preferences that receive the showcase flag.
     */
    public final SharedPreferences p;

    public ShowcaseDismissListener(SharedPreferences preferences) {
        p = preferences;
    }

    @Override
    public final void onViewClick(View view) {
        // The key must match wherever this showcase flag is read. apply() writes asynchronously.
        p.edit().putBoolean("showcase_btn_ressup", true).apply();
    }
}
