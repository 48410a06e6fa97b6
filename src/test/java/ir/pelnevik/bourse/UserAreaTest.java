/*
 * Robolectric tests that drive MainActivity against the test server object `server` and then check
 * both the screen and the server's user and membership records. Each test starts the activity
 * through startMain or the intent helpers, acts on views found through ViewIds, and lets queued
 * work run with waitUntil or idle before asserting. The static AppGlobals.appUser and PrefsHolder
 * state carries over between starts, so tests set it to null when a start must load the user
 * again. The push tests call MyFirebaseMessagingService directly and read what it posted through
 * the shadow of NotificationManager.
 */
package ir.pelnevik.bourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chart.AppGlobals;
import app.chart.PrefsHolder;
import app.chart.ViewIds;
import stubserver.UsersArea;

/**
 * Registration by phone and SMS code, invite codes, membership and its purchase through the web
 * gateway, push notifications and the deep links they carry into MainActivity.
 */
public class UserAreaTest extends AppTestBase {
    private static final String PHONE = "09121234567";
    // Messages the screens show, written as the code writes them.
    private static final String WRONG_CODE = "\u06a9\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a!";
    private static final String INVITE_INVALID = "\u06a9\u062f \u062f\u0639\u0648\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a!";
    private static final String INVITE_OWN = "\u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u06a9\u062f \u062f\u0639\u0648\u062a \u062e\u0648\u062f\u062a\u0627\u0646 \u0631\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f!";
    private static final String VERIFY_FAILED = "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0639\u062a\u0628\u0627\u0631\u0633\u0646\u062c\u06cc \u062e\u0631\u06cc\u062f!";
    private static final String BOUGHT = "\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f";
    private static final String TOO_EARLY = "\u0647\u0646\u0648\u0632 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 2 \u0631\u0648\u0632 \u0627\u0632 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0644\u06cc \u0634\u0645\u0627 \u0628\u0627\u0642\u06cc\u0645\u0627\u0646\u062f\u0647 \u0627\u0633\u062a!";

    // ---- register ----

