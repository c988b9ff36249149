/*
 * Chooses which repository paywall initPaywall fetches: default or weekly subscription.
 */
package com.melbelix.galberio.presentation.screens.paywalls

enum class PaywallType {
    DEFAULT,
    WEEKLY
}
