/*
 * Handles push messages. It copies known keys from the message data into an extras map, then takes
 * a title and body from the data or, failing that, from the notification payload. A notification
 * is shown through NotificationHelper only when both texts are non-blank. The keys "inbox" and
 * "alert" also set a flag that is passed along with the extras. New registration tokens are stored
 * through PrefsHolder.
 */
package ir.pelnevik.bourse;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import app.chart.NotificationHelper;
import app.chart.PrefsHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null message throws at once, before anything is shown.
        if (remoteMessage == null) {
            Intrinsics.throwJavaNpe("remoteMessage");
            throw null;
        }
        Map<String, String> map = remoteMessage.getData();
        Intrinsics.checkExpressionValueIsNotNull(map, "remoteMessage.data");

        if (map.isEmpty()) {
        }
        Map<String, String> pushData = remoteMessage.getData();
        Intrinsics.checkExpressionValueIsNotNull(pushData, "remoteMessage.data");

        // Any of the six keys may be missing; get returns null for those, and the blank checks
        // below handle that.
        String instrumentId = pushData.get("instrument_id");
        String instrumentName = pushData.get("instrument_name");
        String buySignal = pushData.get("buy_signal");
        String inbox = pushData.get("inbox");
        String alert = pushData.get("alert");
        String rate = pushData.get("rate");
        // Extras hold only keys whose value is non-blank; gotoInbox becomes true when inbox or
        // alert is present.
        Map<String, String> notificationExtras = new HashMap<>();
        boolean gotoInbox = false;

        // Instrument id and name are stored together or not at all: a blank or missing value in
        // either one drops both.
        if (instrumentId == null || StringsKt.isBlank(instrumentId)) {

        } else if (instrumentName == null || StringsKt.isBlank(instrumentName) ? true : false) {

        } else {
            notificationExtras.put("instrument_id", instrumentId);
            notificationExtras.put("instrument_name", instrumentName);
        }

        if (buySignal != null && !StringsKt.isBlank(buySignal) ? false : true) {

        } else {
            notificationExtras.put("buy_signal", buySignal);
        }

        if (inbox != null && !StringsKt.isBlank(inbox) ? false : true) {

        } else {
            gotoInbox = true;
            notificationExtras.put("inbox", inbox);
        }

        if (alert != null && !StringsKt.isBlank(alert) ? false : true) {

        } else {
            gotoInbox = true;
            notificationExtras.put("alert", alert);
        }

        if (rate != null && !StringsKt.isBlank(rate) ? false : true) {

        } else {
            notificationExtras.put("rate", rate);
        }


        String processTitle;
        String processContent;
        // Data-map values come first. A blank value becomes an empty string.
        String title = pushData.get("title");
        if (title == null || StringsKt.isBlank(title)) {

            processTitle = "";

        } else {
            processTitle = pushData.get("title");
            if (processTitle == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        String content = pushData.get("content");
        if (content == null || StringsKt.isBlank(content)) {

            processContent = "";

        } else {
            processContent = pushData.get("content");
            if (processContent == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        // Fall back to the notification payload when the data carries no text
        if (StringsKt.isBlank(processTitle) && StringsKt.isBlank(processContent)) {
            // The fallback runs only when both data texts are blank; a data title on its own
            // blocks it, even if the data content is empty.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                Intrinsics.checkExpressionValueIsNotNull(notification, "it");
                String title2 = notification.getTitle();
                boolean title2Empty = title2 == null || StringsKt.isBlank(title2);
                String body2 = notification.getBody();
                boolean body2Empty = body2 == null || StringsKt.isBlank(body2);

                // The notification title always replaces processTitle, and a blank one gives an
                // empty string; a blank body leaves processContent at its empty value.
                if (title2Empty) {
                    processTitle = "";
                } else {
                    processTitle = notification.getTitle();
                    if (processTitle == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(processTitle, "it.title!!");
                }

                if (body2Empty) {

                } else {
                    processContent = notification.getBody();
                    if (processContent == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(processContent, "it.body!!");
                }

            }

        }

        // Both texts must be non-blank. For example, with data title "A" and empty content no
        // fallback happens, and the message ends here without a notification.
        if (StringsKt.isBlank(processTitle) || StringsKt.isBlank(processContent)) {

        } else {
            NotificationHelper.Companion.showNotification(this, processTitle, processContent, notificationExtras, gotoInbox);
        }
    }

    @Override
    public void onNewToken(String token) {
        // A null token throws a NullPointerException before anything is saved.
        if (token == null) {
            Intrinsics.throwJavaNpe("token");
            throw null;
        }
        try {
            // Saves the token through the shared PrefsHolder accessor, with this service as the
            // context; any exception from the save is caught and not rethrown.
            PrefsHolder.accessor.saveFirebaseToken(token, this);
        } catch (Exception e) {
        }
    }
}
