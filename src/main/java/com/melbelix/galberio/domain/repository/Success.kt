package com.melbelix.galberio.domain.repository

/**
 * A restore outcome: an active subscription was found.
 */
data object Success: RestoreStatus
