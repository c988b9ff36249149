/*
 * Looks for a NOT_RESPONDING error state with this process's uid and, when it finds one, captures
 * the main thread's stack as a JSON array of frame strings. G5.c_2.a_2.a(shortMsg, summary).b() is
 * called only when that stack differs from lastAnrStack and g_2.d(thread) is true. anrTask wraps
 * AnrCheckTask(0), which calls reportAnr, and executor holds a single-thread scheduled executor.
 */
package diagnostics.anr

import G5.g_2
import android.app.ActivityManager
import android.os.Looper
import org.json.JSONArray
import java.util.concurrent.Executors

object AnrDetector {

    @JvmField
    val executor = Executors.newSingleThreadScheduledExecutor()
    @JvmField
    val appUid = android.os.Process.myUid()
    @JvmField
    var lastAnrStack = ""
    @JvmField
    val anrTask = AnrCheckTask(0)

    @JvmStatic
    fun reportAnr(am: ActivityManager) {
        if (J5.a_2.b(AnrDetector::class.java)) return
        try {
            // getProcessesInErrorState may return null, and the safe call then skips the loop; the
            // uid check limits matches to this process.
            am.getProcessesInErrorState()?.forEach { errorInfo ->
                if (errorInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && errorInfo.uid == appUid) {
                    val thread = Looper.getMainLooper().thread
                    val stackTrace = thread.stackTrace
                    val summary = JSONArray().also { arr ->
                        stackTrace.forEach { arr.put(it.toString()) }
                    }.toString()
                    if (summary != lastAnrStack && g_2.d(thread)) {
                        // lastAnrStack is stored before the call, so a later check seeing an
                        // identical stack sends nothing.
                        lastAnrStack = summary
                        G5.c_2.a_2.a(errorInfo.shortMsg, summary).b()
                    }
                }
            }
        } catch (t: Throwable) {
            J5.a_2.a(AnrDetector::class.java, t)
        }
    }
}
