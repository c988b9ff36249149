package com.melbelix.galberio.presentation.screens.paywalls.paywall6

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.apphud.sdk.domain.ApphudPaywall
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import kotlin.jvm.internal.Ref

/**
 * Carries what onPaywallAction needs for a later call. The ref itself is passed, so
 * onPaywallAction sees whatever paywall it holds when invoked, possibly null.
 */
class Paywall6ExternalLambda4(
    val model: PaywallViewModel,
    val controller: NavHostController,
    val source: String,
    val placement: String,
    val paywallRef: Ref.ObjectRef<ApphudPaywall?>,
    val state: MutableState<Boolean>
) : () -> Any? {
    override operator fun invoke(): Any? {
        return onPaywallAction(model, controller, source, placement, paywallRef, state)
    }
}

/**
 * The close action: hides the video background and leaves the paywall as a failed exit, so the
 * gift check in onBackClick runs.
 */
fun onPaywallAction(
    model: PaywallViewModel,
    controller: NavHostController,
    source: String,
    placement: String,
    paywallRef: Ref.ObjectRef<ApphudPaywall?>,
    state: MutableState<Boolean>
): Any? {
    return onBackClick(false, model, controller, source, placement) {
        state.value = false
    }
}
