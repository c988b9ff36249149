/*
 * A single class whose int kind picks the behavior of each interface method it implements: apply
 * converts or formats one input, isValid range-checks one number, and k reacts to a feature being
 * switched on. Each branch casts its argument to the type that branch expects, so a handler must
 * be built with the kind the caller relies on, or the cast throws ClassCastException. In k, the
 * default kind hands a kind-2 MultiHandler to k_2.a together with the CrashReport key, and kind 2
 * installs the crash handler and starts the crash shield upload. The companion holds small
 * stateless string and hash helpers, one of which SparseMapBuilder.Entry.hashCode uses.
 */
package app.core

import android.app.ActivityManager
import android.util.Log
import callbacks.ErrorCallbacks
import com.applovin.impl.q2_2
import com.applovin.impl.v4_2
import com.facebook.internal.k_2
import com.google.android.gms.measurement.internal.zzib
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import composition.GroupRecorder
import crashreport.CrashHandler
import crashshield.CrashShield
import fallback.FallbackValue
import flags.Toggle
import instrument.CrashShieldFlags
import instrument.InstrumentFiles
import instrument.InstrumentReport
import instrument.ReportFileFilter
import instrument.UploadCallback
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.G2_2
import kotlin.jvm.internal.Intrinsics
import layoutnode.NodeSetup.Setters.ComposeSetContent
import mapping.Converter
import mapping.Transformer
import media.TimedEntry
import records.NamedValue
import scope.LayoutScope
import sessions.SessionCallbacks
import support.ContentMeasurer
import suppression.EventSuppressor
import threadcheck.ThreadChecks
import validation.ListValidator
import validation.Validator
import validation.ValueValidator
import java.io.File
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * kind is fixed at construction and read only by apply, isValid and k; test, isEnabled and then
 * give the same result for every kind.
 */
