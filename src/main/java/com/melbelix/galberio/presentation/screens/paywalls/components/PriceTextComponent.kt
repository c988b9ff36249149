/*
 * Shows a paywall's billing line: the caller's already formatted price string is put into
 * R.string.billed_price and drawn centered in white at 19.sp.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R

@Composable
fun BilledComponent(price: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The caller's modifier comes first and fillMaxWidth after it, so the text spans the full
    // available width, which TextAlign.Center needs in order to center it.
    Text(
        text = context.getString(R.string.billed_price, price),
        modifier = modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium.copy(
            color = Color.White, fontSize = 19.sp
        )
    )
}
