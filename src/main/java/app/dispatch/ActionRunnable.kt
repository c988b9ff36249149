/*
 * Defers one call per instance: the kind given at construction picks a branch in run(), which
 * casts target and payload to the types that branch expects and invokes the matching handler.
 * Instances share no state. A kind paired with the wrong target or payload types fails with a
 * ClassCastException only when run() executes, not when the object is built. Any kind outside 0 to
 * 10, negative values included, notifies the RolloutsStateListener of the new RolloutsState.
 */
package app.dispatch

import android.content.Context
import android.util.Log
import android.util.Pair
import androidx.fragment.app.Z_2
import app.billing.BillingClientDetector
import app.billing.PurchaseAutoLogger
import app.bridge2.CallbackAdapter
import app.debug.ErrorReporter
import app.media.DeviceInfo
import app.perf.sampling.SnapshotSampler
import app.rollout.RolloutsState
import app.rollout.RolloutsStateListener
import app.sink.SinkConfig
import app.sink.SinkEventDispatcher
import app.video.VideoDimensions
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.h2_2
import io.appmetrica.analytics.impl.Dg
import io.appmetrica.analytics.impl.tg
import java.util.ArrayList

/**
 * Runs one of several deferred actions; [kind] selects which one, [target] and
 * [payload] are its captured arguments.
 */
class ActionRunnable(val kind: Int, val target: Any, val payload: Any) : Runnable {
  override fun run() {
    when (kind) {
      // The dispatcher's f0 field is set to the new size first; a CallbackAdapter wrapping that
      // same size with 13 is then passed to m.e together with 25.
      0  -> { val holder = target as CallbackHolder;       val sdkLevel = DeviceInfo.sdkLevel;     val dispatcher = holder.listener.`this$0`;     val size = payload as VideoDimensions;     dispatcher.f0 = size;     val adapter = CallbackAdapter(size, 13);     dispatcher.m.e(25, adapter) }
      // Calls a() on the transition info, then builds and writes the completion message only when
      // the FragmentManager tag is loggable at VERBOSE, which is level 2.
      1  -> { val transitionInfo: androidx.fragment.app.h_2.b_2 = target as androidx.fragment.app.h_2.c_2;           val operation = payload as Z_2.b_2;            transitionInfo.a();   if (Log.isLoggable("FragmentManager", 2)) Log.v("FragmentManager", "Transition for operation " + operation + " has completed") }
      2  -> AppLovinFullscreenActivity.c(target as AppLovinFullscreenActivity, payload as Long)
      3  -> h2_2.a(target as h2_2, payload as Context)
      4  -> com.applovin.impl.sdk.r_2.d(target as com.applovin.impl.sdk.r_2, payload as List<*>)
      5  -> com.vungle.ads.internal.network.e_2.a(target as com.vungle.ads.internal.network.e_2, payload as String)
      6  -> tg.b(target as Dg, payload as Throwable)
      // Two loops in a fixed order: each pair's second element is delivered to its first in list
      // order, and only then does every callback in the requests object's e list receive the
      // requests object itself.
      7  -> { val list = target as ArrayList<Pair<*, *>>;       val requests = payload as com.facebook.i_2;        for (pair in list) { val first = pair.first as com.facebook.f_2.b_2;    val second = pair.second;    first.a(second as com.facebook.j_2) };   for (callback in requests.e as ArrayList<com.facebook.i_2.a_2>) { callback.a(requests) } }
      8  -> { val dispatcher = target as SinkEventDispatcher;     val sdkLevel = DeviceInfo.sdkLevel;     val listener = dispatcher.listener;   val config = payload as SinkConfig;   listener.`this$0`.s.v(config) }
      // A null sample is dropped, so snapshots gains only non-null entries.
      9  -> { val collector = target as SnapshotSampler;         val snapshot = collector.sample(payload as com.google.firebase.perf.util.k_2);   if (snapshot != null) collector.snapshots.add(snapshot) }
      // Does nothing once ErrorReporter holds a report for PurchaseAutoLogger. Any Throwable from
      // starting the logger with the version and package name is reported against that class
      // instead of escaping run().
      10 -> { val version = target as BillingClientDetector.Version;               val context = payload as Context;                if (!ErrorReporter.wasReported(PurchaseAutoLogger::class.java)) try { val logger = PurchaseAutoLogger.instance;   val packageName = context.getPackageName();   logger.startLogging(version, packageName) } catch (e: Throwable) { ErrorReporter.reportError(PurchaseAutoLogger::class.java, e) } }
      else -> (target as RolloutsStateListener).onStateChanged(payload as RolloutsState)
    }
  }
}
