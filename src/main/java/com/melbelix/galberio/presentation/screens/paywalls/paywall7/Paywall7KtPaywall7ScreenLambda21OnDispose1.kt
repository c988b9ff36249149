/*
 * Cleanup for the paywall screen's disposable effect: it logs, releases the video player, reports
 * the paywall as closed to Apphud, and detaches the lifecycle observer.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import kotlin.jvm.internal.Ref

class Paywall7KtPaywall7ScreenLambda21OnDispose1(
    private val exoPlayer: Ref.ObjectRef<ExoPlayer?>,
    private val paywall: Ref.ObjectRef<ApphudPaywall?>,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        Log.d("paywall_tag", "onDispose")
        // The player may never have been created, so the release is skipped when the holder is
        // still null.
        val player = this.exoPlayer.element as? ExoPlayer
        if (player != null) {
            player.release()
        }
        // The paywall is reported closed only if one was actually loaded into the holder.
        val shownPaywall = this.paywall.element as? ApphudPaywall
        if (shownPaywall != null) {
            Apphud.paywallClosed(shownPaywall)
        }
        // Without this the observer stays registered on the owner's lifecycle after the screen is
        // gone.
        this.lifecycleOwner.lifecycle.removeObserver(this.observer)
    }
}
