/*
 * Worker that shows the next close-app message in a rotation when notifications are allowed. A
 * counter in NOTIFICATION_PREFS advances on every run that passes the permission check, even if
 * the timing check later holds the notification back. The message is chosen from that counter. The
 * worker uses its own request code and notification id and schedules no further work.
 */
package com.melbelix.galberio.data.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.melbelix.galberio.presentation.MainActivity
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CloseAppNotificationWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        if (PushNotifications.areNotificationsAllowed(appContext)) {
            val lastNumber = appContext.getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                .getInt("LAST_CLOSE_APP_PUSH_NUMBER", 0)
            val messages = PushNotifications.CloseAppMessages
            // With three messages, a stored 0 gives 1, 1 gives 2, 2 gives 3, and 3 resets to 0.
            // The stored value therefore cycles through 1, 2, 3, 0.
            val nextNumber = if (lastNumber >= messages.size) {
                appContext.getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                    .edit {
                        putInt("LAST_CLOSE_APP_PUSH_NUMBER", 0)
                    }
                0
            } else {
                appContext.getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                    .edit {
                        putInt("LAST_CLOSE_APP_PUSH_NUMBER", lastNumber + 1)
                    }
                lastNumber + 1
            }

            val intent = Intent(appContext, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            val pendingIntent = PendingIntent.getActivity(
                appContext,
                687333,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

            // When nextNumber equals the list size (3 after a stored 2), indexing throws and a
            // random message is used instead.
            val message = try {
                messages[nextNumber]
            } catch (t: Exception) {
                val random = messages[Random.nextInt(messages.size)]
                random
            }

            val lastPushSent = appContext.getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                .getLong("PUSH_LAST_SENT_KEY", 0)

            val lastTimeCloseApp = appContext.getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                .getLong("LAST_TIME_CLOSE_APP_PUSH", 0)

            // Both gaps must be longer than 170,000 ms (2 min 50 s): the time since the last
            // close-app push and the time since the last background push.
            if (System.currentTimeMillis() - lastTimeCloseApp > 2*60*1000 + 50*1000 && System.currentTimeMillis() - lastPushSent > 2*60*1000 + 50*1000) {
                PushNotifications
                    .showNotification(
                        context = appContext,
                        id = 678333,
                        pendingIntent = pendingIntent,
                        message = message,
                        pushType = PushNotifications.PushType.CLOSE_APP_PUSH

                    )
            }
        }

        // Success is returned on every path, so no retry is requested.
        return@withContext Result.success()
    }
}
