/*
 * Robolectric tests of MainActivity's shell: start-up guest registration, the bottom tabs and side
 * drawer, the what's-new and rating prompts, double-back exit, store and share intents,
 * server-driven maintenance and update dialogs, logout, and the retry rules for a failed
 * registration. The prompts keep their state in default SharedPreferences under "changes" and
 * "rate2". Tests seed those keys, or set flags on `server`, before startMain so that start-up sees
 * them. Dialogs, toasts, the package manager and connectivity are read or altered through
 * Robolectric shadows.
 */
package ir.pelnevik.bourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chart.AppGlobals;
import app.chart.PrefsHolder;
import stubserver.StubServer;

public class ShellTest extends AppTestBase {

    @Test
    public void startsFromAppRegistersAGuestAndShowsTheShell() {
        MainActivity activity = startMain().get();
        // the toolbar shows the start destination's label
        assertEquals(nav(activity).getCurrentDestination().getLabel().toString(),
                activity.getSupportActionBar().getTitle().toString());
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(4, tabs.size());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.side_nav_view)).getMenu();
        // A guest sees "register" in the drawer, while "logout" is hidden.
        assertTrue(drawer.findItem(R.id.navigation_register).isVisible());
        assertFalse(drawer.findItem(R.id.navigation_logout).isVisible());
        View header = ((NavigationView) activity.findViewById(R.id.side_nav_view)).getHeaderView(0);
        assertEquals("کاربر مهمان", ((TextView) header.findViewById(app.chart.ViewIds.txt_username)).getText().toString());
        // Start-up stores a non-empty token, and the server knows a user with that token.
        String token = PrefsHolder.accessor.getToken();
        assertTrue(token.length() > 0);
        assertNotNull(server.users.userByToken(token));
        // the unseen counts of the seeded inbox and FAQ items show on the drawer counters
        waitUntil(() -> drawer.findItem(R.id.navigation_inbox).getActionView().getVisibility() == View.VISIBLE);
        String inboxCount = ((TextView) drawer.findItem(R.id.navigation_inbox).getActionView().findViewById(R.id.txt_count)).getText().toString();
        assertTrue(Integer.parseInt(inboxCount) > 0);
    }

    @Test
    public void aDrawerItemNavigatesAndBackClosesTheDrawer() {
        MainActivity activity = startMain().get();
        RTLDrawerLayout drawer = openDrawer(activity);
        NavigationView side = activity.findViewById(R.id.side_nav_view);
        // The menu handler is called directly, as a tap on the drawer item would.
        activity.onNavigationItemSelected(side.getMenu().findItem(R.id.navigation_about));
        idle();
        assertEquals(R.id.navigation_about, nav(activity).getCurrentDestination().getId());
        openDrawer(activity);
        // With the drawer open, back closes the drawer instead of leaving the about screen.
        activity.onBackPressed();
        // the drawer slides shut as frames are drawn
        for (int i = 0; i < 50 && drawer.isDrawerOpen(GravityCompat.END); i++) {
            idle(20);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(R.id.navigation_about, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void whatsNewShowsOnlyForAnOlderStoredVersion() {
        // A stored value of 11 brings up the dialog. Afterwards the stored value is 12, so the
        // dialog will not show again.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("changes", 11).apply();
        startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btn_close));
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("changes", 0));
    }

    @Test
    public void whatsNewIsNotShownOnAFreshInstall() {
        startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no stored value there is either no dialog at all, or one without the what's-new
        // close button.
        assertTrue(dialog == null || dialog.findViewById(R.id.btn_close) == null);
    }

    @Test
    public void doubleBackExitsAndTheRatingPromptIsOfferedOnce() {
        // With "rate2" at 3, the first back press both shows the exit toast and offers the rating
        // prompt.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("rate2", 3).apply();
        MainActivity activity = startMain().get();
        activity.onBackPressed();
        assertEquals("برای خروج از برنامه دوباره کلید بازگشت را بزنید", ShadowToast.getTextOfLatestToast());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("آیا مایل هستید برای حمایت از برنامه به آن ستاره بدهید؟", dialogText(prompt));
        // -1 is stored after the prompt is shown, so it is offered only once.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("rate2", 0));
        prompt.dismiss();
        // Dismissing the prompt leaves the activity running. The second back press, inside the
        // exit window, finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackWindowClosesAfterTwoSeconds() {
        MainActivity activity = startMain().get();
        activity.onBackPressed();
        // 2100 ms goes past the two-second window, so the next press starts a new window instead
        // of exiting.
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Here two presses from no stored value leave "rate2" at 2.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("rate2", 0));
    }

    @Test
    public void rateOpensTheStoreOrSaysItIsMissing() {
        MainActivity activity = startMain().get();
        NavigationView side = activity.findViewById(R.id.side_nav_view);
        activity.onNavigationItemSelected(side.getMenu().findItem(R.id.navigation_rate));
        // With no activity resolving the market intent, a message dialog appears instead.
        assertEquals("برنامه پلی استور نصب نیست!", dialogText(ShadowDialog.getLatestDialog()));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ir.pelnevik.bourse"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a resolver for that exact market URI makes the next rate tap start an
        // activity with the same data.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.onNavigationItemSelected(side.getMenu().findItem(R.id.navigation_rate));
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());

        activity.onNavigationItemSelected(side.getMenu().findItem(R.id.navigation_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser; the actual share intent travels inside it as EXTRA_INTENT, and
        // its text carries the package's store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=ir.pelnevik.bourse"));
    }

    @Test
    public void maintenanceShowsTheServersMessage() {
        // The maintenance flag and message are set before start-up, so the first status check
        // returns them.
        server.setMaintenance(true, "در حال بروزرسانی");
        MainActivity activity = startMain().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("در حال بروزرسانی", dialogText(dialog));
        // The loading view stays visible behind the dialog, and closing the dialog finishes the
        // activity.
        assertEquals(View.VISIBLE, activity.findViewById(app.chart.ViewIds.loading).getVisibility());
        dialog.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerVersionOffersAnUpdateForcedOrNot() {
        server.setVersion(13, "force");
        startMain();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(forced).startsWith("برای ادامه کار حتماً"));
        // A forced update dialog cannot be cancelled.
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        // Version 12 with "force" shows no update dialog, while 13 in the test above does.
        server.setVersion(12, "force");
        startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || dialog.findViewById(R.id.btn_confirm) == null);
    }

    @Test
    public void logoutRegistersANewGuest() {
        MainActivity activity = startMain().get();
        String first = PrefsHolder.accessor.getToken();
        NavigationView side = activity.findViewById(R.id.side_nav_view);
        activity.onNavigationItemSelected(side.getMenu().findItem(R.id.navigation_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("آیا می خواهید از حساب کاربری خود خارج شوید؟", dialogText(confirm));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Logout registers a new guest; the wait passes once a different, non-empty token is
        // stored.
        waitUntil(() -> PrefsHolder.accessor.getToken().length() > 0 && !PrefsHolder.accessor.getToken().equals(first));
        assertNotEquals(first, AppGlobals.accessor.getAppUser().getToken());
        assertNotNull(server.users.userByToken(PrefsHolder.accessor.getToken()));
    }

    @Test
    public void aFailedRegistrationIsRetriedEveryFiveSeconds() throws Exception {
        int port = server.port();
        server.stop();
        // Built without startMain because the server is down, so registration fails.
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // Thread.sleep gives the request's thread real time to fail, because idle() only advances
        // the looper clock. The later idle() runs the failure callback.
        Thread.sleep(300);
        idle();
        assertNull(AppGlobals.accessor.getAppUser());
        server = StubServer.start(port);
        // Advancing the clock five seconds reaches the next retry, which now succeeds against the
        // restarted server.
        idle(5000);
        waitUntil(() -> AppGlobals.accessor.getAppUser() != null);
    }

    @Test
    public void aStoppedAppRetriesNoRegistrationUntilItStartsAgain() throws Exception {
        int port = server.port();
        server.stop();
        org.robolectric.android.controller.ActivityController<MainActivity> controller;
        // a server that takes the registration and never answers; it fails once the app is stopped
        try (java.net.ServerSocket silent = new java.net.ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
            controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause().stop();
        }
        idle(100);
        Thread.sleep(300);
        idle();
        server = StubServer.start(port);
        // 15 seconds covers three five-second windows; the user stays null, so no retry ran while
        // the app was stopped.
        idle(15000);
        Thread.sleep(300);
        idle();
        assertNull(AppGlobals.accessor.getAppUser());
        // Starting and resuming again brings a retry within five seconds.
        controller.start().resume();
        idle(5000);
        waitUntil(() -> AppGlobals.accessor.getAppUser() != null);
    }

    @Test
    public void offlineShowsTheNoInternetSnackbarAndToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline from start-up.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = startMain().get();
        // The no-internet text is found somewhere on the window, which is where the snackbar
        // shows.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("اتصال به اینترنت برقرار نیست!"));
        // the interceptor posts the no-internet toast to the main thread
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
