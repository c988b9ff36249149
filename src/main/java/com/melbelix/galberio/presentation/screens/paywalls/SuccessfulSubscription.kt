/*
 * Set after a completed purchase and carries the product that was bought.
 */
package com.melbelix.galberio.presentation.screens.paywalls

import com.apphud.sdk.domain.ApphudProduct

data class SuccessfulSubscription(val product: ApphudProduct) : BillingState
