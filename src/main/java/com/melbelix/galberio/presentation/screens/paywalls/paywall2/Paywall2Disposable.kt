/*
 * Provides the cleanup for paywall 2's DisposableEffect. It reports the paywall closed to Apphud
 * when the Ref holds one, then removes the lifecycle observer. Unlike paywall 1's version, it does
 * not touch a video player.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall

import kotlin.jvm.internal.Ref

class Paywall2Disposable(
    private val paywall: Ref.ObjectRef<ApphudPaywall?>,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        paywall.element?.let {
            Apphud.paywallClosed(it)
        }
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
