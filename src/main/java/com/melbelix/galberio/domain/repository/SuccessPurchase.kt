package com.melbelix.galberio.domain.repository

/**
 * Stateless singleton case of the sealed PurchaseStatus, usable in exhaustive when expressions.
 */
data object SuccessPurchase: PurchaseStatus
