/*
 * Three composables build the price labels shown on paywall screens: a rounded, teal-bordered pill
 * with a save-percent line and a discount icon, a plain padded price line, and a pill that puts
 * the save-percent and price texts side by side. Each one takes preformatted strings and
 * substitutes them into string resources via the current Context, so the callers decide on number
 * and currency formatting. The pills clip and draw their border with the same 36.dp shape so the
 * background and outline match, and the outer modifier is applied first so callers control size.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun Paywall2PriceComponent(
    savePercent: String,
    modifier: Modifier = Modifier,
) {
    // Strings are resolved through the Context rather than stringResource, with savePercent passed
    // as the format argument of the resource.
    val context = LocalContext.current

    // Vertical padding is zero, so the pill's height comes entirely from the Text's 15.dp top and
    // bottom padding plus its 20.sp line height.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(36.dp))
            .background(colorResource(R.color.transparent_black_80))
            .border(
                1.dp,
                colorResource(R.color.teal_2),
                RoundedCornerShape(36.dp)
            )
            .padding(
                horizontal = 30.dp,
                vertical = 0.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier.align(Center) on the Row overrides the Box's TopStart alignment, so the content
        // is centred when a caller makes the pill wider than its content.
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This Text takes the Row's Top alignment and sets the Row's height, so the icon below
            // is centred against it.
            Text(
                text = context.getString(R.string.save_up_to, savePercent),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = colorResource(R.color.teal_2),
                    fontSize = 18.sp,
                    lineHeight = 20.sp
                ),
                modifier = Modifier
                    .padding(
                        start = 4.dp,
                        top = 15.dp,
                        end = 14.dp,
                        bottom = 15.dp,
                    )
            )

            // Color.Unspecified keeps the drawable's own colours instead of tinting it. The null
            // description marks the icon as decorative for accessibility.
            Icon(
                painter = painterResource(R.drawable.ic_discount),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.align(Alignment.CenterVertically)
            )
        }
    }
}

@Composable
fun Paywall2PriceLightComponent(
    price: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    // Unlike the pills, this has no background or border, only 30.dp side padding that matches the
    // pills' inner inset so the texts line up when stacked.
    Box(
        modifier = modifier
            .padding(horizontal = 30.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = context.getString(R.string.paywall_2_only_price, price),
            style = MaterialTheme.typography.bodyLarge.copy(
                color = colorResource(R.color.teal_2),
                fontSize = 16.sp,
                lineHeight = 20.sp
            ),
        )
    }
}

@Composable
fun Paywall3PriceComponent(
    savePercent: String,
    price: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    // It uses the same pill frame as Paywall2PriceComponent, so both pill variants keep one shape
    // and size.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(36.dp))
            .background(colorResource(R.color.transparent_black_80))
            .border(
                1.dp,
                colorResource(R.color.teal_2),
                RoundedCornerShape(36.dp)
            )
            .padding(
                horizontal = 30.dp,
                vertical = 0.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Only this Text carries vertical padding, so it fixes the row height. The 7.dp end
            // gap separates it from the price text.
            Text(
                text = context.getString(R.string.paywall_3_save, savePercent),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = colorResource(R.color.white),
                    fontSize = 16.sp,
                    lineHeight = 20.sp
                ),
                modifier = Modifier
                    .padding(
                        start = 4.dp,
                        top = 15.dp,
                        end = 7.dp,
                        bottom = 15.dp
                    )
                    .align(Alignment.CenterVertically)
            )

            // This Text has no padding of its own and relies on CenterVertically to sit level with
            // the padded save text.
            Text(
                text = context.getString(R.string.paywall_3_only, price),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = colorResource(R.color.teal_2),
                    fontSize = 16.sp,
                    lineHeight = 20.sp
                ),
                modifier = Modifier.align(Alignment.CenterVertically),
            )
        }
    }
}

/**
 * The preview wraps the pill in a full-width Box with an "80%" sample so the centred Row can be
 * checked across the whole width.
 */
@Preview(showBackground = true)
@Composable
fun Paywall2PriceComponentPreview() {
    FaceChangerGeneratorTestTheme {
        Box(modifier = Modifier.fillMaxWidth()) {
            Paywall2PriceComponent(
                savePercent = "80%",
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
