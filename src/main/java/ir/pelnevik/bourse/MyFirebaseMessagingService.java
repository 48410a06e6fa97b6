package ir.pelnevik.bourse;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import app.chart.NotificationHelper;
import app.chart.PrefsHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Builds a local notification from a push message, copying only the recognised data keys into the
 * extras map.
 */
public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            Intrinsics.throwJavaNpe("remoteMessage");
            throw null;
        }
        Map<String, String> map = remoteMessage.getData();
        Intrinsics.checkExpressionValueIsNotNull(map, "remoteMessage.data");

        if (map.isEmpty()) {
        }
        Map<String, String> map2 = remoteMessage.getData();
        Intrinsics.checkExpressionValueIsNotNull(map2, "remoteMessage.data");

        String instrumentId = map2.get("instrument_id");
        String instrumentName = map2.get("instrument_name");
        String buySignal = map2.get("buy_signal");
        String inbox = map2.get("inbox");
        String alert = map2.get("alert");
        String rate = map2.get("rate");
        Map<String, String> map3 = new HashMap<>();
        boolean gotoInbox = false;

        // instrument_id and instrument_name are copied only as a pair. If either fails the check,
        // neither is added.
        if (instrumentId == null || StringsKt.isBlank(instrumentId)) {

        } else if (instrumentName == null || StringsKt.isBlank(instrumentName) ? true : false) {

        } else {
            map3.put("instrument_id", instrumentId);
            map3.put("instrument_name", instrumentName);
        }

        if (buySignal != null && !StringsKt.isBlank(buySignal) ? false : true) {

        } else {
            map3.put("buy_signal", buySignal);
        }

        // inbox or alert being present sets gotoInbox; the other keys leave it unchanged.
        if (inbox != null && !StringsKt.isBlank(inbox) ? false : true) {

        } else {
            gotoInbox = true;
            map3.put("inbox", inbox);
        }

        if (alert != null && !StringsKt.isBlank(alert) ? false : true) {

        } else {
            gotoInbox = true;
            map3.put("alert", alert);
        }

        if (rate != null && !StringsKt.isBlank(rate) ? false : true) {

        } else {
            map3.put("rate", rate);
        }


        String processTitle;
        String processContent;
        // Data-map values come first. A blank value becomes an empty string.
        String title = map2.get("title");
        if (title == null || StringsKt.isBlank(title)) {

            processTitle = "";

        } else {
            processTitle = map2.get("title");
            if (processTitle == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        String content = map2.get("content");
        if (content == null || StringsKt.isBlank(content)) {

            processContent = "";

        } else {
            processContent = map2.get("content");
            if (processContent == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        // Fall back to the notification payload when the data carries no text
        if (StringsKt.isBlank(processTitle) && StringsKt.isBlank(processContent)) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                Intrinsics.checkExpressionValueIsNotNull(notification, "it");
                String title2 = notification.getTitle();
                boolean title2Empty = title2 == null || StringsKt.isBlank(title2);
                String body2 = notification.getBody();
                boolean body2Empty = body2 == null || StringsKt.isBlank(body2);

                // A failing notification title resets processTitle to empty. A failing body leaves
                // processContent as it was, which is already empty here.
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

        // A notification is shown only when both title and content pass the check, so a message
        // with just one of them is dropped.
        if (StringsKt.isBlank(processTitle) || StringsKt.isBlank(processContent)) {

        } else {
            NotificationHelper.Companion.showNotification(this, processTitle, processContent, map3, gotoInbox);
        }
    }

    @Override
    public void onNewToken(String token) {
        if (token == null) {
            Intrinsics.throwJavaNpe("token");
            throw null;
        }
        // Any Exception from saveToken is caught and ignored, so a failed save does not escape
        // this callback.
        try {
            PrefsHolder.accessor.saveFirebaseToken(token, this);
        } catch (Exception e) {
        }
    }
}
