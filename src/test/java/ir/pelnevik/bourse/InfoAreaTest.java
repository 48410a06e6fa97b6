/*
 * Drives the inbox, FAQ, contact, about and poll screens of MainActivity under Robolectric, each
 * test opening a screen from the drawer and checking both the views and what the server now holds.
 * Row lookups, inbox segment lookups and the served() re-fetch back these checks. Requests finish
 * asynchronously, so server-side and list-size checks poll with waitUntil instead of asserting at
 * once. Order matters: a segment tap is checked only after the list has loaded, or after a retry
 * has reloaded it.
 */
package ir.pelnevik.bourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chart.AppGlobals;
import app.chart.PrefsHolder;
import app.chart.ViewIds;
import ir.pelnevik.bourse.ui.FAQFragment;
import ir.pelnevik.bourse.ui.InboxFragment;

/** Inbox, FAQ, contact form, about and the poll dialog, driven from the drawer. */
public class InfoAreaTest extends AppTestBase {

    /**
     * Set at the start of each test; JUnit makes a new instance per test, so nothing carries over
     * between tests.
     */
    private MainActivity activity;

    /**
     * Looks only at the children the RecyclerView has laid out, so a row that has scrolled out of
     * view is not found.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text in the list, so a wrong title shows what was there
        // instead.
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    /** The inbox's segment at index. */
    private static ViewGroup segment(View root, int index) {
        // Passes 0 to the three-argument overload for the segment at index; the result is cast to
        // ViewGroup because its first child holds the label.
        return (ViewGroup) segment((ViewGroup) root.findViewById(R.id.segmented_inbox), 0, index);
    }

    /** The label of the inbox's segment at index. */
    private static String label(View root, int index) {
        // Tests read the unseen count from this label's suffix, e.g. "(2)".
        return ((TextView) segment(root, index).getChildAt(0)).getText().toString();
    }

    /** The user's item with this id, as the stand-in serves it now. */
    private JsonObject served(String path, String id) throws Exception {
        // The body is either a bare array or an object whose "inbox" member is the array; the loop
        // below accepts both shapes.
        JsonElement body = get(path);
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : body.getAsJsonObject().getAsJsonArray("inbox")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        // The message is just the missing id.
        throw new AssertionError(id);
    }

    @Test
    public void inboxListsFiltersBySegmentAndVoteToggles() throws Exception {
        // The controller is kept so the screen can be paused and resumed further down.
        ActivityController<MainActivity> controller = startMain();
        activity = controller.get();
        // Registers the user with true; without this registration, as in
        // membersOnlyVoteIsHiddenForNonMembers, the vote control stays gone.
        registerOnStandIn(activity, true);
        // The counter is the action view of the drawer's inbox item; waiting for it to show means
        // the unseen count arrived before the screen opens.
        View counter = ((NavigationView) activity.findViewById(R.id.side_nav_view)).getMenu().findItem(R.id.navigation_inbox).getActionView();
        waitUntil(() -> counter.getVisibility() == View.VISIBLE);
        View root = openDrawerItem(activity, R.id.navigation_inbox).getView();
        RecyclerView list = root.findViewById(R.id.recycler_inbox);
        // The default public segment holds two messages.
        waitUntil(() -> list.getChildCount() == 2);
        // public is the default segment; unseen counts label every segment that has any
        assertTrue(label(root, 2).endsWith("(2)"));
        assertTrue(label(root, 1).endsWith("(1)"));
        row(list, "ساعت کار بازار");
        row(list, "امکان جدید: دیده بان");
        // segments still filter after the screen was paused and resumed
        controller.pause().resume();
        // Segment 0 has no messages, so the list empties.
        segment(root, 0).performClick();
        waitUntil(() -> list.getChildCount() == 0);

        segment(root, 1).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        View item = row(list, "آشنایی با حمایت و مقاومت");
        // The arrow expands the row, which reveals the vote control.
        item.findViewById(R.id.img_arrow).performClick();
        VoteComponent vote = item.findViewById(R.id.vote);
        assertEquals(View.VISIBLE, vote.getVisibility());
        vote.findViewById(R.id.img_up).performClick();
        // The first tap raises the up count from 12 to 13 and the second returns it to 12, so the
        // up arrow toggles the vote.
        assertEquals("13", ((TextView) vote.findViewById(R.id.txt_vote_up_count)).getText().toString());
        // served() re-fetches on every poll, so the wait ends once the server records the vote as
        // 1; the second tap below takes it back to 0.
        waitUntil(() -> served("v1/inbox", "i2").get("vote").getAsInt() == 1);
        assertEquals(13, served("v1/inbox", "i2").get("vote_up_count").getAsInt());

        vote.findViewById(R.id.img_up).performClick();
        assertEquals("12", ((TextView) vote.findViewById(R.id.txt_vote_up_count)).getText().toString());
        waitUntil(() -> served("v1/inbox", "i2").get("vote").getAsInt() == 0);
        assertEquals(12, served("v1/inbox", "i2").get("vote_up_count").getAsInt());

        // leaving the inbox after a load clears its drawer counter
        activity.onBackPressed();
        waitUntil(() -> !(current(activity) instanceof InboxFragment));
        // Only the counter's visibility is checked after the back press has left the inbox.
        assertEquals(View.GONE, counter.getVisibility());
    }

