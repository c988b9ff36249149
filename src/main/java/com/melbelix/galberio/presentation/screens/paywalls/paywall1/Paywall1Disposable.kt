/*
 * Provides the cleanup that Compose runs when paywall 1's DisposableEffect is disposed: it
 * releases the video player, reports the paywall closed to Apphud and removes the lifecycle
 * observer.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall1

import android.util.Log

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall

import kotlin.jvm.internal.Ref

class Paywall1Disposable(
    private val exoPlayer: Ref.ObjectRef<ExoPlayer?>,
    private val paywall: Ref.ObjectRef<ApphudPaywall?>,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        Log.d("paywall_tag", "onDispose")
        // Either Ref may still hold null, and then that step is skipped.
        exoPlayer.element?.release()
        paywall.element?.let {
            Apphud.paywallClosed(it)
        }
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
