/*
 * Three banner navigation targets; exhaustive `when` expressions must cover each.
 */
package com.melbelix.galberio.domain.entity.banner

enum class BannerNavigation {
    OPEN_CUSTOM_SWAP,
    OPEN_VIDEO_SWAP,
    OPEN_BIKINI_CATEGORY
}
