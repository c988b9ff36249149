/*
 * Animates a text label by keying AnimatedContent on the string, so only a change of value starts
 * a transition; slideInVertically { it } starts the new text one full height below, and
 * slideOutVertically { -it } ends the old one a full height above.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * A new text slides in from below while the old one slides out upwards.
 */
@Composable
fun TextWithSlideAnimation(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    AnimatedContent(
        targetState = text,
        modifier = modifier,
        transitionSpec = { slideInVertically { it } togetherWith slideOutVertically { -it } },
        label = "TextWithSlideAnimation"
    ) { targetText ->
        Text(text = targetText, style = style)
    }
}
