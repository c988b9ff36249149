/*
 * Decides when the app's local push notifications may appear and posts them.
 * areNotificationsAllowed combines the system setting, whether the app is in the foreground, the
 * call state on older Android versions and a daytime window. showNotification checks that again,
 * posts to a single high-importance channel and stores the send time for each push type in
 * NOTIFICATION_PREFS, which the two workers read to space pushes apart. Each message pairs a title
 * string resource with a text string resource.
 */
package com.melbelix.galberio.data.notification

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import app.push.PushMessage
import com.apphud.sdk.managers.RequestManager
import com.melbelix.galberio.R
import java.util.Calendar

object PushNotifications {

    private const val DEFAULT_CHANNEL_ID = "Default"

    enum class PushType {
        BACKGROUND_PUSH, CLOSE_APP_PUSH
    }

    fun areNotificationsAllowed(context: Context): Boolean {
        // The system check uses RequestManager.applicationContext, while the later checks use the
        // context passed in.
        val notificationManager =
            (RequestManager.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val isNotificationsEnabledSystem = notificationManager.areNotificationsEnabled()

        if (!isNotificationsEnabledSystem) return false

        // getMyMemoryState fills in this process's info. Foreground importance means the app is
        // showing, and then no push is allowed.
        val myProcess = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(myProcess)
        val isInForeground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        if (isInForeground) return false

        // Call state is checked only below Android 12 (S). A ringing or active call blocks the
        // push, and if there is no TelephonyManager the check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.let { manager ->
                if (manager.callState in listOf(
                        TelephonyManager.CALL_STATE_RINGING,
                        TelephonyManager.CALL_STATE_OFFHOOK)
                ) {
                    return false
                }
            }
        }

        val currentHour = Calendar
            .getInstance()
            .get(Calendar.HOUR_OF_DAY)

        // Allowed hours are 8 through 23 inclusive, so pushes may appear from 08:00 to 23:59 local
        // time and 07:59 is rejected.
        if (currentHour !in 8..23) return false

        return true
    }

    fun showNotification(
        context: Context,
        id: Int,
        pendingIntent: PendingIntent,
        message: PushMessage,
        pushType: PushType,
    ) {
        // Checked again here, so the rules hold even for callers that did not check; the workers
        // end up running the check twice.
        if (!areNotificationsAllowed(context)) return

        val notification = NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
            .apply {
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                setSmallIcon(R.drawable.stat_notify_chat)
                setColor(context.getColor(R.color.icon_color))
                setContentTitle(context.getString(message.titleRes))
                setContentText(context.getString(message.textRes))
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setAutoCancel(true)
                setContentIntent(pendingIntent)
            }
            .build()

        // Android ignores a repeat creation of an existing channel id, apart from updates to its
        // name or description, so the channel is created on every call.
        val channel = NotificationChannel(DEFAULT_CHANNEL_ID, "ChannelDefault", NotificationManager.IMPORTANCE_HIGH)

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(channel)

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(id, notification)

        // Each push type stamps its own key, and both workers read both keys.
        if (pushType == PushType.BACKGROUND_PUSH) {
            context
                .getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                .edit {
                    putLong("PUSH_LAST_SENT_KEY", System.currentTimeMillis())
                }
        }

        if (pushType == PushType.CLOSE_APP_PUSH) {
            context
                .getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                .edit {
                    putLong("LAST_TIME_CLOSE_APP_PUSH", System.currentTimeMillis())
                }
        }
    }

    /**
     * Five entries, picked at random by BackgroundNotificationWorker.
     */
    val BackgroundMessages = arrayListOf(
        PushMessage(R.string.push_message_0, R.string.push_message_5),
        PushMessage(R.string.push_message_1, R.string.push_message_6),
        PushMessage(R.string.push_message_2, R.string.push_message_7),
        PushMessage(R.string.push_message_3, R.string.push_message_8),
        PushMessage(R.string.push_message_4, R.string.push_message_9),
    )

    /**
     * Three entries, cycled by the counter that CloseAppNotificationWorker stores.
     */
    val CloseAppMessages = arrayListOf(
        PushMessage(R.string.push_message_10, R.string.push_message_11),
        PushMessage(R.string.push_message_12, R.string.push_message_13),
        PushMessage(R.string.push_message_14, R.string.push_message_15),
    )
}
