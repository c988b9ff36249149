/*
 * Cleans up the paywall screen when Compose disposes its effect: it releases the player, tells
 * Apphud the paywall closed, and detaches the lifecycle observer.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall5

import android.util.Log

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall

import kotlin.jvm.internal.Ref

class Paywall5ScreenDisposable(
    private val exoPlayer: Ref.ObjectRef<ExoPlayer?>,
    private val paywall: Ref.ObjectRef<ApphudPaywall?>,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        Log.d("paywall_tag", "onDispose")
        // The holders are read at dispose time, so a player or paywall set after the effect
        // started is still handled, and empty holders are skipped.
        exoPlayer.element?.release()
        paywall.element?.let { Apphud.paywallClosed(it) }
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
