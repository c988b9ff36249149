/*
 * Pairs two captured values with several callback interfaces, and each override casts `firstArg`
 * and `secondArg` to what it needs and forwards them. The largest piece, `then`, handles the
 * outcome of opening a real-time Remote Config HTTP connection. On a 200 response it starts a
 * listener; afterwards it decides between scheduling a retry and reporting a stream error, and it
 * always releases the streams. `onComplete` links to `MultiCallbacks` kind 0 to reset the review
 * counter once the display task finishes.
 */
package app.generator

import android.app.Activity
import android.util.Log

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.d_2
import com.google.firebase.remoteconfig.internal.e_2
import com.yandex.mobile.ads.impl.bi1
import com.yandex.mobile.ads.impl.ed_2
import com.yandex.mobile.ads.impl.i5_2
import com.yandex.mobile.ads.impl.n5_2
import com.yandex.mobile.ads.impl.nr0
import com.yandex.mobile.ads.impl.tn0
import com.yandex.mobile.ads.impl.vb0
import com.yandex.mobile.ads.impl.zy

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date

class TaskCallbacks(
    val firstArg: Any?,
    val secondArg: Any?
) : OnCompleteListener<Any?>,
    i5_2.a_2,
    nr0.b_2,
    j6.b_2.a_2<Any?>,
    m2.m_2.a_2<Any?>,
    m2.g_2<Any?>,
    Continuation<Any?, Any?> {

    override fun a() {
        val owner = firstArg as n5_2
        val request = secondArg as tn0
        // Forwards both captured values unchanged to the static `n5_2.c`.
        n5_2.c(owner, request)
    }

    override fun accept(t: Any?) {
        val target = t as x2.w_2
        val dispatcher = firstArg as x2.w_2.a_2
        val activity = dispatcher.a
        val subscriber = dispatcher.b
        val data = secondArg as x2.r_2
        // The activity and subscriber come from the dispatcher, and the data comes from
        // `secondArg`.
        target.d(activity, subscriber, data)
    }

    override fun a(o: Any?, vb: vb0?) {
        val owner = firstArg as zy
        val item = secondArg as bi1
        // `o` must be an `ed_2`; `vb` is passed through as is.
        zy.r(owner, item, o as ed_2, vb)
    }

    /**
     * The incoming `task` is ignored, and the connection task comes from `secondArg`. The method
     * always returns a completed null task, so the outcome is reported only through the client's
     * `k`, `g` or `h`.
     */
    override fun then(task: Task<Any?>): Any? {
        val client = firstArg as d_2
        @Suppress("UNCHECKED_CAST")
        val taskCompletionSource = secondArg as Task<HttpURLConnection>
        val clock = client.p
        var retryable = true
        var inputStream: InputStream? = null
        var errorStream: InputStream? = null
        var responseCode: Int? = null

        try {
            if (!taskCompletionSource.isSuccessful) {
                // A failed connection task becomes an IOException so that it follows the same
                // catch and finally path as a network error.
                throw IOException(taskCompletionSource.exception)
            }
            val connection = taskCompletionSource.result
            client.f = connection
            // The code is saved before the 200 check so that `finally` can still judge retry and
            // error for any status.
            responseCode = client.f.responseCode
            errorStream = client.f.errorStream
            if (responseCode == 200) {
                inputStream = connection.inputStream
                synchronized(client) {
                    client.c = 8
                }
                client.q.e(0, e_2.f)
                val listener = client.j(client.f)
                client.g = listener
                listener.c()
            }
        } catch (e: IOException) {
            // When `client.e` is set, the failure only moves `c` to 8 under the client lock;
            // otherwise it is logged as a retry.
            if (client.e) {
                synchronized(client) {
                    client.c = 8
                }
            } else {
                Log.d("FirebaseRemoteConfig",
                    "Exception connecting to real-time RC backend." +
                            " Retrying the connection...",
                    e
                )
            }
        } finally {
            // The streams are handed to `client.b` on every path, and the client's `b` flag is
            // reset under its lock.
            client.b(inputStream, errorStream)
            synchronized(client) {
                client.b = false
            }
            // A retry is ruled out when `client.e` is set, or when a code exists and `d_2.d`
            // rejects it. For example, an IOException before any response (code null) with `e`
            // false stays retryable, so `k` gets the current clock time and then `h` runs.
            if (client.e || responseCode != null && !d_2.d(responseCode)) {
                retryable = false
            }
            if (retryable) {
                client.k(Date(clock.currentTimeMillis()))
            }
            if (!retryable && responseCode != null && responseCode != 200) {
                val message = String.format(
                    "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                    responseCode
                )
                // A 403 takes its message from the connection's error stream via `d_2.f`, while
                // other codes use the formatted text with the number. Example: 500 gives "...HTTP
                // status code: 500".
                val errorMessage = if (responseCode == 403) d_2.f(client.f.errorStream) else message
                client.g(w8.h_2(responseCode, errorMessage, w8.f_2.a_2.CONFIG_UPDATE_STREAM_ERROR))
            } else {
                client.h()
            }
        }
        // Runs only after `finally` completes normally, and it drops the connection and listener
        // references.
        client.f = null
        client.g = null
        return Tasks.forResult<Void?>(null)
    }

    override fun onComplete(task: Task<Any?>) {
        // A failed task is ignored, so nothing is displayed and the counter is left alone.
        if (task.isSuccessful) {
            val taskResult = task.result as W6.b_2
            val instance = firstArg as ReviewHelper
            val taskDisplay = instance.reviewManager.d(secondArg as Activity?, taskResult)
            taskDisplay.addOnCompleteListener(MultiCallbacks(instance, 0))
        }
    }

    override fun execute(): Any? {
        val state = firstArg as h6.j_2
        val batchProperty = secondArg as b6.j_2
        // Returns whatever `state.c.T` gives for the captured batch value.
        return state.c.T(batchProperty)
    }

    override fun invoke(listener: Any?) {
        val item = listener as r2.b_2
        val target = secondArg as x2.r_2
        val feature = firstArg as r2.b_2.a_2
        // Unlike `accept`, here `firstArg` is the feature and `secondArg` is the target passed to
        // `item.d`.
        item.d(feature, target)
    }
}
