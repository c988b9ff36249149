/*
 * Builds and posts local notifications from string resource pairs, and keeps per-type send times
 * plus a close-app counter in one private SharedPreferences file. showNotification first calls
 * canShowPush. That check refuses while notifications are disabled, while the app process is in
 * the foreground, during a call on Android below 12, or before 08:00. Only after a notification is
 * actually posted does it stamp the last-sent time for its PushType, so the getters report real
 * deliveries.
 */
package com.melbelix.galberio.data.notification

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import com.apphud.sdk.managers.RequestManager
import com.melbelix.galberio.R
import java.util.Calendar

object NotificationUtils {

    /**
     * Five title and description pairs at indexes 0 to 4; nothing in this object reads them.
     */
    val PUSHES = arrayListOf(
        NotificationMessage(R.string.push_1, R.string.push_desc_1),
        NotificationMessage(R.string.push_2, R.string.push_desc_2),
        NotificationMessage(R.string.push_3, R.string.push_desc_3),
        NotificationMessage(R.string.push_4, R.string.push_desc_4),
        NotificationMessage(R.string.push_5, R.string.push_desc_5),
    )

    /**
     * The resource names skip from 1 to 3, so index 1 holds new_push_3 and index 2 holds
     * new_push_4.
     */
    val NEW_PUSHES = arrayListOf(
        NotificationMessage(R.string.new_push_1_title, R.string.new_push_1_desc),
        NotificationMessage(R.string.new_push_3_title, R.string.new_push_3_desc),
        NotificationMessage(R.string.new_push_4_title, R.string.new_push_4_desc),
    )

    /**
     * Selects which last-sent timestamp showNotification writes after posting.
     */
    enum class PushType {
        BACKGROUND_PUSH,
        CLOSE_APP_PUSH
    }

    /**
     * One hour is 3,600,000 ms, so this is 18,000,000 ms, or five hours.
     */
    const val TIME_BETWEEN_PERIODIC_PUSH: Long = 3600000 * 5

    const val TIME_BETWEEN_PERIODIC_PUSH_DEBUG: Long = 10000L

    /**
     * 170,000 ms is 2 minutes 50 seconds.
     */
    const val TIME_BETWEEN_CLOSE_APP_PUSH: Long = 170000L

    const val TIME_BETWEEN_CLOSE_APP_PUSH_DEBUG: Long = 10000L

    /**
     * A single private prefs file holds all three keys below.
     */
    private const val PREFS = "NOTIFICATION_PREFS"

    private const val LAST_TIME_PERIODIC_PUSH = "PUSH_LAST_SENT_KEY"

    private const val LAST_TIME_CLOSE_APP_PUSH = "LAST_TIME_CLOSE_APP_PUSH"

    private const val LAST_CLOSE_APP_PUSH_NUMBER = "LAST_CLOSE_APP_PUSH_NUMBER"

    private const val CHANEL_ID = "Default"


    /**
     * Returns 0 until a background push has been shown once, so the time elapsed since it then
     * counts from the epoch and is very large.
     */
    fun getLastTimePeriodicPush(context: Context): Long {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getLong(LAST_TIME_PERIODIC_PUSH, 0L)
    }

    fun getLastTimeCloseAppPush(context: Context): Long {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getLong(LAST_TIME_CLOSE_APP_PUSH, 0L)
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible to the getter at once.
     */
    private fun setLastTimePeriodicPush(context: Context) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit()
            .putLong(LAST_TIME_PERIODIC_PUSH, System.currentTimeMillis())
            .apply()
    }

    private fun setLastTimeCloseAppPush(context: Context) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit()
            .putLong(LAST_TIME_CLOSE_APP_PUSH, System.currentTimeMillis())
            .apply()
    }

    /**
     * Defaults to 0 when nothing is stored; nothing here advances it, and it only reflects what
     * setLastCloseAppPushNumber last wrote.
     */
    fun getLastCloseAppPushNumber(context: Context): Int {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getInt(LAST_CLOSE_APP_PUSH_NUMBER, 0)
    }

    fun setLastCloseAppPushNumber(context: Context, lastPushNumber: Int) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit()
            .putInt(LAST_CLOSE_APP_PUSH_NUMBER, lastPushNumber)
            .apply()
    }

    /**
     * Every check must pass, and the first failure returns false, so the hour is tested only when
     * notifications are on, the app is not in the foreground and no call is active.
     */
    fun canShowPush(context: Context): Boolean {
        if (!areNotificationsEnabled()) return false

        if (isImportanceForeground()) return false

        if (isCallState(context)) return false

        if (!isDay()) return false

        return true
    }

    /**
     * HOUR_OF_DAY runs 0 to 23, so 8..24 is true from 08:00 through 23:59 local time; at 07:30 the
     * hour is 7 and the push is held back.
     */
    private fun isDay(): Boolean {
        val calendar = Calendar.getInstance()
        val time = calendar.get(Calendar.HOUR_OF_DAY)
        return time in 8..24
    }

    /**
     * getMyMemoryState fills the given info for the calling process, and a foreground importance
     * means the user is in the app, so the push is skipped.
     */
    private fun isImportanceForeground(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    private fun isCallState(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Call state isn't checked on Android 12 and later
            return false
        } else {
            // A missing service or one of another type gives null here, and then no call is
            // assumed.
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
            val callState = telephonyManager.callState
            return callState == TelephonyManager.CALL_STATE_RINGING
                    || callState == TelephonyManager.CALL_STATE_OFFHOOK
        }
    }

    /**
     * Asks whether this package may post notifications, using RequestManager.applicationContext
     * rather than the caller's context.
     */
    private fun areNotificationsEnabled() = (RequestManager.applicationContext
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .areNotificationsEnabled()

    fun showNotification(
        context: Context,
        notificationId: Int,
        pendingIntent: PendingIntent,
        notificationMessage: NotificationMessage,
        pushType: PushType
    ) {

        // Returning here also skips the timestamp writes, so a suppressed push does not count as
        // sent.
        if (!canShowPush(context)) return

        val builder = NotificationCompat.Builder(context, CHANEL_ID)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(R.drawable.ic_paywall_check)
            .setColor(context.getColor(R.color.white))
            .setContentTitle(context.resources.getString(notificationMessage.titleRes))
            .setContentText(context.resources.getString(notificationMessage.descRes))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel must exist before notify on Android 8 and later.
        createMainNotificationChanel(context)

        // Posting with an id that is still shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, builder)

        if (pushType == PushType.BACKGROUND_PUSH) setLastTimePeriodicPush(context)

        if (pushType == PushType.CLOSE_APP_PUSH) setLastTimeCloseAppPush(context)
    }

    /**
     * Runs before every post; the system keeps one channel per id, so repeated calls leave a
     * single "Default" channel and do not change its importance once it exists.
     */
    private fun createMainNotificationChanel(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationChannel = NotificationChannel(
            CHANEL_ID, "ChannelDefault", NotificationManager.IMPORTANCE_HIGH
        )

        notificationManager.createNotificationChannel(notificationChannel)
    }
}
