/*
 * Holds the fetched paywall, also restored after failed or expired restores.
 */
package com.melbelix.galberio.presentation.screens.paywalls

import com.apphud.sdk.domain.ApphudPaywall

data class Loaded(val paywall: ApphudPaywall) : BillingState
