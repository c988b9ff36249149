/*
 * Stateless singleton case of the sealed PurchaseStatus, usable in exhaustive when expressions.
 */
package com.melbelix.galberio.domain.repository

data object ErrorPurchase: PurchaseStatus
