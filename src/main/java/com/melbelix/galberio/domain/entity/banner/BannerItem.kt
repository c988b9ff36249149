/*
 * Pairs an image resource id with the navigation action its banner triggers.
 */
package com.melbelix.galberio.domain.entity.banner

data class BannerItem (
    val imageRes: Int,
    val bannerNavigation: BannerNavigation
)
