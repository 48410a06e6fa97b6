/*
 * Hosts a full-screen ResSupFragment. onCreate copies the chart id, title and last-trade figures
 * from the launching intent into an argument Bundle with fullscreen set to true, logs the screen,
 * and adds the fragment into frame_fullscreen only on a first creation; after recreation the
 * fragment manager restores the existing fragment.
 */
package ir.pelnevik.bourse.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ir.pelnevik.bourse.R;

import app.chart.UiHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public final class ChartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow in the action bar; this is skipped when the theme provides no
            // support action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Bundle args = new Bundle();
        args.putBoolean("fullscreen", true);
        // A missing string extra is stored as null. A missing int extra is stored as 0, and
        // last_vol as 0L, so the fragment cannot tell a zero value from an absent one.
        args.putString("id", getIntent().getStringExtra("id"));
        args.putString("title", getIntent().getStringExtra("title"));
        args.putString("last_date", getIntent().getStringExtra("last_date"));
        args.putInt("last_ltp", getIntent().getIntExtra("last_ltp", 0));
        args.putInt("last_op", getIntent().getIntExtra("last_op", 0));
        args.putInt("last_lp", getIntent().getIntExtra("last_lp", 0));
        args.putInt("last_hp", getIntent().getIntExtra("last_hp", 0));
        args.putLong("last_vol", getIntent().getLongExtra("last_vol", 0L));

        UiHelper.Helper helper = UiHelper.helper;
        // Runs before the savedInstanceState check, so the event is also logged on each
        // recreation, such as a rotation.
        helper.logEvent("Fullscreen Resistance Support Chart");

        // A recreated activity gets its chart fragment back from the saved state.
        if (savedInstanceState != null)
            return;
        Fragment chartFragment = new ResSupFragment();
        chartFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the fragment be found again with findFragmentByTag. commit() schedules the
        // transaction asynchronously instead of running it at once.
        fragmentTransaction.add(R.id.frame_fullscreen, chartFragment, "ResSupFragment");
        fragmentTransaction.commit();
    }

}
