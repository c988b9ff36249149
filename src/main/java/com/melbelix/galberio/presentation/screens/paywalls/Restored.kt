/*
 * Set when a restore succeeds; no later step replaces it.
 */
package com.melbelix.galberio.presentation.screens.paywalls

data object Restored : BillingState
