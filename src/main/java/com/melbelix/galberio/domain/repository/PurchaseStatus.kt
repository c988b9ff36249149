package com.melbelix.galberio.domain.repository

/**
 * Sealed root for purchase states; its implementations must sit in this package and module.
 */
sealed interface PurchaseStatus
