package com.melbelix.galberio.domain.repository

/**
 * Stateless singleton case of the sealed RestoreStatus, usable in exhaustive when expressions.
 */
data object RestoreStarted: RestoreStatus
