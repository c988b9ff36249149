/*
 * Draws a white icon with no content description from a drawable resource, and calls the click
 * handler when it is tapped.
 */
package com.melbelix.galberio.presentation.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun BackIcon(@DrawableRes iconRes : Int, modifier : Modifier = Modifier, onClick : () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }

    Icon(painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier.clickable(interactionSource, null, onClick = onClick),
        tint = Color.White
    )
}
