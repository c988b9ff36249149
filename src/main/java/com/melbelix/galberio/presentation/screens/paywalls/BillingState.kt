/*
 * Closed set of outcomes a paywall screen can be in.
 */
package com.melbelix.galberio.presentation.screens.paywalls

sealed interface BillingState