    @Test
    public void membersOnlyVoteIsHiddenForNonMembers() {
        // No registration here, so the vote control must stay hidden.
        activity = startMain().get();
        View root = openDrawerItem(activity, R.id.navigation_inbox).getView();
        RecyclerView list = root.findViewById(R.id.recycler_inbox);
        waitUntil(() -> list.getChildCount() == 2);
        segment(root, 1).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        View item = row(list, "آشنایی با حمایت و مقاومت");
        item.findViewById(R.id.img_arrow).performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.linear_question).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.linear_links).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.vote).getVisibility());

        // the expanded row, given a plain message, keeps no arrow and no toggle of the other item
        RecyclerView.ViewHolder holder = list.getChildViewHolder(item);
        // Keeps the model of the expanded item before the segment switch replaces the adapter's
        // data.
        app.api.InboxApi.Inbox expanded = ((app.adapters.InboxAdapter) list.getAdapter()).getMyDataset().get(0);
        segment(root, 2).performClick();
        waitUntil(() -> list.getChildCount() == 2);
        // Rebinding the old holder to position 0 of the public segment imitates recycling; that
        // message has no arrow.
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, item.findViewById(R.id.img_arrow).getVisibility());
        item.findViewById(R.id.txt_message).performClick();
        // Tapping the other message must not clear the earlier item's selected flag.
        assertTrue(expanded.getSelected());
    }

    @Test
    public void aSegmentTappedBeforeTheInboxLoadedIsShownOnRetry() throws Exception {
        activity = startMain().get();
        // the stand-in refuses the inbox to a token it does not know
        String token = PrefsHolder.accessor.getToken();
        // The server refuses the inbox to this token, so the screen shows its error view.
        PrefsHolder.accessor.saveToken("unknown");
        View root = openDrawerItem(activity, R.id.navigation_inbox).getView();
        waitUntil(() -> root.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // The segment is tapped while the list is in the error state and has no data.
        segment(root, 1).performClick();
        // Restored before the retry so the reload succeeds.
        PrefsHolder.accessor.saveToken(token);
        root.findViewById(R.id.error).findViewById(R.id.btn_retry).performClick();
        RecyclerView list = root.findViewById(R.id.recycler_inbox);
        // After the retry the list shows segment 1's single message, not the default segment's
        // two.
        waitUntil(() -> list.getChildCount() == 1);
        row(list, "آشنایی با حمایت و مقاومت");
    }

    @Test
    public void faqAnswerVoteAndNewQuestion() throws Exception {
        activity = startMain().get();
        // Same drawer-counter check as the inbox, for the FAQ item.
        View counter = ((NavigationView) activity.findViewById(R.id.side_nav_view)).getMenu().findItem(R.id.navigation_faq).getActionView();
        waitUntil(() -> counter.getVisibility() == View.VISIBLE);
        View root = openDrawerItem(activity, R.id.navigation_faq).getView();
        RecyclerView list = root.findViewById(R.id.recycler_faq);
        waitUntil(() -> list.getChildCount() == 2);
        View item = row(list, "سیگنال خرید چگونه محاسبه می شود؟");
        // Tapping the question opens its answer.
        item.findViewById(R.id.txt_question).performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.linear_answer).getVisibility());
        // the open row, bound to another question, shows it closed
        int position = list.getChildAdapterPosition(item);
        // With exactly two rows, 1 - position maps 0 to 1 and 1 to 0; the answer must show closed,
        // so the open state follows the item, not the holder.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(item), 1 - position);
        assertEquals(View.GONE, item.findViewById(R.id.linear_answer).getVisibility());
        list.getAdapter().bindViewHolder(list.getChildViewHolder(item), position);
        item.findViewById(R.id.txt_question).performClick();
        // A down vote on the answer raises its down count to 2 and sets the server's vote_answer
        // to -1.
        item.findViewById(R.id.vote_answer).findViewById(R.id.img_down).performClick();
        assertEquals("2", ((TextView) item.findViewById(R.id.vote_answer).findViewById(R.id.txt_vote_down_count)).getText().toString());
        waitUntil(() -> served("v1/faq", "f1").get("vote_answer").getAsInt() == -1);
        assertEquals(2, served("v1/faq", "f1").get("vote_down_count_answer").getAsInt());

        // Opens the new-question form.
        root.findViewById(R.id.btn_faq_new).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_faq_question).getVisibility());
        EditText question = root.findViewById(R.id.edit_question);
        question.setText("الگوی سر و شانه چیست؟");
        root.findViewById(R.id.btn_faq_send).performClick();
        // faqQuestionCount is the number of questions the server has received.
        waitUntil(() -> server.inbox.faqQuestionCount() == 1);
        waitUntil(() -> root.findViewById(R.id.linear_faq_question).getVisibility() == View.GONE);
        // After a successful send the field is cleared, the form hidden and the new-question
        // button shown again.
        assertEquals("", question.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_faq_new).getVisibility());
        waitUntil(() -> lastSnackbar(activity).equals("سوال شما با موفقیت ارسال شد"));

        // leaving the FAQ after a load clears its drawer counter
        activity.onBackPressed();
        waitUntil(() -> !(current(activity) instanceof FAQFragment));
        assertEquals(View.GONE, counter.getVisibility());
    }

    @Test
    public void emptyQuestionIsRefused() {
        activity = startMain().get();
        View root = openDrawerItem(activity, R.id.navigation_faq).getView();
        waitUntil(() -> root.findViewById(R.id.linear_faq_new).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.btn_faq_new).performClick();
        ((EditText) root.findViewById(R.id.edit_question)).setText("   ");
        root.findViewById(R.id.btn_faq_send).performClick();
        // The refusal shows a snackbar ending in "!", the loading view stays hidden and no
        // question reaches the server.
        waitUntil(() -> lastSnackbar(activity).endsWith("!"));
        assertEquals(View.GONE, root.findViewById(R.id.loading).getVisibility());
        assertEquals(0, server.inbox.faqQuestionCount());
    }

    @Test
    public void contactIsSentAndEmptyMessageRefused() {
        activity = startMain().get();
        View root = openDrawerItem(activity, R.id.navigation_contact).getView();
        ((EditText) root.findViewById(R.id.edit_name)).setText("Sara");
        // A name alone is refused and the name is kept in its field.
        root.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> lastSnackbar(activity).endsWith("!"));
        assertEquals(0, server.inbox.contactCount());
        assertEquals("Sara", ((EditText) root.findViewById(R.id.edit_name)).getText().toString());

        ((EditText) root.findViewById(R.id.edit_email)).setText("sara@mail.example");
        ((EditText) root.findViewById(R.id.edit_message)).setText(" سلام ");
        // A message with only surrounding spaces is not blank, so this send is accepted.
        root.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> server.inbox.contactCount() == 1);
        waitUntil(() -> lastSnackbar(activity).equals("پیام شما با موفقیت ارسال شد"));
        // After success the name and message are cleared; the email field is not checked.
        assertEquals("", ((EditText) root.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("", ((EditText) root.findViewById(R.id.edit_message)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void pollIsAnsweredAndNotOfferedAgain() throws Exception {
        // one earlier open of the app: the poll is not offered on the very first one
        PrefsHolder.accessor.init(RuntimeEnvironment.getApplication());
        PrefsHolder.accessor.incrementOpenCount();
        activity = startMain().get();
        // The dialog appears asynchronously after the start.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("نظرسنجی", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());

        // Confirming with no answer chosen shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("هنوز نظرسنجی را کامل نکرده اید!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ViewGroup options = dialog.findViewById(ViewIds.linear_options);
        // Each option row wraps its RadioButton as its first child.
        RadioButton first = (RadioButton) ((ViewGroup) options.getChildAt(0)).getChildAt(0);
        first.setChecked(true);
        // the rate option opens the store
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ir.pelnevik.bourse"));
        // A resolvable activity is registered for the store intent so the package manager can
        // match it when the dialog starts it.
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        storeApp.activityInfo.applicationInfo = new ApplicationInfo();
        storeApp.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        ((CheckBox) options.getChildAt(options.getChildCount() - 1)).setChecked(true);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("با سپاس از شرکت شما در نظرسنجی", ShadowToast.getTextOfLatestToast());
        // The started activity carries the store intent's data.
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // The server counts five recorded answers for this submission.
        waitUntil(() -> server.inbox.pollAnswerCount() == 5);

        // the stand-in no longer offers the answered poll, and the next open shows none
        assertFalse(get("v1/poll").getAsJsonObject().has("poll"));
        // Dialog count before the second start; it must not grow.
        int shown = ShadowDialog.getShownDialogs().size();
        // Clears the global user so the second start does not reuse the one loaded by the first.
        AppGlobals.appUser = null;
        startMain();
        // One real second of idling, since a dialog that never appears gives waitUntil nothing to
        // wait for.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aboutOpensItsIntents() {
        activity = startMain().get();
        View root = openDrawerItem(activity, R.id.navigation_about).getView();
        root.findViewById(R.id.img_instagram).performClick();
        // The first icon starts a VIEW intent aimed at a fixed app package.
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());

        root.findViewById(R.id.img_email).performClick();
        // Email goes through a chooser wrapping a message/rfc822 intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());

        root.findViewById(R.id.txt_website).performClick();
        assertEquals("https://www.site.example", shadowOf(activity).getNextStartedActivity().getDataString());

        root.findViewById(R.id.img_share).performClick();
        // Share starts exactly one activity; the queue is empty afterwards.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
