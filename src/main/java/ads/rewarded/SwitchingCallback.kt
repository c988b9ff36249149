/*
 * Lets one class serve as many unrelated callbacks, from the AdMob reward listener to a Firebase
 * component registrar, a media track-change event and a transfer curve. Each method casts the
 * constructor target to the type its role needs. An instance therefore works only for the role
 * that matches its target, and other calls throw ClassCastException. Only apply reads kind, which
 * picks the static function that receives the target and the argument.
 */
package ads.rewarded

import ads.base.AdReward
import android.location.LocationManager
import android.view.View
import app.core3.TaskContinuation
import colorspace.DoubleMapping
import colorspace.TransferCurve
import com.applovin.impl.q2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.v4_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.vungle.ads.I_2
import com.vungle.ads.internal.h_2
import completion.CompletionSignal
import components.ComponentCreator
import components.ComponentKey
import components.DependencyContainer
import counting.CountedItems
import counting.Counter
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.location.impl.r_2
import listeners.BiListener
import logging.AppLog
import media.ClientContinuation
import mediautil.ListenerRegistry
import mediautil.PairHandler
import playback.ActionBlockHelper
import playback.NotificationHelper
import kotlin.math.pow

// Shared callback; [kind] selects the branch taken in [apply].
class SwitchingCallback(
    val target: Any,
    val kind: Int,
) : OnUserEarnedRewardListener,
    OnFailureListener,
    Counter.CountSource,
    BiListener,
    h_2.b_2,
    ComponentCreator,
    ListenerRegistry.Event,
    PairHandler.Callback,
    FunctionWithThrowable<Any?, Any?>,
    DoubleMapping {

    override fun count(): Int = CountedItems.countOf(target as CountedItems)

    // FunctionWithThrowable
    override fun apply(o: Any?): Any? = when (kind) {
        // Kinds 3, 4 and 5 expect a v4_2 argument. Every other kind, including the 0 used by
        // RewardedAdManager, falls through to r_2.b and needs a LocationManager.
        3 -> q2_2.t(target as q2_2, o as v4_2)
        4 -> com.applovin.impl.sdk.ad.b_2.e(target as com.applovin.impl.sdk.ad.b_2, o as v4_2)
        5 -> AppLovinNativeAdImpl.v(target as TaskContinuation, o as v4_2)
        else -> r_2.b(target as r_2, o as LocationManager)
    }

    override fun applyPlaybackParams(o: Any?, o1: Any?) {
        o as Int
        val handle = target as androidx.media3.exoplayer.d_2
        val value = o1 as Int
        // The same value is applied through b0 with 1 and with 2, and is then posted as a
        // NotificationHelper through m.e.
        handle.j0()
        handle.b0(1, 10, value)
        handle.b0(2, 10, value)
        handle.m.e(21, NotificationHelper(value))
    }

    // ComponentCreator
    override fun registerComponents(input: DependencyContainer): Any? =
        FirebaseMessagingRegistrar.a(target as ComponentKey, input)

    // DoubleMapping
    override fun applyCurve(d: Double): Double {
        val p = target as TransferCurve
        // Inputs at or above threshold times slope take the power branch, and lower inputs are
        // divided by slope. With slope 2 and threshold 0.1 the knee is 0.2, so 0.1 maps to 0.05.
        // An input of 1.0 with gamma 2, offset 0 and scale 1 maps to 1.0. A slope or scale of zero
        // gives infinite or NaN results.
        val knee = p.threshold * p.slope
        return if (d >= knee) (d.pow(1.0 / p.gamma) - p.offset) / p.scale else d / p.slope
    }

    // ListenerRegistry.Event
    override fun invoke(o: Any?) {
        val helper = target as ActionBlockHelper
        val value = o as ClientContinuation.Listener
        value.onTracksChanged(helper.selection.tracks)
    }

    // OnFailureListener
    override fun onFailure(e: Exception) {
        val builder = target as CompletionSignal.Handle
        // The exception is set before finish, so it is already in place when the handle finishes.
        builder.setException(e)
        builder.finish()
    }

    // h_2.b_2
    override fun onImpression(view: View) =
        I_2.d(target as I_2, view)

    // OnUserEarnedRewardListener
    override fun onUserEarnedReward(it: RewardItem) {
        AppLog.tree.debug("[RewardedManager] AdMob onUserEarnedReward")
        // Only one pending reward is kept, so a second reward earned before dismissal overwrites
        // the first.
        val reward = AdReward(it.type, it.amount)
        (target as RewardedAdManager).pendingReward = reward
    }
}
