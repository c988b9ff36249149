package com.melbelix.galberio.presentation.screens.paywalls

/**
 * The state before a paywall is fetched; the screens show a loading indicator and start the fetch.
 */
data object Initial : BillingState
