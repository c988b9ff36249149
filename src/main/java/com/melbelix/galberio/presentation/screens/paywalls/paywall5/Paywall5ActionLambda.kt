/*
 * Bundles the arguments for paywall5Action into a no-argument Unit callback that calls that action
 * with them each time it is invoked.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall5

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel

import kotlin.jvm.internal.Ref

class Paywall5ActionLambda(
    private val viewModel: PaywallViewModel,
    private val navController: NavHostController,
    private val previousScreen: String,
    private val previousScreenId: String,
    private val monthlyWeek: Ref.ObjectRef<ApphudProduct?>,
    private val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // monthlyWeek is passed as its shared holder, so the action sees the product stored there
        // at call time.
        paywall5Action(
            viewModel,
            navController,
            previousScreen,
            previousScreenId,
            monthlyWeek,
            state
        )
    }
}
