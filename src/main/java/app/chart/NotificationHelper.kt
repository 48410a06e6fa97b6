/*
 * Sets up notification delivery and posts notifications. createNotificationChannels registers the
 * "user_alarms" and "user_inbox" channels on Android 8+ and subscribes the device to the "all"
 * messaging topic. showNotification builds a notification with a custom layout that opens
 * MainActivity, carrying the given extras. The inbox flag picks both the channel and the sound. On
 * Android 8+ the channels should exist before showNotification posts to them, so
 * createNotificationChannels is meant to run first.
 */
package app.chart

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import ir.pelnevik.bourse.MainActivity
import ir.pelnevik.bourse.R
import kotlin.random.Random

class NotificationHelper {

    companion object {

        //create notification channel
        fun createNotificationChannels(context: Context) {

            // Channels exist only from API 26. On older versions, the priority and sound set on
            // the builder apply instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val id = "user_alarms"
                val name = "User Alarms"
                val description = ""
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(id, name, importance)
                mChannel.description = description
                mChannel.enableVibration(true)
                mChannel.lightColor = Color.RED
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                val mNotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.createNotificationChannel(mChannel)
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val id = "user_inbox"
                val name = "User Inbox"
                val description = ""
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(id, name, importance)
                mChannel.description = description
                mChannel.enableVibration(true)
                mChannel.lightColor = Color.RED
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

                // On API 26+ the channel's sound and attributes are fixed when it is first
                // created. The system then plays this sound, not the one set on the builder.
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
                //sound
                mChannel.setSound(
                    Uri.parse("android.resource://ir.pelnevik.bourse/${R.raw.sound_01}"),
                    audioAttributes
                )

                val mNotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.createNotificationChannel(mChannel)
            }

            // The topic subscription runs on every call, whatever the API level.
            FirebaseMessaging.getInstance().subscribeToTopic("all")

        }

        //show notification with notification manager
        fun showNotification(
            context: Context,
            title: String,
            content: String,
            extras: Map<String, String>,
            inbox: Boolean
        ) {

            //intent for notification action
            val intent = Intent(context, MainActivity::class.java)
            // Every entry becomes a String extra, which MainActivity can read when the user taps
            // the notification.
            for ((key, value) in extras) {
                intent.putExtra(key, value)
            }

            // A random request code from 0 to 99999 keeps each PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of earlier notifications. Two
            // notifications that draw the same code share one intent, and the older one gets the
            // newer extras.
            val pendingIntent: PendingIntent =
                PendingIntent.getActivity(
                    context, Random.nextInt(0, 100000), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )


            //setup custom notification layout
            val view = RemoteViews("ir.pelnevik.bourse", R.layout.notification_small)
            view.setTextViewText(R.id.txt_title, title)
            view.setTextViewText(R.id.txt_content, content)
            view.setImageViewResource(R.id.img_icon, R.mipmap.ic_launcher)

            //sound
            var sound = Settings.System.DEFAULT_NOTIFICATION_URI
            // Inbox notifications use the bundled raw sound; alarms use the system default
            // notification sound.
            if(inbox) {
                sound = Uri.parse("android.resource://ir.pelnevik.bourse/${R.raw.sound_01}")
            }

            // inbox=true posts to "user_inbox", and inbox=false posts to "user_alarms".
            val builder = NotificationCompat.Builder(context,if(!inbox) "user_alarms" else "user_inbox")
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(view)
                .setContentText("$title $content")
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(sound)

            //notify with manager
            with(NotificationManagerCompat.from(context)) {
                // notification id taken from the current time
                val notificationId = System.currentTimeMillis()
                val notification = builder.build()

                // toInt keeps only the low 32 bits of the millisecond time. Calls in different
                // milliseconds get different ids, but two calls in the same millisecond share an
                // id, and the later notification replaces the earlier one.
                notify(null, notificationId.toInt(), notification)
            }

        }

    }
}
