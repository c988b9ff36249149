/*
 * Pairs a drawable resource id with a string resource id, both checked by lint annotations.
 */
package com.melbelix.galberio.domain.entity.dialogs

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SafetyRulesItem(@DrawableRes val imageRes: Int, @StringRes val textRes: Int)
