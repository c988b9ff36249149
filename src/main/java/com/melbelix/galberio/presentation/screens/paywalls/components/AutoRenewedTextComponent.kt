/*
 * Composables that render centered, full-width paywall footer notices about auto-renewal and
 * cancelling at any time. The variants differ only in text source, color, size, weight and
 * opacity. Each one appends its own modifiers after the caller's modifier, so the caller's
 * settings are applied first.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R

/**
 * Shown at half opacity in white, on top of whatever alpha the caller's modifier already applies.
 */
@Composable
fun AutoRenewedText(modifier: Modifier = Modifier) = Text(
    text = stringResource(R.string.auto_renewed),
    modifier = modifier
        .fillMaxWidth()
        .alpha(0.5f),
    textAlign = TextAlign.Center,
    style = MaterialTheme.typography.bodyLarge.copy(
        color = Color.White,
        fontSize = 14.sp,
    )
)

/**
 * The color is passed in, so the notice can be used on light or dark backgrounds.
 */
@Composable
fun CancelAnyTimeText(
    modifier: Modifier = Modifier,
    color: Color = Color.White
) = Text(
    text = stringResource(R.string.cancel_anytime),
    modifier = modifier.fillMaxWidth(),
    textAlign = TextAlign.Center,
    style = MaterialTheme.typography.bodyMedium.copy(
        color = color,
        fontSize = 14.sp,
    )
)

@Composable
fun AutoRenewedTextPaywall5(
    period: String?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // A null period falls back to the generic notice instead of formatting a missing argument.
    val text = if (period == null) {
        context.getString(R.string.auto_renewed)
    } else {
        // Kotlin's lowercase() uses the invariant locale, so for example "Month" becomes "month"
        // regardless of device language.
        context.getString(R.string.auto_renewed_with_period, period.lowercase())
    }

    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .alpha(0.5f),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge.copy(
            color = colorResource(R.color.gray_5),
            fontSize = 14.sp,
        )
    )
}

@Composable
fun AutoRenewedTextPaywall6(
    period: String,
    modifier: Modifier = Modifier,
    useDefaultText: Boolean = false
) {
    val context = LocalContext.current
    // When useDefaultText is set, the period is ignored even though it is required.
    val text = if (useDefaultText) {
        context.getString(R.string.auto_renewed)
    } else {
        context.getString(R.string.auto_renewed_with_period, period.lowercase())
    }

    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .alpha(0.5f),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium.copy(
            color = colorResource(R.color.gray_6),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    )
}

/**
 * Because the color is passed directly to Text, it takes precedence over any color in the style.
 */
@Composable
fun AutoRenewedText7(modifier: Modifier = Modifier) = Text(
    text = stringResource(R.string.auto_renewed),
    modifier = modifier.fillMaxWidth(),
    color = colorResource(R.color.gray_6),
    textAlign = TextAlign.Center,
    style = MaterialTheme.typography.bodyMedium.copy(
        fontSize = 14.sp,
    )
)