    @Test
    public void registersWithPhoneAndTheCodeTheSmsGatewayLogged() {
        MainActivity activity = startMain().get();
        String guestToken = PrefsHolder.accessor.getToken();
        View root = openDrawerItem(activity, R.id.navigation_register).getView();
        // invites are enabled by the server's settings, so the invite field shows
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.edit_invite_code).getVisibility());

        type(root, ViewIds.edit_register_phone, PHONE);
        root.findViewById(ViewIds.btn_register_phone).performClick();
        // The SMS card shows only after the server has accepted the phone, so the code below
        // exists by the time it is read.
        waitUntil(() -> root.findViewById(ViewIds.card_sms).getVisibility() == View.VISIBLE);
        // Reads the code the server logged for this phone rather than one sent to a device.
        String code = server.users.lastSmsCode(PHONE);
        // Five digits matters because the fifth typed digit is what submits the code.
        assertEquals(5, code.length());

        // typing the fifth digit submits the code
        type(root, ViewIds.edit_register_sms, code);
        waitUntil(() -> PHONE.equals(AppGlobals.accessor.getAppUser().getPhoneNumber()));
        UsersArea.User user = server.users.userByToken(PrefsHolder.accessor.getToken());
        assertEquals(PHONE, user.phone);
        assertEquals(guestToken, user.token);
        // After registering, the drawer header shows the phone, the membership item appears and
        // the register item hides.
        NavigationView drawer = activity.findViewById(R.id.side_nav_view);
        assertEquals(PHONE, ((TextView) drawer.getHeaderView(0).findViewById(ViewIds.txt_username)).getText().toString());
        assertTrue(drawer.getMenu().findItem(R.id.navigation_membership).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.navigation_register).isVisible());
        // the screen goes back a second later
        idle(1100);
        // idle(1100) above covers the one-second delay, after which the register screen has popped
        // back to signals.
        assertEquals(R.id.navigation_signals, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void aWrongCodeIsRefusedAndCanBeTypedAgain() {
        MainActivity activity = startMain().get();
        View root = openDrawerItem(activity, R.id.navigation_register).getView();
        type(root, ViewIds.edit_register_phone, PHONE);
        root.findViewById(ViewIds.btn_register_phone).performClick();
        waitUntil(() -> root.findViewById(ViewIds.card_sms).getVisibility() == View.VISIBLE);
        String code = server.users.lastSmsCode(PHONE);
        // Picks a code that surely differs from the real one: 11111 unless the real code is 11111,
        // in which case 22222.
        String wrong = code.equals("11111") ? "22222" : "11111";

        type(root, ViewIds.edit_register_sms, wrong);
        // The field is enabled again once the server has answered the wrong code.
        waitUntil(() -> root.findViewById(ViewIds.edit_register_sms).isEnabled());
        awaitSnackbar(activity, WRONG_CODE);
        // Neither the server record nor the app user gains a phone from a refused code.
        assertNull(server.users.userByToken(PrefsHolder.accessor.getToken()).phone);
        assertNull(AppGlobals.accessor.getAppUser().getPhoneNumber());

        // The same field accepts the real code afterwards, so one wrong try does not lock
        // registration.
        type(root, ViewIds.edit_register_sms, code);
        waitUntil(() -> PHONE.equals(AppGlobals.accessor.getAppUser().getPhoneNumber()));
    }

    @Test
    public void aBadPhoneNumberIsRefusedBeforeAnySms() {
        MainActivity activity = startMain().get();
        View root = openDrawerItem(activity, R.id.navigation_register).getView();
        // Ten digits, one short of PHONE, so the app refuses it before contacting the server.
        type(root, ViewIds.edit_register_phone, "0912123456");
        root.findViewById(ViewIds.btn_register_phone).performClick();
        awaitSnackbar(activity, "شماره وارد شده صحیح نیست!");
        assertEquals(View.GONE, root.findViewById(ViewIds.card_sms).getVisibility());
        // No SMS code logged for this number shows that no request reached the server.
        assertNull(server.users.lastSmsCode("0912123456"));
    }

    @Test
    public void inviteCodeErrorsRestoreTheForm() {
        MainActivity activity = startMain().get();
        View root = openDrawerItem(activity, R.id.navigation_register).getView();
        type(root, ViewIds.edit_register_phone, PHONE);

        // not 8 characters: refused on the device
        type(root, ViewIds.edit_invite_code, "ABC");
        // The phone is already valid, so only the invite code decides the outcome in each step
        // below.
        root.findViewById(ViewIds.btn_register_phone).performClick();
        awaitSnackbar(activity, "کد دعوت وارد شده صحیح نیست!");

        // 8 characters, but nobody's code
        type(root, ViewIds.edit_invite_code, "ZZZZZZZZ");
        root.findViewById(ViewIds.btn_register_phone).performClick();
        awaitSnackbar(activity, INVITE_INVALID);
        // After the server refuses the invite, the phone field, the button and the hidden SMS card
        // are back as they were before the click.
        assertTrue(root.findViewById(ViewIds.edit_register_phone).isEnabled());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.btn_register_phone).getVisibility());
        assertEquals(View.GONE, root.findViewById(ViewIds.card_sms).getVisibility());

        // the user's own code
        UsersArea.User self = server.users.userByToken(PrefsHolder.accessor.getToken());
        // Gives the server record a known code so the typed one matches the user's own.
        self.inviteCode = "OWNCODE1";
        type(root, ViewIds.edit_invite_code, "OWNCODE1");
        root.findViewById(ViewIds.btn_register_phone).performClick();
        awaitSnackbar(activity, INVITE_OWN);
        // None of the three refusals led the server to send an SMS.
        assertNull(server.users.lastSmsCode(PHONE));
    }

    // ---- membership and purchase ----

    @Test
    public void anUnpaidPurchaseIsRefused() {
        MainActivity activity = startMain().get();
        registerOnStandIn(activity, false);
        View root = openDrawerItem(activity, R.id.navigation_membership).getView();
        // Row 0 is the first of the three packages that packages() waits for.
        Intent payment = tapPackage(activity, root, 0);
        String authority = server.membership.lastAuthority();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        // The payment page is the server's base URL plus "pay/" and the authority the server
        // issued for this purchase.
        assertEquals(server.baseUrl() + "pay/" + authority, payment.getDataString());

        // the user comes back from the browser without paying
        shadowOf(activity).receiveResult(payment, Activity.RESULT_CANCELED, null);
        // A cancelled result still asks the server to verify, and the failed check leaves the
        // membership unset on both sides.
        awaitSnackbar(activity, VERIFY_FAILED);
        assertNull(AppGlobals.accessor.getAppUser().getMembership());
        assertNull(server.users.userByToken(PrefsHolder.accessor.getToken()).membership);
        assertEquals("", text(root, ViewIds.txt_membership_date));
    }

    @Test
    public void aPaidPurchaseExtendsTheMembership() {
        MainActivity activity = startMain().get();
        registerOnStandIn(activity, false);
        View root = openDrawerItem(activity, R.id.navigation_membership).getView();
        Intent payment = tapPackage(activity, root, 0);
        // markPaid returns true, which confirms the authority was known to the server before the
        // app checks it.
        assertTrue(server.membership.markPaid(server.membership.lastAuthority()));

        // Taken before the result so the expiry is measured from a moment no later than the
        // purchase.
        long before = System.currentTimeMillis();
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, null);
        awaitSnackbar(activity, BOUGHT);
        Date expiry = server.users.userByToken(PrefsHolder.accessor.getToken()).membership;
        // Integer division rounds down: thirty days after `before`, less a few milliseconds, gives
        // 2,591,999,995 / 86,400,000 = 29, hence the range 29 to 30.
        long days = (expiry.getTime() - before) / 86400000L;
        assertTrue("30 days, got " + days, days >= 29 && days <= 30);
        // The app user holds the same expiry the server stored.
        assertEquals(expiry, AppGlobals.accessor.getAppUser().getMembership());
        assertFalse(text(root, ViewIds.txt_membership_date).isEmpty());
        NavigationView drawer = activity.findViewById(R.id.side_nav_view);
        assertTrue(((TextView) drawer.getHeaderView(0).findViewById(ViewIds.txt_membership_date)).getText().toString().startsWith("اشتراک تا "));
    }

    @Test
    public void renewalIsRefusedWithThreeDaysLeft() {
        MainActivity activity = startMain().get();
        registerOnStandIn(activity, false);
        // Three days is 259,200,000 ms ahead of now, enough to trigger the refusal asserted below.
        Date expiry = new Date(System.currentTimeMillis() + 3 * 86400000L);
        server.users.userByToken(PrefsHolder.accessor.getToken()).membership = expiry;
        // the app is opened again and loads the user with the membership
        activity.finish();
        AppGlobals.appUser = null;
        activity = startMain().get();
        View root = openDrawerItem(activity, R.id.navigation_membership).getView();
        assertFalse(text(root, ViewIds.txt_membership_date).isEmpty());

        RecyclerView list = packages(root);
        list.getChildAt(0).performClick();
        awaitSnackbar(activity, TOO_EARLY);
        // The refusal happens on the device: the server issued no authority and no payment page
        // was opened.
        assertNull(server.membership.lastAuthority());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    // ---- invite code ----

    @Test
    public void theInviteScreenShowsTheUsersOwnCode() {
        MainActivity activity = startMain().get();
        registerOnStandIn(activity, false);
        View membership = openDrawerItem(activity, R.id.navigation_membership).getView();
        assertEquals(View.VISIBLE, membership.findViewById(ViewIds.btn_invite).getVisibility());
        membership.findViewById(ViewIds.btn_invite).performClick();
        View root = shown(activity, R.id.navigation_invite).getView();
        // Both conditions are awaited, since the screen text and the server record are set by
        // separate steps.
        waitUntil(() -> !text(root, ViewIds.txt_invite_code).isEmpty()
                && server.users.userByToken(PrefsHolder.accessor.getToken()).inviteCode != null);
        String code = server.users.userByToken(PrefsHolder.accessor.getToken()).inviteCode;
        // Eight characters, the same length the register screen demands of an invite code.
        assertEquals(8, code.length());
        assertEquals(code, text(root, ViewIds.txt_invite_code));

        root.findViewById(ViewIds.btn_invite_copy).performClick();
        // Copying shows a toast and puts exactly the shown code on the clipboard.
        assertEquals("کد دعوت کپی شد", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- push notifications and deep links ----

    @Test
    public void eachPushKeyPostsANotificationCarryingItsExtras() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String[][] cases = {
                {"instrument_id", "IRO1FLZT0001", "instrument_name", "فلزات"},
                {"buy_signal", "1"},
                {"inbox", "1"},
                {"alert", "قیمت فلزات به 5500 رسید"},
                {"rate", "1"},
        };
        for (String[] keys : cases) {
            // Every case also carries a title and content, so the service has text to post.
            RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                    .addData("title", "عنوان").addData("content", "متن پیام");
            for (int i = 0; i < keys.length; i += 2) {
                message.addData(keys[i], keys[i + 1]);
            }
            // Snapshot before the message so posted() can isolate the one new notification.
            List<Notification> before = shadowOf(manager).getAllNotifications();
            service.onMessageReceived(message.build());
            Notification notification = posted(manager, before);
            // The tap intent must target MainActivity and carry every key of the case as a string
            // extra.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            for (int i = 0; i < keys.length; i += 2) {
                assertEquals(keys[i + 1], tap.getStringExtra(keys[i]));
            }
            // Inbox and alert pushes use the user_inbox channel; instrument, buy signal and rate
            // pushes use user_alarms.
            boolean inbox = keys[0].equals("inbox") || keys[0].equals("alert");
            assertEquals(inbox ? "user_inbox" : "user_alarms", notification.getChannelId());
        }
    }

    @Test
    public void aNotificationPayloadGivesTheTextAndAPushWithoutTextShowsNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message is built from a bundle in notification-payload form instead of plain data
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "پیام جدید");
        bundle.putString("gcm.n.body", "یک پیام در صندوق شما است");
        bundle.putString("inbox", "1");
        service.onMessageReceived(new RemoteMessage(bundle));
        Notification notification = posted(manager, new ArrayList<>());
        // The posted text is the payload's title and body joined by one space.
        assertEquals("پیام جدید یک پیام در صندوق شما است", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("1", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("inbox"));

        // Moves the clock on so a second notification would not reuse the first one's id.
        pause();
        int before = shadowOf(manager).size();
        // A title with no content posts nothing, so the count stays the same.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("buy_signal", "1").addData("title", "عنوان").build());
        assertEquals(before, shadowOf(manager).size());
    }

    @Test
    public void aNewPushTokenIsSavedAndSentWithTheNextRegistration() {
        // Cleared so the service's write and the later start both go through freshly loaded prefs.
        PrefsHolder.prefs = null;
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("push-token-1");
        assertEquals("push-token-1", PrefsHolder.accessor.getFirebaseToken());

        startMain();
        // The token saved by onNewToken reaches the server when startMain registers.
        assertEquals("push-token-1", server.users.userByToken(PrefsHolder.accessor.getToken()).firebaseToken);
    }

    @Test
    public void deepLinksLandOnTheirDestinations() {
        // The instrument link passes its id and name as the destination's arguments under "id" and
        // "title".
        MainActivity activity = startWith("instrument_id", "IRO1FLZT0001", "instrument_name", "فلزات");
        Bundle args = shown(activity, R.id.navigation_instrument).getArguments();
        assertEquals("IRO1FLZT0001", args.getString("id"));
        assertEquals("فلزات", args.getString("title"));

        shown(startWith("buy_signal", "1"), R.id.navigation_buy_signals);
        shown(startWith("inbox", "1"), R.id.navigation_inbox);
    }

    @Test
    public void alertAndRateLinksOpenTheirDialogs() {
        MainActivity activity = startWith("alert", "قیمت فلزات به 5500 رسید");
        Dialog dialog = dialogSaying("قیمت فلزات به 5500 رسید");
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The alert opens a dialog that cannot be cancelled, while navigation stays on the signals
        // screen.
        assertEquals(R.id.navigation_signals, nav(activity).getCurrentDestination().getId());

        // no store app here, so the rate link says so
        ShadowDialog.reset();
        startWith("rate", "1");
        assertTrue(dialogSaying("برنامه پلی استور نصب نیست!").isShowing());
    }

    @Test
    public void aLinkReachesTheOpenAppThroughOnNewIntent() {
        // No extras, so the app opens on its normal first screen.
        ActivityController<MainActivity> controller = startControllerWith();
        // newIntent delivers the link to the running activity instead of starting a new one.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("inbox", "1"));
        shown(controller.get(), R.id.navigation_inbox);
    }

    // ---- helpers ----

    /** Starts MainActivity from a notification tap with these string extras. */
    private MainActivity startWith(String... extras) {
        return startControllerWith(extras).get();
    }

    /**
     * Extras come in key and value pairs; an odd count makes extras[i + 1] run past the array end.
     */
    private ActivityController<MainActivity> startControllerWith(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        AppGlobals.appUser = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitUntil(() -> AppGlobals.accessor.getAppUser() != null);
        return controller;
    }

    /** Waits for the packages, taps one and returns the payment page the app opened. */
    private static Intent tapPackage(MainActivity activity, View root, int row) {
        RecyclerView list = packages(root);
        list.getChildAt(row).performClick();
        // peek waits without consuming; the get below then takes the intent off the queue.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static RecyclerView packages(View root) {
        RecyclerView list = root.findViewById(ViewIds.recycler_membership_packages);
        // Waits until the adapter holds exactly three packages from the server.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // RecyclerView makes child views only during layout, so without it getChildAt would return
        // null.
        layout(list);
        assertEquals(3, list.getChildCount());
        return list;
    }

    private static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // setText fires the field's watchers, which is how the fifth SMS digit submits; idle then
        // runs what they queued.
        field.setText(text);
        idle();
    }

    /** The one notification posted since before; ids come from the clock, so pushes are apart. */
    private static Notification posted(NotificationManager manager, List<Notification> before) {
        // Copied because removeAll must not change the shadow's own list; removal matches
        // notifications by equals.
        List<Notification> now = new ArrayList<>(shadowOf(manager).getAllNotifications());
        now.removeAll(before);
        assertEquals(1, now.size());
        // Advances time so the next push in the same test gets a different id.
        pause();
        return now.get(0);
    }

    private static void pause() {
        // Moves Robolectric's clock 10 ms and sleeps 5 ms of real time, so both clocks move
        // between pushes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
