/*
 * Runs one of nine actions chosen by kind, using target and payload as that action's inputs and
 * casting each to the type its branch needs. Kind 0 runs a Runnable and then always asks the
 * paired SerialExecutor to start its next task. The other kinds complete a TaskCompletionSource,
 * finish a scheduler job, store the audio service and notify a listener, publish a one-time
 * install ping, clear a flag, or forward a rollouts state. The fields are set once at construction
 * and read only by run, so the same task can be run again with the same inputs.
 */
package app.dispatch2

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Rect
import android.media.AudioManager
import android.view.View
import androidx.fragment.app.V_2
import app.analytics.EventPayloadUtil
import app.audio.AudioServices
import app.debug.ErrorReporter
import app.media.AudioSetupListener
import app.rollout.RolloutsState
import app.rollout.RolloutsStateListener
import app.sdk.LogCategory
import app.sdk.SdkException
import app.settings.FlagStore
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.tenjin.android.store.a_2
import com.tenjin.android.store.i_2
import org.json.JSONException
import org.json.JSONObject

/** Runs one of several bundled tasks, selected by [kind]. */
class DispatchTask: Runnable {
    /**
     * Branches 0 to 7 are matched explicitly; any other value falls through to the rollouts
     * listener branch.
     */
    @JvmField
    val kind: Int
    /**
     * The object acted on, whose expected type depends on kind; the payload field below is its
     * argument.
     */
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?

    constructor(v: V_2?, view: View?, rect: Rect?) {
        // The V_2 argument is not stored, so this constructor always produces the kind 1 branch.
        kind = 1
        target = view
        payload = rect
    }
    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Each branch casts target and payload unchecked, so a pairing that does not match kind throws
     * ClassCastException here.
     */
    override fun run() {
        val c = target
        val d1 = payload
        when (kind) {
            0 -> {
                c as Runnable
                d1 as SerialExecutor
                try {
                    c.run()
                } finally {
                    // Runs in finally so the executor moves on even when the task throws;
                    // otherwise its queue would stall.
                    d1.scheduleNext()
                }
            }
            1 -> {
                d1 as Rect?
                V_2.g(c as View?, d1)
            }
            2 -> {
                c as i_2
                d1 as a_2
                c.a.b(d1)

            }
            3 -> {
                d1 as TaskCompletionSource<Any?>
                c as FirebaseMessaging
                try {
                    // Whether c.a() returns or throws, the task is completed, so its listeners
                    // always get an outcome.
                    d1.setResult(c.a())
                } catch (e1: Exception) {
                    d1.setException(e1)
                }
            }
            4 -> {
                c as JobInfoSchedulerService
                // Passing false tells the job scheduler not to reschedule this job.
                c.jobFinished(d1 as JobParameters?, false)
            }
            5 -> {
                c as Context
                // The shared field is filled before the listener fires, so the listener can
                // already read it.
                AudioServices.audioManager = c.getSystemService("audio") as AudioManager?
                (d1 as AudioSetupListener).onAudioReady()
            }
            6 -> {
                c as Context
                d1 as String
                val a1 = com.facebook.e_2.a
                // Nothing is published when ErrorReporter already holds a report for a1; a failure
                // below is reported under that same value.
                if (!ErrorReporter.wasReported(a1)) {
                    try {
                        publishInstall(c, d1)
                    } catch (t: Throwable) {
                        ErrorReporter.reportError(a1, t)
                    }
                }
            }
            7 -> {
                c as FlagStore
                d1 as String
                // Clears the flag named by the payload string.
                c.setFlag(d1, false)
            }
            else -> (c as RolloutsStateListener).onStateChanged(d1 as RolloutsState)
        }
    }

    /**
     * Builds the install event payload, adds the referrer when one exists, and posts it to
     * "<applicationId>/activities"; for applicationId "123" the preference key is "123ping" and
     * the path is "123/activities".
     */
    private fun publishInstall(context: Context, applicationId: String) {
        try {
            val identifiers = com.facebook.internal.a_2.a_3.a(context)

            val preferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
            val pingKey = applicationId + "ping"
            // A stored value of 0 means no ping has been recorded yet.
            val lastPing = preferences.getLong(pingKey, 0)
            val postParameters: JSONObject
            postParameters = try {

                EventPayloadUtil.buildPayload(
                    EventPayloadUtil.EventType.MOBILE_INSTALL_EVENT,
                    identifiers,
                    com.facebook.appevents.j_2.a(context),
                    com.facebook.e_2.f(context),
                    context
                )
            } catch (e: JSONException) {
                // The SdkException is caught by the outer catch below, so it never leaves this
                // method.
                throw SdkException("An error occurred while publishing install.", e)
            }
            val installReferrer = com.facebook.appevents.l.a_2.d()
            if (installReferrer != null) {
                postParameters.put("install_referrer", installReferrer)
            }
            val graphPath = String.format("%s/activities", applicationId)
            val request = com.facebook.f_2.c_2.h(null, graphPath, postParameters, null)
            // Only the first successful install ping is recorded
            if (lastPing == 0L && request.c().c == null) {
                val editor = preferences.edit()
                // A nonzero time makes lastPing non-zero on later calls, so the request is skipped
                // from then on.
                editor.putLong(pingKey, System.currentTimeMillis())
                editor.apply()
                com.facebook.internal.s_2.a_2.a(LogCategory.APP_EVENTS, com.facebook.e_2.b, "MOBILE_APP_INSTALL has been logged")
            }
        } catch (e: Exception) {
            // Failures while publishing the install are ignored
        }
    }
}
