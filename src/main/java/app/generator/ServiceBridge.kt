/*
 * Gathers several unrelated callback and provider roles in one class. Each constructor stores a
 * target and a kind, and each interface method casts target to the type its own role needs. The
 * NSFW callbacks a and c turn a network result into NsfwPassed, NsfwDetected or NsfwCheckFailed,
 * sent to a function held in target. d copies an input stream into a file using a pooled buffer,
 * get builds a value chosen by kind, and resolve and resolveFallback forward to a FunctionLookup.
 * A target of the wrong type for the role in use fails with ClassCastException at the cast.
 */
package app.generator

import A.Z0_2
import B.n0_2
import android.content.Context
import android.content.IntentFilter
import android.os.Process
import android.util.Log
import app.galberio.api.NsfwResponse
import app.galberio.nsfw.NsfwCheckFailed
import app.galberio.nsfw.NsfwDetected
import app.galberio.nsfw.NsfwPassed
import app.functions.FunctionDefinition
import app.functions.FunctionLookup
import app.remoteconfig.RemoteConfigValues
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared implementation of several callbacks and providers; [kind] selects the behaviour of [get]
 * and [target] holds the object each role works on.
 */
@Suppress("UNCHECKED_CAST")
class ServiceBridge(val target: Any?, val kind: Int) :
    Tf.f_2<Any>, L4.d_2<Any>, FunctionLookup, T6.c_2<Any>, T7.b_2<Any>, ae.a_2<Any> {

    constructor() : this(HashMap<Any?, Any?>(), 1) {
        HashMap<Any?, Any?>()
    }

    /**
     * Holds the owner through a WeakReference, so this bridge does not keep it from being
     * garbage-collected.
     */
    constructor(owner: h0.e_2) : this(WeakReference(owner), 9)

    constructor(stream: FileInputStream) : this(Ue.o_2(stream, Charsets.UTF_8), 5)

    override fun resolve(key: String, args: ArrayList<Any?>): FunctionDefinition {
        return (target as FunctionLookup).resolve(key, args)
    }

    override fun resolveFallback(key: String, args: ArrayList<Any?>): FunctionDefinition {
        return (target as FunctionLookup).resolveFallback(key, args)
    }

    /**
     * Any transport failure reports NsfwCheckFailed; target must be a one-argument function.
     */
    override fun a(call: Tf.d_2<Any>, t: Throwable) {
        Log.d("fal_ai_tag", "NSFW failed: ${t.message}")
        (target as (Any) -> Unit).invoke(NsfwCheckFailed)
    }

    override fun c(call: Tf.d_2<Any>, response: Tf.C_2<Any>) {
        val callback = target as (Any) -> Unit
        // The body is inspected only when response.a.q is true. Otherwise the check counts as
        // failed, not passed.
        if (response.a.q) {
            val body = response.b
            // A missing body counts as probability 1.0, which exceeds any threshold below 1.0 and
            // is reported as NsfwDetected.
            val nsfwProbability = (body as NsfwResponse?)?.nsfwProbability ?: 1.0
            Log.d("fal_ai_tag", "nsfwProbability: $body")
            val defaults = RemoteConfigValues.defaults
            // Remote value, falling back to the bundled default when unset or unavailable
            var maxNsfwProbability: Double
            try {
                maxNsfwProbability = B8.a_2.a().c("NSFW_PROBABILITY")
                // A remote value of exactly 0.0 is treated as unset and replaced by the bundled
                // default.
                if (maxNsfwProbability == 0.0) {
                    maxNsfwProbability = defaults["NSFW_PROBABILITY"] as Double
                }
            } catch (e: IllegalStateException) {
                maxNsfwProbability = defaults["NSFW_PROBABILITY"] as Double
            }
            // The comparison is strictly greater: with a threshold of 0.5, a probability of 0.5
            // passes and 0.51 is detected.
            if (nsfwProbability > maxNsfwProbability)
                callback(NsfwDetected)
            else
                callback(NsfwPassed)
        } else {
            callback(NsfwCheckFailed)
        }
    }

    override fun d(data: Any, file: File, options: L4.h_2): Boolean {
        val stream = data as InputStream
        val arrayPool = target as O4.g_2
        // Borrows a 64 KiB byte array from the pool; the finally block hands it back through h on
        // every path.
        val buffer = arrayPool.d(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
            }
            output.close()
            // Becomes true only after the whole stream is written and the file closed without
            // error; an IOException leaves it false.
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    // On success the file was already closed above. Closing a FileOutputStream a
                    // second time is allowed, and any error from it is ignored.
                    output.close()
                } catch (ignored: IOException) {
                }
            }
            arrayPool.h(buffer)
        }
        return success
    }

    /**
     * Only kind 6 has its own branch. Every other kind, including 1, 5 and 9 from the secondary
     * constructors, takes the else branch.
     */
    override fun get(): Any {
        val target = this.target
        return when (kind) {
            6 -> {
                val triggers = target as W7.g_2
                val source = n0_2(triggers)
                val mode = Cd.a_2.BUFFER
                val bufferSize = Cd.e_2.b
                e4.J_2.B(mode, "mode is null")
                val published = Nd.c_2(source, mode).c()
                // Reuse the live connection or install a new one, then connect once
                lateinit var connection: Nd.v_2.c_2<*>
                connect@ while (true) {
                    val current = published.d as AtomicReference<Any?>
                    val existing = current.get() as Nd.v_2.c_2<*>?
                    if (existing != null && !existing.f()) {
                        connection = existing
                        break
                    }
                    val fresh = Nd.v_2.c_2<Any?>(current, published.e)
                    do {
                        // The inner loop retries compareAndSet while the reference still holds
                        // existing. If another thread replaces it first, the outer loop reads the
                        // new value and decides again.
                        if (current.compareAndSet(existing, fresh)) {
                            connection = fresh
                            break@connect
                        }
                    } while (current.get() === existing)
                }
                val connected = connection.e
                // The plain get skips the compareAndSet when already connected, and the
                // compareAndSet lets only one caller run published.c.d for a given connection.
                if (!connected.get() && connected.compareAndSet(false, true)) {
                    published.c.d(connection)
                }
                published
            }
            else -> {
                // Returns target.c itself after passing it to Bd.c_2.d.
                val instance = (target as Y8.c_2).c as a8.d_2
                Bd.c_2.d(instance)
                instance
            }
        }
    }

    override fun zza(): Any {
        // Requires target to be a C8.w_2 whose c.c is a Context; any other shape fails at the
        // cast.
        val context = ((target as C8.w_2).c as Z0_2).c as Context
        ("UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] ").plus("AppUpdateListenerRegistry")
        IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
        val registry = S6.e_2()
        HashSet<Any?>()
        context.applicationContext
        return registry
    }
}
