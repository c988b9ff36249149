/*
 * Packs the paywall view model, the navigation controller, two strings, a product holder and a
 * nullable string state into a no-argument function. Calling it passes all six to paywall7Lambda9
 * and returns whatever that returns.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import kotlin.jvm.internal.Ref

class Paywall7KtExternalSyntheticLambda9(
    private val model: PaywallViewModel,
    private val controller: NavHostController,
    private val firstText: String,
    private val secondText: String,
    private val ref: Ref.ObjectRef<ApphudProduct?>,
    private val state: MutableState<String?>
) : () -> Any? {
    override fun invoke(): Any? {
        return paywall7Lambda9(
            this.model,
            this.controller,
            this.firstText,
            this.secondText,
            this.ref,
            this.state
        )
    }
}
