/*
 * Packs one deferred callback into a Runnable: the integer kind selects a branch of run(), which
 * casts target and payload and hands them to a handler. Kinds 0 to 18 each have their own branch,
 * and any other value goes to the SinkEventDispatcher branch, which passes the SinkConfig to y on
 * the dispatcher's outer instance. Some branches control failure: kind 15 schedules the next
 * serial task even when the wrapped runnable throws. Kind 17 reports errors instead of throwing
 * them. Kind 18 calls the client's e() when the future fails or the wait is interrupted.
 */
package app.dispatch

import android.util.LongSparseArray
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.work.multiprocess.RemoteWorkManagerClient
import app.concurrent.ResultFuture
import app.debug.ErrorReporter
import app.exec.SerialRunner
import app.input.TextFieldTracker
import app.media.DeviceInfo
import app.res.ResourceCache
import app.sink.SinkConfig
import app.sink.SinkEventDispatcher
import app.video.VideoDimensions
import com.applovin.impl.b8_2
import com.applovin.impl.l2_2
import com.applovin.impl.r1_2
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.vungle.ads.g0_2
import com.vungle.ads.internal.b_2
import com.yandex.mobile.ads.impl.c40
import com.yandex.mobile.ads.impl.c6_2
import com.yandex.mobile.ads.impl.g61
import com.yandex.mobile.ads.impl.i3_2
import com.yandex.mobile.ads.impl.im1
import com.yandex.mobile.ads.impl.jm1
import com.yandex.mobile.ads.impl.oe
import com.yandex.mobile.ads.impl.pe_2
import com.yandex.mobile.ads.impl.si
import com.yandex.mobile.ads.impl.tn0
import com.yandex.mobile.ads.impl.uc1
import com.yandex.mobile.ads.impl.xl0
import java.util.HashSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * Runs one of several deferred callbacks; [kind] selects which one, [target] and
 * [payload] are its captured arguments.
 */
class CallbackRunnable(val kind: Int, val target: Any, val payload: Any) : Runnable {
  override fun run() {
    when (kind) {
      0  -> (target as ListenerHost.VideoListener).`this$0`.listener.onVideoSizeChanged(payload as VideoDimensions)
      1  -> { val holder = target as CallbackHolder;       val sdkLevel = DeviceInfo.sdkLevel;     holder.listener.`this$0`.s.b(payload as String) }
      2  -> com.applovin.impl.adview.a_2.t(target as com.applovin.impl.adview.a_2, payload as WebView)
      3  -> b8_2.d(target as WebView, payload as String)
      4  -> l2_2.o(target as AppLovinBidTokenCollectionListener, payload as String)
      5  -> r1_2.i(target as com.applovin.impl.adview.g_2, payload as Runnable)
      6  -> { val g = payload as g0_2;  b_2.a.e(target as b_2, g) }
      7  -> c40.a_2.e(target as c40.a_2, payload as c40)
      8  -> g61.b(target as g61, payload as i3_2)
      9  -> im1.b(target as im1, payload as i3_2)
      10 -> jm1.e(target as c6_2, payload as jm1)
      11 -> pe_2.b(target as pe_2, payload as oe)
      12 -> si.j(target as si, payload as i3_2)
      13 -> uc1.a(target as uc1, payload as uc1.b_2)
      14 -> xl0.j(target as HashSet<*>, payload as tn0)
      // The finally block runs holder.scheduleNext() even when the runnable throws, so a failing
      // task still hands over to the next one; its exception then continues out of run().
      15 -> { val runnable = payload as Runnable;  val holder = target as SerialRunner.Task;       try { runnable.run() } finally { holder.scheduleNext() } }
      16 -> { val longSparseArray = payload as LongSparseArray<*>;  ResourceCache.Compat.clear(target as ResourceCache, longSparseArray) }
      // Only EditText views are passed to track, and any other View is ignored. The branch does
      // nothing once ErrorReporter holds a report for TextFieldTracker, and a Throwable from
      // tracking is reported rather than rethrown.
      17 -> { val view = target as View;               val host = payload as TextFieldTracker;                if (!ErrorReporter.wasReported(TextFieldTracker::class.java)) try { if (view is EditText) host.track(view) } catch (e: Throwable) { ErrorReporter.reportError(TextFieldTracker::class.java, e) } }
      // future.get() blocks whatever thread runs this. A successful result is discarded, while an
      // ExecutionException or InterruptedException leads to client.e(), and neither exception is
      // rethrown.
      18 -> { val future: Future<*> = payload as ResultFuture<*>;          val tag = RemoteWorkManagerClient.j;        val client = target as RemoteWorkManagerClient;       try { future.get() } catch (e: ExecutionException) { client.e() } catch (e: InterruptedException) { client.e() } }
      else -> { val dispatcher = target as SinkEventDispatcher;       val sdkLevel = DeviceInfo.sdkLevel;     val listener = dispatcher.listener;   val config = payload as SinkConfig;   listener.`this$0`.s.y(config) }
    }
  }
}
