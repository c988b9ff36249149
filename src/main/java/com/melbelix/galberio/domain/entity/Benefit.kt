/*
 * Holds one styled benefit line as an AnnotatedString for Compose.
 */
package com.melbelix.galberio.domain.entity

import androidx.compose.ui.text.AnnotatedString

data class Benefit(
    val benefitTitleRes: AnnotatedString
)
