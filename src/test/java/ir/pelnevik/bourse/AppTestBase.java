package ir.pelnevik.bourse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chart.AppGlobals;
import app.chart.PrefsHolder;
import stubserver.StubServer;
import stubserver.UsersArea;

/**
 * The shared set-up of the tests: the stand-in server on a free loopback port, the app pointed at
 * it, the manifest's content providers installed as the host would, and the app's globals reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.TextToastShadow.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        installProviders();
        AppGlobals.appUser = null;
        AppGlobals.config = null;
        AppGlobals.serverDate = null;
        AppGlobals.watcherList = new ArrayList<>();
        AppGlobals.loaded = false;
        AppGlobals.marketOpen = false;
        // A new process starts with no snackbar queued; this JVM keeps Material's manager between tests.
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    @After
    public void stopServer() {
        // As a live process would: requests in flight end, and their callbacks run, while this
        // test's app is still there, not in the next test's set-up.
        waitUntil(() -> !requestInFlight());
        server.stop();
    }

    private static boolean requestInFlight() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("okhttp3.RealCall$AsyncCall") || frame.getClassName().startsWith("com.squareup.picasso.BitmapHunter")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Toasts as the device gives them to an app that targets SDK 29: with their view
     * (transient_notification), which the app's toasts style. Robolectric's toasts have none.
     */
    @Implements(Toast.class)
    public static class TextToastShadow extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            View view = LayoutInflater.from(context).inflate(Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            toast.setView(view);
            return toast;
        }
    }

    /** What the host would do: install the manifest's content providers. */
    static void installProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ir.pelnevik.bourse.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.pelnevik.bourse.com.squareup.picasso");
    }

    protected ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> AppGlobals.accessor.getAppUser() != null);
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        waitUntil(0, condition);
    }

    /** Like waitUntil, but lets the main looper's clock run on (delayed posts, animations) in 50 ms steps. */
    protected static void settle(Callable<Boolean> condition) {
        waitUntil(50, condition);
    }

    private static void waitUntil(long stepMillis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle(stepMillis);
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock moved on by millis. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** The fragment the nav host shows now. */
    protected static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the destination is current and its own fragment shows its view, and returns that fragment. */
    protected static Fragment shown(MainActivity activity, int destination) {
        waitUntil(() -> {
            Fragment fragment = current(activity);
            return nav(activity).getCurrentDestination().getId() == destination && fragment != null && fragment.getView() != null
                    && fragment.getClass().getName().equals(((FragmentNavigator.Destination) nav(activity).getCurrentDestination()).getClassName());
        });
        return current(activity);
    }

    /** Selects the bottom tab and returns its screen. */
    protected static Fragment tab(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(item);
        return shown(activity, item);
    }

    protected static RTLDrawerLayout openDrawer(MainActivity activity) {
        RTLDrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        idle();
        return drawer;
    }

    /** Taps the drawer item and returns the screen it opens. */
    protected static Fragment openDrawerItem(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.side_nav_view)).getMenu().performIdentifierAction(item, 0);
        return shown(activity, item);
    }

    /**
     * Makes the started guest a registered user (a member if asked) on the stand-in, as the SMS
     * registration and a purchase do, and lets the app learn it by registering the device again.
     */
    protected UsersArea.User registerOnStandIn(MainActivity activity, boolean member) {
        UsersArea.User user = server.users.userByToken(PrefsHolder.accessor.getToken());
        user.phone = "09120000001";
        if (member) {
            user.membership = new java.util.Date(System.currentTimeMillis() + 30 * 86400000L);
        }
        activity.registerDevice();
        waitUntil(() -> user.phone.equals(AppGlobals.accessor.getAppUser().getPhoneNumber())
                && AppGlobals.accessor.getAppUser().isMembershipActive() == member);
        return user;
    }

    /** The stand-in's answer at path, asked with the app's token. */
    protected JsonElement get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + PrefsHolder.accessor.getToken());
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the view out on a 1080x1920 screen, as a frame would (recycler views bind their rows). */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A segment of the stand-in segmented control: rows container > row > segment. */
    protected static View segment(ViewGroup control, int row, int column) {
        return ((ViewGroup) ((ViewGroup) control.getChildAt(0)).getChildAt(row)).getChildAt(column);
    }

    /** The message of one of the app's dialogs. */
    protected static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
    }

    /** The shown dialog with this message (the poll dialog may show too). */
    protected static Dialog dialogSaying(String message) {
        List<String> messages = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView text = shown.findViewById(R.id.txt_message);
            if (text != null && text.getText().toString().equals(message)) {
                return shown;
            }
            messages.add(text == null ? null : text.getText().toString());
        }
        throw new AssertionError("no dialog " + message + " in " + messages);
    }

    /** The texts of the snackbars shown in the activity's window, in tree order. */
    protected static List<String> snackbars(Activity activity) {
        List<String> out = new ArrayList<>();
        collectSnackbars(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectSnackbars(View view, List<String> out) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackbars(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of the newest snackbar on the screen, or "". */
    protected static String lastSnackbar(Activity activity) {
        List<String> shown = snackbars(activity);
        return shown.isEmpty() ? "" : shown.get(shown.size() - 1);
    }

    /** Lets the main looper's clock run until a snackbar shows the text. */
    protected static void awaitSnackbar(Activity activity, String text) {
        try {
            settle(() -> snackbars(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no snackbar " + text + " in " + snackbars(activity));
        }
    }

    /** The texts of the shown text views under root, in tree order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
