/*
 * Wraps the paywall 1 close action as a no-argument callback. Each call passes the stored view
 * model, nav controller, strings and player state unchanged to onPaywallAction, which hands them
 * to onBackClick with false.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall1

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController

import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel

import kotlin.jvm.internal.Ref

/**
 * firstValue and secondValue arrive in onPaywallAction as previousScreen and previousScreenId, in
 * that order.
 */
class Paywall1Lambda10(
    private val viewModel: PaywallViewModel,
    private val navController: NavHostController,
    private val firstValue: String,
    private val secondValue: String,
    private val exoPlayer: Ref.ObjectRef<ExoPlayer>,
    private val showVideoBg: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke(): Unit {
        onPaywallAction(viewModel, navController, firstValue, secondValue, exoPlayer, showVideoBg)
    }
}

/**
 * The close action: a failed exit through onBackClick, whose player cleanup hides the video and
 * stops and releases the player the Ref holds.
 */
fun onPaywallAction(
    viewModel: PaywallViewModel,
    navController: NavHostController,
    previousScreen: String,
    previousScreenId: String,
    exoPlayer: Ref.ObjectRef<ExoPlayer>,
    showVideoBg: MutableState<Boolean>
) {
    // The trailing lambda goes to onBackClick as its cleanup argument; this function does not run
    // it directly.
    onBackClick(false, viewModel, navController, previousScreen, previousScreenId) {
        showVideoBg.value = false
        // The Ref's element has a non-null type here, so there is no null check, unlike the
        // nullable Ref in Paywall1Disposable.
        exoPlayer.element.stop()
        exoPlayer.element.release()
    }
}
