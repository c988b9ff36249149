/*
 * Adapts one stored object to many single-method callback interfaces so one class can be passed
 * wherever any of them is expected. Each override casts `target` to the type that callback needs
 * and forwards to it. Where one method name serves several interfaces (`accept`, `apply`,
 * `onComplete`), `kind` picks the branch, so the same instance behaves differently depending on
 * the code it was built with. Nothing is shared between calls except these two fields, and no call
 * order is required.
 */
package app.generator

import Ce.M_2

import android.content.Intent
import android.location.LocationManager
import android.util.Log

import app.callbacks.CallbackGroup
import app.core.MultiHandler
import app.helpers.ActionBlockHelper

import com.applovin.impl.h3_2
import com.applovin.impl.j3_2
import com.applovin.impl.v4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable

import org.json.JSONException

/**
 * `target` holds the object each callback forwards to, and its runtime type must match whatever
 * the invoked override casts it to. `kind` only matters in `accept`, `apply` and `onComplete`, and
 * any code those do not list falls into their `else` branch.
 */
class MultiCallbacks(val target: Any?, val kind: Int) :
    OnCompleteListener<Any?>,
    Hd.c_2<Any?>,
    Hd.d_2<Any?, Any?>,
    h3_2.a_2,
    t.a_2<Any?, Any?>,
    com.applovin.impl.sdk.c_2.b_2,
    FunctionWithThrowable<Any?, Any?>,
    m2.m_2.a_2<Any?>,
    r7.d_2<Any?>,
    s0.i_2,
    Z7.a_2.a_3<Any?>,
    v2.w_2.f_2<Any?>,
    j1.b_2.c_2<Any?>,
    Continuation<Any?, Any?> {

    /**
     * `source` is dropped and `value` becomes `target` with kind 11. No `when` lists 11, so
     * `accept`, `apply` and `onComplete` all take their `else` branches, while `invoke` casts
     * `target` back to `q2.e_2`, the type this constructor takes.
     */
    constructor(source: r2.b_2.a_2?, value: q2.e_2?) : this(value, 11)

    override fun b(provider: Z7.b_2<Any?>) {
        (provider.get() as z8.a_2).a(target as u7.d_2)
        // The log call is guarded, so the message appears only when DEBUG logging is enabled for
        // the "FirebaseCrashlytics" tag; registration happens either way.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registering RemoteConfig Rollouts subscriber",
                null
            )
        }
    }

    override fun g(value: Double): Double {
        val colorSpace = target as s0.o_2
        // `value` goes through `we.h_2.m` together with the target's `e` and `f` fields, and that
        // result, not `value` itself, is what the `n` field's `g` receives.
        return colorSpace.n.g(we.h_2.m(value, colorSpace.e, colorSpace.f))
    }

    override fun d(completer: j1.b_2.a_2<Any?>): Any? {
        val deferred = target as M_2
        // The completer and the deferred are wrapped together and passed to the deferred's `M0`,
        // and the method returns a fixed string rather than any computed value.
        deferred.M0(w3.a_2(completer, deferred))
        return "Deferred.asListenableFuture"
    }

    /**
     * Returns true whenever the task succeeded, even if the activated state is null or publishing
     * to ABT or rollout subscribers fails. Those failures are only logged, and an unsuccessful
     * task returns false without touching any cache.
     */
    override fun then(task: Task<Any?>): Any? {
        val builderInstance = target as w8.d_2
        val activated: Boolean
        if (task.isSuccessful) {
            // Clear the cached configs and their file.
            val configContainer = builderInstance.d
            // Each field is replaced under its own owner's lock, so the cached task becomes an
            // already-completed null result before the backing file is deleted under the storage
            // lock.
            synchronized(configContainer) {
                configContainer.c = Tasks.forResult(null)
            }
            val storage = configContainer.b
            synchronized(storage) {
                storage.a.deleteFile(storage.b)
            }
            val state = task.result as com.google.firebase.remoteconfig.internal.b_2?
            if (state != null) {
                val experiments = state.d
                val abt = builderInstance.b
                if (abt != null) {
                    // Update the ABT experiments from the state
                    try {
                        // A JSONException is logged as an error and an `i7.a_2` as a warning;
                        // neither one stops rollout publishing or changes the returned value.
                        abt.c(w8.d_2.h(experiments))
                    } catch (exception: JSONException) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", exception)
                    } catch (exception: i7.a_2) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", exception)
                    }
                }
                val rolloutListeners = builderInstance.l
                try {
                    // The rollout state is computed once and shared by every observer, and each
                    // delivery is posted separately to the executor `c`. Because the catch wraps
                    // the whole loop, a failure while computing the state means no observer is
                    // notified.
                    val rolloutStateValue =
                        rolloutListeners.b.a(state)
                    // Send to all subscribers.
                    for (observer in rolloutListeners.d) {
                        rolloutListeners.c.execute(D3.F_2(8, observer, rolloutStateValue))
                    }
                } catch (exception: w8.f_2) {
                    Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.", exception)
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
            }
            activated = true
        } else {
            activated = false
        }
        return activated
    }

    /**
     * Invoked with the input value.
     *
     * @param input the input value
     */
    override fun invoke(input: Any?) {
        (input as r2.b_2).a(target as q2.e_2)
    }

    override fun accept(r: Any?) {
        // Kind 1 only assigns `Od.c_2.b` to the target's `b` and ignores `r`. Every other kind
        // treats `r` as the router, builds a nested chain of `Md` wrappers around a `U7.H_2` made
        // from the subscription, and calls `b()` on the outermost one.
        when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as U7.s_2).b = Od.c_2.b as Cd.i_2<J8.b_2>
            }
            else -> {
                val router = r as J8.e_2
                val subscriptionH = (target as U7.B_2).c
                val invitationWithGroupVerificationStrategyRecipient = U7.H_2(subscriptionH.a, router)
                Md.d_2(
                    Md.c_2(
                        Md.c_2(
                            Md.c_2(
                                Md.b_2(
                                    invitationWithGroupVerificationStrategyRecipient
                                ),
                                Jd.a_2.d,
                                U7.g_2(subscriptionH, router)
                            ),
                            Jd.a_2.d,
                            CallbackGroup(6)
                        ),
                        ActionBlockHelper(8),
                        Jd.a_2.c
                    ),
                    MultiHandler(6)
                ).b()
            }
        }
    }

    override fun a(previousSeekParameters: com.applovin.impl.sdk.c_2.a_2?) {
        // Calls the static `d_2.b` with the stored target and the incoming parameters, passing a
        // null argument through unchanged.
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2, previousSeekParameters)
    }

    override fun e(capabilityState: r7.t_2?): Any? {
        // The argument is ignored, so every call returns the same stored object.
        return target
    }

    override fun apply(t: Any?): Any? {
        // Kind 2 returns `target` unchanged and ignores `t`. Kinds 5 and 6 pass `t` as `v4_2` to
        // static `ad.b_2` functions, and kind 6 casts the target to `e_2`. Any other kind,
        // including 11, treats `t` as a LocationManager for AppMetrica's location helper.
        return when (kind) {
            2 -> target
            5 -> com.applovin.impl.sdk.ad.b_2.f(target as com.applovin.impl.sdk.ad.b_2, t as v4_2)
            6 -> com.applovin.impl.sdk.ad.b_2.z(target as com.applovin.impl.sdk.ad.e_2, t as v4_2)
            else -> io.appmetrica.analytics.location.impl.u_2.a(
                target as io.appmetrica.analytics.location.impl.u_2,
                t as LocationManager
            )
        }
    }

    // 1 when the codec matches the format's MIME type and supports the format, else 0
    override fun c(p0: Any?): Int {
        val codecInfo = p0 as v2.r_2
        val format = target as j2.n_2
        val mimeType = format.n
        val codecMimeType = codecInfo.b
        // Either the codec's MIME type equals the format's `n` or it equals the alternative from
        // `v2.w_2.b(format)`. Because `&&` short-circuits, a codec whose MIME type matches neither
        // returns 0 without `c` or `d` ever being called.
        return if ((codecMimeType == mimeType || codecMimeType == v2.w_2.b(format)) &&
            codecInfo.c(format, false) && codecInfo.d(format)
        ) 1 else 0
    }

    override fun a(o: Any?): Any? {
        // Both values are passed as nullable Longs, so a null on either side reaches `j3_2.c`
        // unchanged.
        return j3_2.c(target as Long?, o as Long?)
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 0 resets "SHOW_REVIEW_DIALOG_COUNT" to 0 whether the task succeeded or not, and
            // `apply()` writes the change asynchronously. `TaskCallbacks.onComplete` attaches this
            // kind to the review display task.
            0 -> (target as ReviewHelper).preferences.edit().putInt("SHOW_REVIEW_DIALOG_COUNT", 0).apply()
            else -> g8.K_2.a(target as Intent?)
        }
    }
}
