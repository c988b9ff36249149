/*
 * Checks the reminder flow end to end under Robolectric. Starting MainActivity enqueues two
 * delayed BackgroundNotificationWorker jobs, pausing it enqueues a CloseAppNotificationWorker job
 * 30 minutes ahead, and resuming it cancels that job. A paid user gets neither. The worker tests
 * run BackgroundNotificationWorker through WorkManager after setLocalHour has shifted the default
 * time zone and setAppInBackground has set the process importance. They then read what was posted
 * from the shadow NotificationManager. tearDown undoes the zone, the paid flag and the app
 * process, so no test inherits another's state.
 */
package com.melbelix.galberio.notification

import com.melbelix.galberio.resetAppProcess
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.apphud.sdk.Apphud
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.data.notification.BackgroundNotificationWorker
import com.melbelix.galberio.data.notification.PushNotifications
import com.melbelix.galberio.presentation.MainActivity
import java.time.ZoneOffset
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

/** The reminders: scheduled from the app's start and pause, posted by the worker behind its gate. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * The cast to FaceApp is checked at runtime, so the suite runs only with FaceApp as the
     * application.
     */
    private val app: FaceApp = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the instance is looked up on each use rather than captured when the class is
     * built.
     */
    private val workManager get() = WorkManager.getInstance(app)
    /**
     * Captured before any test changes it, so tearDown can restore whatever zone setLocalHour
     * replaced.
     */
    private val defaultZone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(defaultZone)
        Apphud.setPaidForTest(false)
        resetAppProcess()
    }

    /**
     * Blocks on the future and returns jobs in every state, which is why callers filter for
     * ENQUEUED.
     */
    private fun work(tag: String) = workManager.getWorkInfosByTag(tag).get()

    /** Millis from now to the next hour:00 local time (the remote-config defaults are 10 and 19). */
    private fun untilHour(hour: Int): Long {
        val now = Calendar.getInstance()
        val target = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            // At 14:30, hour 10 has already passed today, so a day is added and the result is 19.5
            // h (70,200,000 ms). Hour 19 gives 4.5 h (16,200,000 ms).
            if (before(now)) add(Calendar.DAY_OF_MONTH, 1)
        }
        // Measured from this call's own clock, so callers allow for a small gap against the delay
        // the app computed earlier.
        return target.timeInMillis - now.timeInMillis
    }

    /** Makes the local hour the given one by moving the default time zone. */
    private fun setLocalHour(hour: Int) {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The offset is (hour − utcHour) folded into −12..+11; adding 36 keeps the operand of %
        // positive. With UTC 20:00 and hour 12: (12 − 20 + 36) % 24 − 12 = −8, and UTC−8 reads
        // 12:00.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((hour - utcHour + 36) % 24 - 12)))
    }

    private fun setAppInBackground() {
        val activityManager = app.getSystemService(ActivityManager::class.java)
        // Replaces the shadow's process list with one entry for this pid. A check of this
        // process's importance through ActivityManager then sees it as cached, that is, in the
        // background.
        shadowOf(activityManager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
    }

    /** Runs the worker through WorkManager (Koin's factory builds it) and returns what was posted. */
    private fun runBackgroundWorker(): List<Notification> {
        val request = OneTimeWorkRequest.Builder(BackgroundNotificationWorker::class.java).build()
        workManager.enqueue(request)
        val deadline = System.currentTimeMillis() + 10_000
        // Idling the main looper lets work the worker posts there run. The short sleep lets
        // WorkManager's threads move on. The deadline bounds the loop at 10 s.
        while (!workManager.getWorkInfoById(request.id).get()!!.state.isFinished) {
            assertTrue("worker did not finish", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Requiring SUCCEEDED keeps a crashed worker from passing as a worker that chose to post
        // nothing.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()!!.state)
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun startEnqueuesMorningAndEveningReminders() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val delays = work("BackgroundNotificationWorker")
            .filter { it.state == WorkInfo.State.ENQUEUED }.map { it.initialDelayMillis }.sorted()
        val expected = listOf(untilHour(10), untilHour(19)).sorted()
        assertEquals(2, delays.size)
        // Each delay is paired with its expected value after both lists are sorted, and may differ
        // by under a minute.
        delays.zip(expected).forEach { (delay, want) -> assertTrue("$delay vs $want", abs(delay - want) < 60_000) }
    }

    @Test
    fun pauseEnqueuesTheCloseAppReminderAndResumeCancelsIt() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause()
        val pending = work("CloseAppNotificationWorker").single { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(30 * 60 * 1000L, pending.initialDelayMillis)
        controller.resume()
        assertTrue(work("CloseAppNotificationWorker").none { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun subscriberGetsNoReminders() {
        Apphud.setPaidForTest(true)
        Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        assertTrue(work("BackgroundNotificationWorker").none { it.state == WorkInfo.State.ENQUEUED })
        assertTrue(work("CloseAppNotificationWorker").none { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun workerPostsAReminderInTheBackgroundByDay() {
        setLocalHour(12)
        setAppInBackground()
        val posted = runBackgroundWorker().single()
        val titles = PushNotifications.BackgroundMessages.map { app.getString(it.titleRes) }
        // The posted title must be the title of one of the BackgroundMessages entries; which one
        // is not fixed.
        assertTrue(posted.extras.getString(Notification.EXTRA_TITLE) in titles)
    }

    @Test
    fun workerPostsNothingWhileTheAppIsInTheForeground() {
        setLocalHour(12)
        assertTrue(runBackgroundWorker().isEmpty())
    }

    @Test
    fun workerPostsNothingInQuietHours() {
        setLocalHour(3)
        setAppInBackground()
        assertTrue(runBackgroundWorker().isEmpty())
    }
}
