/*
 * Renders a button whose fixed subscription label is drawn through TextWithSlideAnimation in a
 * white headline style, and passes clicks straight to the caller's onBtnClick.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun PaywallButton(modifier: Modifier = Modifier, onBtnClick: () -> Unit) {
    Button(
        onClick = onBtnClick,
        modifier = modifier,
    ) {
        TextWithSlideAnimation(
            text = "Subscribe $50",
            style = MaterialTheme.typography.headlineMedium.copy(color = Color.White),
        )
    }
}
