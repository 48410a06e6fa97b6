package ir.pelnevik.bourse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.provider.FirebaseInitProvider;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chart.AppGlobals;
import stubserver.StubServer;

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
        AppGlobals.ipoState = null;
        AppGlobals.config = null;
        AppGlobals.serverDate = null;
        AppGlobals.messages = new ArrayList<>();
        AppGlobals.loaded = false;
        AppGlobals.marketOpen = false;
    }

    @After
    public void stopServer() {
        server.stop();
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
        waitUntil(() -> AppGlobals.accessor.getIpoState() != null);
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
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
