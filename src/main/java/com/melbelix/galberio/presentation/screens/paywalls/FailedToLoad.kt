/*
 * Set when no paywall is returned or it fails validation.
 */
package com.melbelix.galberio.presentation.screens.paywalls

data object FailedToLoad : BillingState
