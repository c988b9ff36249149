/*
 * Holds one deferred call per instance: run() switches on kind, casts target and payload to the
 * types that branch needs, and invokes it on the thread running the Runnable. Kinds 0 to 13 each
 * have a branch. Every other value takes the PerfTransport branch, which dispatches a
 * PendingEvent's message and state. That is the kind 14 used by TaskRunnable when the perf
 * transport drains its queued events.
 */
package app.dispatch

import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.Z_2
import app.media.DeviceInfo
import app.media.ObservableValue
import app.media.PlayerLog
import app.metrics.PlaybackMetrics
import app.perf.sampling.ReadingSampler
import app.perf.transport.PendingEvent
import app.perf.transport.PerfTransport
import app.playback.DecoderStats
import app.playback.PlaybackError
import app.sink.SinkEventDispatcher
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.t2_2
import com.applovin.impl.y7_2
import com.vungle.ads.g0_2

/**
 * Runs one of several deferred callbacks; [kind] selects which one, [target] and
 * [payload] are its captured arguments.
 */
class SwitchRunnable(val kind: Int, val target: Any, val payload: Any) : Runnable {
  override fun run() {
    when (kind) {
      0  -> { val holder = target as CallbackHolder; val sdkLevel = DeviceInfo.sdkLevel;     val dispatcher = holder.listener.`this$0`;     dispatcher.s.r(payload as DecoderStats) }
      // Removes the item from both collections b and c, so afterwards it is absent from each.
      1  -> { val fragment = target as Z_2;                           val item = payload as Z_2.a_2;             fragment.b.remove(item);         fragment.c.remove(item) }
      2  -> MaxFullscreenAdImpl.c(target as MaxFullscreenAdImpl, payload as String)
      3  -> MaxFullscreenAdImpl.b_2.f(target as MaxFullscreenAdImpl.b_2, payload as t2_2)
      4  -> ImageViewUtils.b(target as ImageView, payload as Bitmap)
      5  -> y7_2.c(target as y7_2, payload as WebView)
      6  -> com.vungle.ads.internal.j_2.a(target as com.vungle.ads.internal.j_2, payload as g0_2)
      7  -> { val download = payload as com.vungle.ads.internal.downloader.c_2;           com.vungle.ads.internal.load.c_2.c.b(target as com.vungle.ads.internal.load.c_2, download) }
      // The new value is stored before the comparison. The observer is called with old and new
      // only when equals reports a difference, so writing 5 over 5 fires no callback.
      8  -> { val holder = target as ObservableValue;     val newValue = payload;           val oldValue = holder.value;           holder.value = newValue;                  if (!oldValue.equals(newValue)) holder.observer.onChanged(oldValue, newValue) }
      9  -> androidx.media3.ui.d_2.a(target as androidx.media3.ui.d_2, payload as Bitmap)
      // The empty synchronized block on message waits for any thread that holds its lock before
      // delivery starts. message.a(true) runs in finally whether or not o throws. A PlaybackError
      // is logged and rethrown wrapped in a RuntimeException.
      10 -> { val message = payload as androidx.media3.exoplayer.j_2;           try { synchronized(message) {}; try { message.a.o(message.c, message.d) } finally { message.a(true) } } catch (e: PlaybackError) { PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e); throw RuntimeException(e) } }
      11 -> { val event = payload as NetworkEvent;   (target as PlaybackMetrics).session.reportNetworkEvent(event) }
      12 -> { val holder = target as SinkEventDispatcher;         val sdkLevel = DeviceInfo.sdkLevel;     val dispatcher = holder.listener.`this$0`;     dispatcher.s.w(payload as DecoderStats) }
      // Null samples are skipped, so readings holds only non-null results.
      13 -> { val holder = target as ReadingSampler;         val result = holder.sample(payload as com.google.firebase.perf.util.k_2);   if (result != null) holder.readings.add(result) }
      else -> { val holder = target as PerfTransport;       val event = payload as PendingEvent;                holder.dispatch(event.message, event.state) }
    }
  }
}
