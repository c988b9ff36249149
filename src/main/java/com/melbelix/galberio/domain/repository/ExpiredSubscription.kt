/*
 * Stateless singleton case of the sealed RestoreStatus, usable in exhaustive when expressions.
 */
package com.melbelix.galberio.domain.repository

data object ExpiredSubscription: RestoreStatus
