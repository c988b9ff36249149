/*
 * Wraps a single payload and implements several unrelated callback interfaces with no selector, so
 * the override that gets called decides which type payload is cast to. Most overrides forward
 * payload to one helper; onSuccess delivers a single result to a downstream observer, and the then
 * override waits on two tasks before continuing.
 */
package app.core3

import android.os.IInterface
import android.os.RemoteException

import androidx.work.multiprocess.RemoteListenableDelegatingWorker

import com.applovin.impl.O0_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.FirebasePerfRegistrar

import java.util.ArrayList

import org.json.JSONArray

class TaskContinuation(@JvmField val payload: Any?) : OnSuccessListener<Any?>, t.a_2, j6.b_2.a_2, r7.d_2,
    com.facebook.internal.k_2.a_2, bc.c_2.f_2, r4.b_2, s0.i_2, SuccessContinuation<Any?, Any?> {
    override fun a(): List<*> = payload as ArrayList<*>

    override fun apply(o: Any?): Any? {
        return AppLovinNativeAdImpl.x(payload as AppLovinNativeAdImpl, o as JSONArray)
    }

    @Throws(RemoteException::class)
    override fun b(ii: IInterface, callback: androidx.work.multiprocess.f_2) {
        val workerImpl = ii as androidx.work.multiprocess.a_2
        val worker = payload as RemoteListenableDelegatingWorker
        val id = worker.b.a.toString()
        val stopReason = worker.stopReason
        val marshalled = s4.a_2.a(s4.e_2(id, stopReason))
        workerImpl.k(marshalled, callback)
    }

    override fun e(container: r7.t_2): Any? {
        return FirebasePerfRegistrar.b(payload as r7.s_2, container)
    }

    override fun execute(): Any? {
        return (payload as i6.d_2).r()
    }

    override fun g(d: Double): Double {
        return s0.e_2.d(payload as s0.p_2, d)
    }

    override fun k(z: Boolean) {
        val value = payload as String
        // When z is false the value is never parsed; when true, it is reported only if both b and
        // c of the parsed object are non-null.
        if (z) {
            try {
                val report = K5.a_2(value)
                if (report.b != null && report.c != null) {
                    G5.g_2.g(report.a, report.toString())
                }
            } catch (_: Exception) {
                // Malformed entries are ignored.
            }
        }
    }

    override fun onSuccess(o: Any?) {
        val observer = payload as Od.b_2.a_2
        val current = observer.get()
        val disposed = Id.c_2.DISPOSED
        // getAndSet to DISPOSED lets one caller win: a repeated or concurrent call sees DISPOSED
        // and skips delivery, so downstream gets at most one signal, and a null value becomes
        // onError. The previous disposable is disposed in finally even if downstream throws, and
        // observer.a() runs on every path.
        if (current !== disposed) {
            val previous = observer.getAndSet(disposed) as Ed.b_2?
            if (previous !== disposed) {
                val downstream = observer.b
                try {
                    if (o == null) {
                        downstream.onError(
                            NullPointerException(
                                "onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."
                            )
                        )
                    } else {
                        downstream.onSuccess(o)
                    }
                } finally {
                    previous?.dispose()
                }
            }
        }
        observer.a()
    }

    override fun then(o: Any?): Task<Any?> {
        val remoteConfig = payload as w8.d_2
        val fetchedTask = remoteConfig.d.b()
        val activatedTask = remoteConfig.e.b()
        // whenAllComplete finishes once both tasks finish, whether they succeed or fail, and the
        // continuation then runs on executor remoteConfig.c with both tasks handed to O0_2; o is
        // ignored.
        val allComplete = Tasks.whenAllComplete(fetchedTask, activatedTask)
        return allComplete.continueWithTask(remoteConfig.c, O0_2(remoteConfig, fetchedTask, activatedTask)) as Task<Any?>
    }
}
