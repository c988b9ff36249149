/*
 * Records, in a weakly held set, every object passed to reportError while reporting is enabled.
 * Only when o_2.c() is true does it also analyze the throwable and save a CrashShield-type
 * CrashReport.
 */
package app.debug

import com.facebook.o_2
import crashreport.CrashAnalyzer
import crashreport.CrashReport
import java.util.Collections
import java.util.WeakHashMap

object ErrorReporter {

    @JvmField
    var enabled = false

    /** Objects that have already thrown; held weakly so they can still be collected. */
    @JvmField
    val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun reportError(o: Any, throwable: Throwable) {
        // While disabled, not even the object is recorded, so wasReported stays false for it.
        if (!enabled) {
            return
        }
        reportedObjects.add(o)
        if (o_2.c()) {
            CrashAnalyzer.analyze(throwable)
            CrashReport.Builder.build(throwable, CrashReport.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun wasReported(o: Any): Boolean {
        return reportedObjects.contains(o)
    }
}
