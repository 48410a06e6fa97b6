package ir.pelnevik.bourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import app.chart.AppGlobals;
import app.chart.PrefsHolder;

public class ShellTest extends AppTestBase {

    @Test
    public void startsFromAppAndRegistersAGuest() {
        MainActivity activity = startMain().get();
        // the toolbar shows the start destination's label
        assertEquals(androidx.navigation.Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getLabel().toString(),
                activity.getSupportActionBar().getTitle().toString());
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(4, tabs.size());
        String token = PrefsHolder.accessor.getToken();
        assertTrue(token.length() > 0);
        assertEquals(token, AppGlobals.accessor.getIpoState().getToken());
    }
}
