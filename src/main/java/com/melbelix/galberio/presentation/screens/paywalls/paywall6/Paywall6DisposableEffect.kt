/*
 * Undoes the paywall6 screen's side effects when its effect leaves composition: it releases the
 * video player, tells Apphud the paywall closed, and removes the lifecycle observer.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall6

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import kotlin.jvm.internal.Ref

class Paywall6DisposableEffect(
    val exoPlayer: Ref.ObjectRef<ExoPlayer?>,
    val paywall: Ref.ObjectRef<ApphudPaywall?>,
    val lifecycleOwner: LifecycleOwner,
    val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        Log.d("paywall_tag", "onDispose")
        // Either ref may still hold null, and then that step is skipped.
        exoPlayer.element?.release()
        paywall.element?.let { Apphud.paywallClosed(it) }
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
