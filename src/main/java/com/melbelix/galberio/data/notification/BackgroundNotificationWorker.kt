/*
 * Worker that shows one randomly chosen background message when PushNotifications allows it, then
 * schedules two more runs of itself, one at the morning hour and one at the evening hour from
 * RemoteConfigManager. The rescheduling runs whether or not a notification was shown, so the chain
 * keeps going on every run. Timestamps that PushNotifications.showNotification writes to
 * NOTIFICATION_PREFS space this push away from earlier ones. DelayCalculator turns an hour of day
 * into the wait until that hour next comes.
 */
package com.melbelix.galberio.data.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.presentation.MainActivity
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackgroundNotificationWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        if (PushNotifications.areNotificationsAllowed(appContext)) {
            val messages = PushNotifications.BackgroundMessages
            // Picks an index from 0 to size minus 1, which is 0 to 4 for the five background
            // messages.
            val messageToSend = messages[Random.nextInt(messages.size)]

            val intent = Intent(appContext, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // Request code 687550 keeps this PendingIntent apart from the close-app one (687333).
            // FLAG_UPDATE_CURRENT refreshes an existing matching intent instead of making a new
            // one.
            val pendingIntent = PendingIntent.getActivity(
                appContext,
                687550,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )


            // Both keys read as 0 when they were never written, so on a first run the elapsed-time
            // checks below pass.
            val lastPushSent = appContext.getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                .getLong("PUSH_LAST_SENT_KEY", 0)

            val lastTimeCloseApp = appContext.getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE)
                .getLong("LAST_TIME_CLOSE_APP_PUSH", 0)

            // Needs more than 5 hours (18,000,000 ms) since the last background push and more than
            // 2 min 50 s (170,000 ms) since the last close-app push.
            if (System.currentTimeMillis() - lastPushSent > 5*60*60*1000
                && System.currentTimeMillis() - lastTimeCloseApp > 2*60*1000 + 50*1000) {
                PushNotifications
                    .showNotification(
                        context = appContext,
                        id = 678520,
                        pendingIntent = pendingIntent,
                        message = messageToSend,
                        pushType = PushNotifications.PushType.BACKGROUND_PUSH
                    )
            }
        }

        val morningRequest = OneTimeWorkRequest.Builder(BackgroundNotificationWorker::class.java)
            .setInitialDelay(
                DelayCalculator.millisUntilHour(RemoteConfigManager.getMorningPushTime()),
                TimeUnit.MILLISECONDS,
            )
            .apply { addTag("BackgroundNotificationWorker") }
            .build()

        // With a unique name and APPEND_OR_REPLACE, the request is chained after pending work of
        // the same name, or replaces that chain if it failed or was cancelled.
        WorkContinuationImpl(
            WorkManagerImpl.getInstance(appContext),
            "BackgroundMorningWorker",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            listOf(morningRequest),
            null,
        )
            .enqueue()

        val eveningRequest = OneTimeWorkRequest.Builder(BackgroundNotificationWorker::class.java)
            .setInitialDelay(
                DelayCalculator.millisUntilHour(RemoteConfigManager.getEveningPushTime()),
                TimeUnit.MILLISECONDS,
            )
            .apply { addTag("BackgroundNotificationWorker") }
            .build()

        WorkContinuationImpl(
            WorkManagerImpl.getInstance(appContext),
            "BackgroundEveningWorker",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            listOf(eveningRequest),
            null,
        )
            .enqueue()

        // Success is returned on every path, so WorkManager never retries this run.
        return@withContext Result.success()
    }

    object DelayCalculator {
        /**
         * Gives the milliseconds until the next hour:00:00.000 in local time. For example, at
         * 21:30 with hour 9, today's 09:00 has already passed, so one day is added, giving 11.5 h
         * (41,400,000 ms). At the exact target time the result is 0.
         */
        fun millisUntilHour(hour: Int): Long {
            val current = System.currentTimeMillis()
            val target = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis

            return when {
                current > target -> (target + TimeUnit.DAYS.toMillis(1)) - current
                else -> target - current
            }
        }
    }
}
