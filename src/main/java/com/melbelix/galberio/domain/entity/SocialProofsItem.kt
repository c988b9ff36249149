/*
 * Bundles resource ids for one review card's image, comment, name and date, with the rating
 * defaulting to five.
 */
package com.melbelix.galberio.domain.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SocialProofsItem(
    @DrawableRes
    val imageRes: Int,
    @StringRes
    val commentRes: Int,
    @StringRes
    val nameRes: Int,
    @StringRes
    val dateStringRes: Int,
    val rating: Float = 5f
)
