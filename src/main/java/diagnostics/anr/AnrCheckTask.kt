/*
 * Runnable whose taskId picks its job. Id 0 gets an ActivityManager from the context returned by
 * e_2.a() and passes it to AnrDetector.reportAnr, and any other id calls l.d().
 */
package diagnostics.anr

import android.app.ActivityManager
import android.content.Context

class AnrCheckTask(val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                if (J5.a_2.b(AnrDetector::class.java)) return
                try {
                    val context = com.facebook.e_2.a()
                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    AnrDetector.reportAnr(am)
                } catch (e: Exception) {
                } catch (t: Throwable) {
                    // An Exception is swallowed without a trace by the earlier catch; only other
                    // Throwables reach J5.a_2.a.
                    J5.a_2.a(AnrDetector::class.java, t)
                }
            }
            else -> {
                com.vungle.ads.l.d()
            }
        }
    }
}
