/*
 * Adapts one captured target to many single-method callback interfaces: each override casts target
 * to the type it needs and forwards to it or acts on it, so a mismatched target fails with
 * ClassCastException only when that override is called. The kind field matters only in invoke and
 * test, and the other overrides ignore it. The secondary constructors fix kind at 7 or 10, and the
 * longer one keeps only loadData as target, dropping its other arguments.
 */
package app.core3

import android.content.Intent
import android.os.Bundle

import U7.B_2
import U7.O_2
import U7.P_2
import U7.h_2

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.RemoteConfigRegistrar

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ActionAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : Hd.e_2, Hd.c_2, Z6.e_2,
    com.facebook.internal.F_2.b_2, OnSuccessListener<Any?>, h.b_2, m2.m_2.a_2, s0.i_2,
    v7.a_2, r7.d_2, Continuation<Any?, Any?> {
    constructor(callback: qe.p_2) : this(callback as kotlin.jvm.internal.m_2, 7)
    constructor(source: r2.b_2.a_2, loadInfo: x2.o_2, loadData: x2.r_2, error: IOException, flag: Boolean) :
        this(loadData, 10)

    // Removes only the first registered occurrence of the captured observer.
    fun a() {
        val observer = target as kotlin.jvm.internal.m_2
        // The new list is built and assigned under the lock on i0.k_2.c, and the old list is never
        // changed, so code still holding the old reference keeps a stable view. For [x, y, x] with
        // observer x, h becomes [y, x].
        synchronized(i0.k_2.c) {
            val observers = i0.k_2.h as List<*>
            val remaining = ArrayList<Any?>(observers.size)
            var removed = false
            for (item in observers) {
                var keep = true
                if (!removed && item == observer) {
                    removed = true
                    keep = false
                }
                if (keep) {
                    remaining.add(item)
                }
            }
            i0.k_2.h = remaining
        }
    }

    override fun accept(o: Any?) {
        // The accepted value is ignored; the only effect is replacing field c of the P_2 target
        // with Od.c_2.b.
        val storage = target as P_2
        storage.c = Od.c_2.b as Cd.i_2<O_2>
    }

    override fun apply(o: Any?): Any? {
        return o as Z2.k_2
    }

    override fun c(bundle: Bundle?, error: n5.h_2?) {
        // The error argument is not read, so any outcome finishes the activity with result code -1
        // and the given bundle, or an empty one when bundle is null; with no attached activity the
        // call does nothing.
        val dialogFragment = target as com.facebook.internal.g_2
        val activity = dialogFragment.activity
        if (activity != null) {
            val intent = Intent()
            intent.putExtras(bundle ?: Bundle())
            activity.setResult(-1, intent)
            activity.finish()
        }
    }

    override fun d(bundle: Bundle) {
        (target as t7.a_2).b.d(bundle)
    }

    override fun e(container: r7.t_2): Any? {
        return RemoteConfigRegistrar.a(target as r7.s_2, container)
    }

    override fun g(d: Double): Double {
        return s0.e_2.a(target as s0.p_2, d)
    }

    override fun invoke(o: Any?) {
        // Kinds 8 and 9 notify a j2.y_2.c_2 listener; every other kind, including 7 and 10 set by
        // the secondary constructors, casts o to r2.b_2 and passes target as x2.r_2.
        when (kind) {
            8 -> (o as j2.y_2.c_2).onTrackSelectionParametersChanged(target as j2.D_2)
            9 -> (o as j2.y_2.c_2).onMediaMetadataChanged((target as androidx.media3.exoplayer.d_2.a_2).`this$0`.P)
            else -> (o as r2.b_2).c(target as x2.r_2)
        }
    }

    override fun onActivityResult(o: Any?) {
        val result = o as Int
        if (result == 1347566) (target as D3.i_2).invoke()
    }

    override fun onSuccess(o: Any?) {
        val messaging = target as FirebaseMessaging
        val subscriber = o as g8.I_2
        // f(0L) runs only when messaging.f.a() is true, subscriber.h.a() is non-null, and g, read
        // under the subscriber's own lock, is false.
        if (messaging.f.a() && subscriber.h.a() != null) {
            val syncScheduled = synchronized(subscriber) { subscriber.g }
            if (!syncScheduled) subscriber.f(0L)
        }
    }

    override fun test(o: Any?): Boolean {
        when (kind) {
            0 -> {
                val response = o as J8.e_2
                val cacheClient = target as h_2
                val expiration = response.j()
                val now = cacheClient.c.a()
                val file = File(cacheClient.b.applicationContext.filesDir, "fiam_eligible_campaigns_cache_file")
                // Without an explicit expiration the cache file is valid for one day after it was written.
                return if (expiration != 0L) {
                    now < expiration
                } else {
                    if (!file.exists()) {
                        true
                    } else {
                        now < TimeUnit.DAYS.toMillis(1L) + file.lastModified()
                    }
                }
            }
            else -> {
                val campaign = o as I8.c_2
                val streamManager = target as B_2
                if (!streamManager.k.b) {
                    val start: Long
                    val end: Long
                    if (campaign.l() == I8.c_2.c_3.VANILLA_PAYLOAD) {
                        start = campaign.o().k()
                        end = campaign.o().h()
                    } else if (campaign.l() == I8.c_2.c_3.EXPERIMENTAL_PAYLOAD) {
                        start = campaign.j().k()
                        end = campaign.j().h()
                    } else {
                        return false
                    }
                    val now = streamManager.d.a()
                    // Both bounds are exclusive: with start 100 and end 200, now 150 passes while
                    // 100 or 200 fails; when k.b is true no dates are checked at all.
                    return now > start && now < end
                }
                return true
            }
        }
    }

    override fun then(task: Task<Any?>): Any? = (target as x7.m_2).call() as Task<*>
}
