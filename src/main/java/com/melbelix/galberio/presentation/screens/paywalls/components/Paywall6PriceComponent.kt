/*
 * Draws two selectable price cards for a paywall, one above the other, and maps taps to a fixed
 * index: 0 for the top card and 1 for the bottom. The caller owns the selected index and passes it
 * back in on each recomposition. PriceBtnPaywall6 derives every colour, the check icon and the
 * text tints from one isSelected flag. When the billing model carries a discount, it overlays a
 * badge on the card's top-right corner. The preview at the end only wraps the theme and renders
 * nothing.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.screens.paywalls.utils.BillingButtonUi6
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

/**
 * Holds no selection state of its own, so a tap only calls onItemSelected and the highlight moves
 * only after the caller recomposes with the new selectedIndex; any value other than 0 or 1 leaves
 * both cards unselected.
 */
@Composable
fun Paywall6PriceComponent(
    billingButtonTopUi: BillingButtonUi6,
    billingButtonBottomUi: BillingButtonUi6,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onItemSelected: (index: Int) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PriceBtnPaywall6(
            modifier = Modifier,
            billingButtonUi = billingButtonTopUi,
            isSelected = selectedIndex == 0,
            onItemSelected = {
                onItemSelected.invoke(0)
            },
        )
        PriceBtnPaywall6(
            modifier = Modifier,
            billingButtonUi = billingButtonBottomUi,
            isSelected = selectedIndex == 1,
            onItemSelected = {
                onItemSelected.invoke(1)
            },
        )
    }
}

/**
 * The outer Box exists so the discount badge can be stacked over the card instead of being laid
 * out next to it.
 */
@SuppressLint("UseCompatLoadingForDrawables")
@Composable
fun PriceBtnPaywall6(
    billingButtonUi: BillingButtonUi6,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onItemSelected: () -> Unit,
) {
    val context = LocalContext.current

    // The selected list repeats the start colour, so with three evenly spaced stops the first half
    // of the card is a solid start colour and the second half blends to the end colour. The
    // unselected list has two identical blacks, which gives a solid fill through the same gradient
    // brush.
    val backgroundColors =
        if (isSelected) {
            listOf(
                colorResource(R.color.paywall4_price_start),
                colorResource(R.color.paywall4_price_start),
                colorResource(R.color.paywall4_price_end)
            )
        } else {
            listOf(
                colorResource(R.color.black),
                colorResource(R.color.black),
            )
        }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here. Padding comes before clip and background, so the 90dp row
        // keeps a transparent 10dp margin and the visible card is 70dp tall (90 − 2×10), leaving
        // room for the badge to overlap the card's top edge. The border is drawn after the
        // background so it sits on top. The clickable comes after the clip, so the ripple stays
        // inside the rounded shape and the margin does not take taps.
        Row(
            modifier = Modifier
                .height(90.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    Brush.horizontalGradient(
                        colors = backgroundColors
                    )
                )
                .border(
                    1.dp,
                    colorResource(if (isSelected) R.color.paywall4_price_border else R.color.gray_3),
                    RoundedCornerShape(10.dp)
                )
                .clickable {
                    onItemSelected.invoke()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it with the
            // current content colour.
            Icon(
                painter = painterResource(id = if(isSelected) R.drawable.ic_selected_btn else R.drawable.ic_unselected_btn),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(
                        start = 10.dp
                    ),
                tint = Color.Unspecified
            )
            // weight(1f) lets the title take all width left over after the icon and the price
            // column, which pushes the prices to the right edge.
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = 10.dp,
                        vertical = 10.dp,
                    )
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = billingButtonUi.title,
                    style = MaterialTheme.typography.titleMedium.copy(
                        color = colorResource(if(isSelected) R.color.white else R.color.gray_3),
                        fontSize = 14.sp,
                    )
                )
            }
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(
                        end = 10.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                val style = MaterialTheme.typography.titleMedium.copy(
                    color = colorResource(if(isSelected) R.color.white else R.color.gray_3),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End,
                )
                // The 5dp top padding is added only when a badge is shown, which moves the price
                // down by that much.
                Text(
                    text = billingButtonUi.alternativePrice,
                    modifier = Modifier.padding(
                        top = if(billingButtonUi.discount != null) 5.dp else 0.dp,
                        end = 10.dp,
                        bottom = 5.dp,
                    ),
                    style = style
                )
                // A discount appends a space and an emoji to the period text, so a period "month"
                // with a discount present becomes "month 😍".
                val alternativePeriodVal =
                    "${billingButtonUi.alternativePeriod}${if (billingButtonUi.discount != null) " 😍" else ""}"
                val styleSmall = MaterialTheme.typography.bodySmall.copy(
                    color = colorResource(if(isSelected) R.color.white else R.color.gray_3),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End
                )
                Text(
                    text = alternativePeriodVal,
                    modifier = Modifier.padding(
                        end = 10.dp,
                    ),
                    style = styleSmall,
                )
            }
        }
        // The badge appears only for a non-null discount. The padding before clip and background
        // is an outer offset of 20dp from the card's right end, and the padding after them is the
        // pill's inner spacing around the text.
        if(billingButtonUi.discount != null) {
            val styleDiscount = MaterialTheme.typography.titleLarge.copy(
                color = colorResource(R.color.save_paywall_text),
                fontSize = 12.sp,
            )
            // The discount value is passed as the format argument of the paywall_discount string
            // resource.
            val discountStr =
                context.getString(R.string.paywall_discount, billingButtonUi.discount)
            Text(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        end = 20.dp
                    )
                    .clip(
                        RoundedCornerShape(
                            15.dp
                        )
                    )
                    .background(color = colorResource(if(isSelected) R.color.checkedThumbColor else R.color.gray_3))
                    .padding(
                        horizontal = 8.dp,
                        vertical = 6.dp,
                    ),
                text = discountStr,
                style = styleDiscount,
            )
        }
    }
}

/**
 * Renders only the empty theme wrapper, so the preview shows no price cards.
 */
@SuppressLint("ViewModelConstructorInComposable")
@Preview(device = "id:pixel_4")
@Composable
fun Paywall6PriceComponentPreview(
) {
    FaceChangerGeneratorTestTheme {
    }
}
