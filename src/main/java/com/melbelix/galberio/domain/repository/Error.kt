package com.melbelix.galberio.domain.repository

/**
 * A restore outcome: the store reported an error.
 */
data object Error: RestoreStatus