class MultiHandler(@JvmField val kind: Int) :
    k_2.a_2,
    Toggle,
    ListValidator,
    Converter,
    Transformer,
    Continuation<Any?, Any>,
    FunctionWithThrowable<Any?, Any?>,
    Validator,
    ValueValidator {

    override fun apply(o: Any?): Any? {
        when (kind) {
            // The argument must be a Throwable, because the cast throws otherwise, but its
            // contents are not read: every error maps to FallbackValue.DEFAULT.
            6 -> {
                @Suppress("UNUSED_VARIABLE")
                val error = o as Throwable
                return FallbackValue.DEFAULT
            }
            10 -> {
                // A duration of 2500 is returned as it is, while the unset marker comes back as
                // 0L.
                val duration = (o as TimedEntry).durationUs
                // -9223372036854775807 marks an unset time
                return if (duration == -9223372036854775807L) 0L else duration
            }
            // Kinds 11 and 17 pass the cast input straight to a helper and return that helper's
            // result unchanged.
            11 -> return q2_2.x(o as v4_2)
            17 -> return G2_2.c(o as ActivityManager)
            else -> {
                // Every kind not listed above formats a NamedValue as name, colon, space, value;
                // for example, name "width" with value 3 gives "width: 3".
                val entry = o as NamedValue
                return "${entry.name}: ${entry.value}"
            }
        }
    }

    /**
     * Returns false for every kind.
     */
    override fun isEnabled(): Boolean = false

    override fun test(list: List<*>): Boolean {
        // True for any list with at least one element; an empty list gives false.
        return list.size >= 1
    }

    /**
     * Kinds 21, 22, 23, 25, 27 and every unlisted kind accept any non-negative Long; only 26 and
     * 28 expect a Double, and passing the wrong boxed type throws ClassCastException.
     */
    override fun isValid(o: Any?): Boolean {
        when (kind) {
            21 -> return (o as Long) >= 0L
            22 -> return (o as Long) >= 0L
            23 -> return (o as Long) >= 0L
            25 -> return (o as Long) >= 0L
            // Inclusive unit range: 0.0 and 1.0 pass, while 1.01 and -0.1 fail.
            26 -> {
                val doubleValue = o as Double
                return doubleValue >= 0.0 && doubleValue <= 1.0
            }
            27 -> return (o as Long) >= 0L
            // Strictly positive, so 0.0 is rejected here even though kind 26 accepts it.
            28 -> return (o as Double) > 0.0
            else -> return (o as Long) >= 0L
        }
    }

    /**
     * Every branch acts only when enabled is true; a false value does nothing for any kind.
     */
    @Suppress("UNUSED_VARIABLE")
    override fun k(enabled: Boolean) {
        when (kind) {
            2 -> {
                if (enabled) {
                    // Holding the lock makes the check of CrashHandler.instance and the install
                    // one atomic step, so two concurrent enables cannot both install a handler;
                    // the second one only logs a warning.
                    synchronized(CrashHandler.lock) {
                        val sdk = com.facebook.e_2.a
                        // When o_2.c() returns true, CrashHandler.Reports.sendPending runs before
                        // any new handler is installed.
                        if (com.facebook.o_2.c()) {
                            CrashHandler.Reports.sendPending()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("I5.b", "Already enabled!")
                        } else {
                            // The current default handler is read before it is replaced and is
                            // passed to the CrashHandler constructor.
                            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                            val handler = CrashHandler(defaultUncaughtExceptionHandler)
                            CrashHandler.instance = handler
                            Thread.setDefaultUncaughtExceptionHandler(handler)
                        }
                    }
                    // Runs only when k_2.b accepts the CrashShield key: the flag is set first, the
                    // stored reports are gathered and started next, and CrashShield.active is set
                    // last.
                    if (k_2.b(k_2.b_2.CrashShield)) {
                        CrashShieldFlags.enabled = true
                        if (com.facebook.o_2.c() && !com.facebook.internal.B_2.x()) {
                            val directory = InstrumentFiles.directory()
                            // A missing directory and a failed listing, where listFiles returns
                            // null, both yield an empty array, so the loop runs zero times.
                            val files: Array<File> = if (directory == null) {
                                emptyArray()
                            } else {
                                directory.listFiles(ReportFileFilter(0)) ?: emptyArray()
                            }
                            val requests = ArrayList<com.facebook.f_2>()
                            for (file in files) {
                                val report = InstrumentReport.Loader.load(file)
                                // Invalid reports are skipped and never sent.
                                if (report.isValid()) {
                                    val payload = JSONObject()
                                    // Each valid report becomes one request: its text goes under
                                    // the "crash_shield" key, the path is e_2.b() plus
                                    // "/instruments", and an UploadCallback holds that same
                                    // report.
                                    try {
                                        payload.put("crash_shield", report.toString())
                                        val tag = com.facebook.f_2.j
                                        requests.add(
                                            com.facebook.f_2.c_2.h(
                                                null,
                                                String.format("%s/instruments", com.facebook.e_2.b()),
                                                payload,
                                                UploadCallback(report)
                                            )
                                        )
                                    } catch (e: JSONException) {
                                        // a report that cannot be serialized is skipped
                                    }
                                }
                            }
                            // Nothing is batched or started when no report qualified; otherwise
                            // all requests go out together as one batch, which is passed to C_2.c
                            // and then run on the executor from e_2.c().
                            if (!requests.isEmpty()) {
                                val batch = com.facebook.i_2(requests)
                                val tag = com.facebook.f_2.j
                                com.facebook.internal.C_2.c(batch)
                                com.facebook.h_2(batch).executeOnExecutor(com.facebook.e_2.c())
                            }
                        }
                        CrashShield.active = true
                    }
                    if (k_2.b(k_2.b_2.ThreadCheck)) {
                        val state = ThreadChecks.state
                    }
                }
            }
            12 -> {
                if (enabled) {
                    val suppressor = EventSuppressor.instance
                    // CrashShield can switch the suppressor off for this class; any exception
                    // thrown while enabling goes to CrashShield.handle instead of propagating.
                    if (!CrashShield.isDisabled(EventSuppressor::class.java)) {
                        try {
                            EventSuppressor.enabled = true
                            EventSuppressor.instance.enable()
                        } catch (e: Throwable) {
                            CrashShield.handle(EventSuppressor::class.java, e)
                        }
                    }
                }
            }
            else -> {
                // Registers three callbacks with k_2.a, each under its own key; the CrashReport
                // callback is a kind-2 MultiHandler, whose k runs the kind-2 branch above.
                if (enabled && com.facebook.o_2.c()) {
                    val crashReport = k_2.b_2.CrashReport
                    k_2.a(MultiHandler(2), crashReport)
                    val errorReport = k_2.b_2.ErrorReport
                    k_2.a(ErrorCallbacks(3), errorReport)
                    val anrReport = k_2.b_2.AnrReport
                    k_2.a(SessionCallbacks(1), anrReport)
                }
            }
        }
    }

    /**
     * Ignores the task and its outcome and returns the same constant every time.
     */
    override fun then(task: Task<Any?>): Any = 403

    companion object {
        /**
         * Int.hashCode() is the value itself, so this computes (value + add) * multiplier with
         * normal Int overflow wrapping; for example, hashStep(2, 3, 31) gives 155.
         */
        @JvmStatic
        fun hashStep(value: Int, add: Int, multiplier: Int): Int {
            return (value.hashCode() + add) * multiplier
        }

        /**
         * Same arithmetic as hashStep, but starting from the string's hash, so equal strings
         * always give equal results.
         */
        @JvmStatic
        fun stringHashStep(add: Int, multiplier: Int, s: String): Int {
            return (s.hashCode() + add) * multiplier
        }

        /**
         * For example, concatLong(42, "id=") gives "id=42".
         */
        @JvmStatic
        fun concatLong(value: Long, prefix: String): String {
            return StringBuilder(prefix).append(value).toString()
        }

        /**
         * For example, ("(", 3, ", ", 4, ")") gives "(3, 4)".
         */
        @JvmStatic
        fun concatTwoInts(prefix: String, first: Int, middle: String, second: Int, suffix: String): String {
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
        }

        /**
         * Writes into the caller's builder, so the builder keeps the added text after the call;
         * the returned string holds everything appended to it so far.
         */
        @JvmStatic
        fun appendFlag(builder: StringBuilder, flag: Boolean, suffix: String): String {
            builder.append(flag)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Returns the builder itself rather than a string, so the caller can keep appending.
         */
        @JvmStatic
        fun builderWithLong(prefix: String, suffix: String, value: Long): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun builderOf(first: String, second: String, third: String): StringBuilder {
            return StringBuilder(first).append(second).append(third)
        }

        /**
         * The key is recorded before applyKey runs with the hash and setter, and the two calls
         * must stay in this order.
         */
        @JvmStatic
        fun applyGroupKey(key: Int, composer: GroupRecorder, hash: Int, setter: ComposeSetContent) {
            composer.recordKey(key)
            composer.applyKey(hash, setter)
        }

        @JvmStatic
        fun logError(monitor: zzib, message: String) {
            monitor.zzaV().zze().zza(message)
        }

        /**
         * number.toInt() is evaluated and its result dropped. Each nullable argument goes through
         * Intrinsics.checkNotNullParameter, which throws NullPointerException naming firstName or
         * secondName when that argument is null; first is checked first, so when both are null the
         * error names firstName.
         */
        @JvmStatic
        fun checkArgs(
            number: Number,
            first: LayoutScope?,
            firstName: String,
            second: ContentMeasurer?,
            secondName: String
        ) {
            number.toInt()
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
        }
    }
}
