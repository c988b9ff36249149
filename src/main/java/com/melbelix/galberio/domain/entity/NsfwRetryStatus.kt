/*
 * Lists four retry states in a fixed declaration order.
 */
package com.melbelix.galberio.domain.entity

enum class NsfwRetryStatus {
    NON,
    TRY_ICON_SERVICE,
    TRY_FAL_AI,
    RETURN_NSFW
}
