/*
 * Set when a restore finds only an expired subscription.
 */
package com.melbelix.galberio.presentation.screens.paywalls

data object NoActiveSubscription : BillingState
