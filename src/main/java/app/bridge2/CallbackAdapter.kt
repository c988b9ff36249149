/*
 * Adapts one target object and an integer kind to many callback interfaces, so a single class can
 * be handed to player, extractor, color, messaging, activity-result and deferred-component APIs.
 * Each override casts target to the type its callback needs and forwards the call. A given
 * instance therefore works only for the interfaces whose cast matches its target, and any other
 * call throws ClassCastException. Only invoke and accept read kind, to pick between two behaviors.
 * No state is kept beyond the two constructor values.
 */
package app.bridge2

import android.text.TextUtils
import android.util.Log

import androidx.media3.exoplayer.d_2

import app.activityresult.ResultCallback
import app.campaign.CampaignMessage
import app.captions.SeiProcessor
import app.color.DoubleOperator
import app.color.TransferCurve
import app.common.ClassChecks
import app.crash.NativeComponent
import app.crash.NativeComponentHolder
import app.deferred.ComponentProvider
import app.deferred.DeferredValue
import app.events.PendingEvent
import app.extractor.SeekHelper
import app.extractor.SeiUtil
import app.extractor.StreamInfo
import app.fetch.FetchResponse
import app.histogram.ParsingHistogramReporter
import app.inject.ValueProvider
import app.lists.ListSource
import app.mapping.ValueMapper
import app.mediautil.ByteReader
import app.mediautil.ListenerList
import app.mediautil.Numbers
import app.messaging.NotificationTracker
import app.playback.PlaybackSession
import app.player.EventFlags
import app.player.PlayerContract
import app.player.VideoDimensions
import app.rx.ValueConsumer
import app.sei.SeiQueue
import app.sync.CampaignSync
import app.triggers.TriggerClient
import app.triggers.TriggerCondition

import com.applovin.impl.b7_2
import com.applovin.impl.v4_2
import com.canhub.cropper.CropImageActivity
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.protobuf.B_2

import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.b6_2

class CallbackAdapter(
    val target: Any?,
    val kind: Int,
) :
    SeekHelper.TimeConverter,
    ValueConsumer<Any?>,
    ValueMapper<Any?, Any?>,
    ValueProvider<Any?>,
    OnSuccessListener<Any?>,
    ActivationBarrierCallback,
    ResultCallback<Any?>,
    SeiQueue.Consumer,
    ListenerList.IterationFinishedCallback<Any?>,
    ListenerList.Event<Any?>,
    ListSource.Supplier,
    DoubleOperator,
    DeferredValue.Handler {

    override fun items(): List<*> {
        return target as ArrayList<*>
    }

    override fun clampToSampleIndex(time: Long): Long {
        val v = target as StreamInfo
        // Converts microseconds to a sample index and clamps it to the last valid index. For
        // example, 500_000 µs at a sampleRate of 44_100 gives 22_050; with totalSamples of 10_000
        // that result is capped at 9_999.
        return Numbers.constrain(time * v.sampleRate / 1_000_000L, 0L, v.totalSamples - 1L)
    }

    override fun writeSample(
        presentationTimeUs: Long,
        buffer: ByteReader,
    ) {
        SeiUtil.consume(presentationTimeUs, buffer, (target as SeiProcessor).outputs)
    }

    override fun onPlayerEvents(
        player: Any?,
        events: EventFlags,
    ) {
        val c = player as PlayerContract.EventListener
        val t = target as d_2
        // The raw flags are wrapped in a new EventBatch on every call before being passed on
        // together with t.f.
        val b = PlayerContract.EventBatch(events)
        c.onEvents(t.f, b)
    }

    override fun applyCurve(x: Double): Double {
        val p = target as TransferCurve
        val b = p.scale
        // Piecewise: inputs at or above threshold use the power segment and smaller inputs use the
        // linear one. For example, with scale 1, offset 0, exponent 2 and powerOffset 0, an input
        // of 0.5 maps to 0.25 when threshold is 0.1.
        return when {
            x >= p.threshold -> Math.pow(b * x + p.offset, p.exponent) + p.powerOffset
            else -> p.linearSlope * x + p.linearOffset
        }
    }

    override fun get(): Any? {
        return target as ParsingHistogramReporter
    }

    override fun invoke(p1: Any?) {
        val listener = p1 as PlayerContract.EventListener
        // Kind 12 reads isPlaying from a PlaybackSession target; every other kind expects target
        // to be a VideoDimensions.
        when (kind) {
            12 -> listener.onIsPlayingChanged((target as PlaybackSession).isPlaying())
            else -> listener.onVideoSizeChanged(target as VideoDimensions)
        }
    }

    override fun onActivityResult(p0: Any?) {
        val result = p0 as Boolean
        val t = target as CropImageActivity
        // A false result, or a true result with g null, both end in o(). Only a true result with a
        // non-null g stores it in c and passes it to e, and that call is skipped when e is null.
        if (result) {
            val uri = t.g
            if (uri == null) {
                t.o()
            } else {
                t.c = uri
                t.e?.setImageUriAsync(uri)
            }
        } else {
            t.o()
        }
    }

    override fun onSuccess(t: Any?) {
        val message = t as CloudMessage?
        val t2 = target as FirebaseMessaging
        // A null message is ignored. Otherwise its intent is logged, and a second adapter with
        // kind 7 is registered on the proxied notification data task, with t2.g given as the
        // executor argument of the Tasks overload.
        if (message != null) {
            NotificationTracker.logReceived(message.getIntent())
            t2.d.c.getProxiedNotificationData().addOnSuccessListener(
                t2.g,
                CallbackAdapter(t2, 7)
            )
        }
    }

    override fun onWaitFinished() {
        b6_2.a(target as b6_2)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        when (kind) {
            1 -> {
                p0 as PendingEvent
                target as TriggerClient
                return
            }

            else -> {
                val response = p0 as FetchResponse
                val c = target as CampaignSync
                // The HashSet collapses duplicate event names across all messages and triggers,
                // and empty names are skipped. For example, triggers named purchase, purchase and
                // an empty name yield {purchase}.
                val hashSet = HashSet<String>()
                val iterator = response.messages().iterator()
                while (iterator.hasNext()) {
                    for (trigger in (iterator.next() as CampaignMessage).triggers() as B_2.i_2<TriggerCondition>) {
                        if (!TextUtils.isEmpty(trigger.event().name())) {
                            hashSet.add(trigger.event().name())
                        }
                    }
                }
                if (hashSet.size > 50) {
                    ClassChecks.warn("Too many contextual triggers defined - limiting to 50")
                }
                ClassChecks.info("Updating contextual triggers for the following analytics events: " + hashSet)
                c.triggerSink.update(hashSet)
                return
            }
        }
    }

    override fun apply(p0: Any?): Any? {
        return b7_2.n1(target as b7_2, p0 as v4_2)
    }

    override fun onNativeComponentAvailable(event: ComponentProvider) {
        val c = target as NativeComponentHolder
        // The debug line is written only when the tag is loggable at level 3 (Log.DEBUG); the
        // component is stored either way.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        c.component.set(event.get() as NativeComponent)
    }
}
