/*
 * Renders the price tiles shown on the paywall screens as Compose UI, taking every label from
 * BillingButtonUi or BillingButtonUi4 models and deciding only layout, colors and which optional
 * lines appear. A nullable discount drives most choices: when it is set, a badge is laid over a
 * corner and extra price text or brighter colors appear, while a non-null priceBeforeDiscount adds
 * a struck-through old price. The tiles keep no state of their own; Paywall4PriceComponent
 * receives the selected index from its caller and reports taps through onItemSelected, so the
 * caller must store the new index for the highlight to move. Colors, fonts and strings come from
 * app resources, and discount and price values are formatted into string resources through the
 * current Context.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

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
import androidx.compose.material3.LocalTextStyle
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.screens.paywalls.utils.BillingButtonUi
import com.melbelix.galberio.presentation.screens.paywalls.utils.BillingButtonUi4
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

/**
 * Single rounded, bordered price card whose content depends on which optional fields of
 * billingButtonUi are set; it has no click handling, so any selection behaviour must come from the
 * modifier passed in.
 */
@Composable
fun PaywallPriceComponent(
    billingButtonUi : BillingButtonUi,
    modifier: Modifier = Modifier
) {
    // Read during composition so the discount badge text can be formatted with Context.getString.
    val context = LocalContext.current
    // clip and border use the same 10dp shape, so the background and the 1dp outline follow the
    // same rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(color = colorResource(id = R.color.bg_paywall_item))
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.checkedThumbColor),
                shape = RoundedCornerShape(10.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // Badge is the first Box child, so the Column added after it is drawn above it wherever
        // the two overlap.
        if(billingButtonUi.discount != null) {
            // Only the top-end and bottom-start corners are rounded, by 10dp to match the card's
            // own corner, so the badge sits flush in the card's top-right corner as a tab.
            Text(
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .clip(shape = RoundedCornerShape(topEnd = 10.dp, bottomStart = 10.dp))
                    .background(color = colorResource(id = R.color.checkedThumbColor))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                text = context.getString(R.string.paywall_discount, billingButtonUi.discount),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = colorResource(id = R.color.save_paywall_text),
                    fontSize = 13.sp
                )
            )
        }

        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The title always shows; the bottom padding puts a 5dp gap above the second row.
                Text(
                    modifier = Modifier
                        .padding(bottom = 5.dp),
                    text = billingButtonUi.title,
                    style = LocalTextStyle.current.copy(
                        fontFamily = FontFamily(Font(R.font.montserrat_bold, weight = FontWeight.Bold)),
                        color = Color.White,
                        fontSize = 15.sp
                    )
                )

                // The main price shows beside the title only for discounted items; with discount
                // null the title stands alone in this row.
                if(billingButtonUi.discount != null) Text(
                    modifier = Modifier
                        .padding(start = 5.dp),
                    text = billingButtonUi.price,
                    style =  MaterialTheme.typography.bodyLarge.copy(
                        fontFamily = FontFamily(Font(R.font.montserrat_bold, weight = FontWeight.Bold)),
                        color = Color.White,
                        fontSize = 15.sp
                    )
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // Falls back to price when alternativePrice is null. For example, with discount
                // null and alternativePrice null, price appears only here; with a discount and no
                // alternativePrice, price appears twice, once in each row.
                Text(
                    text = billingButtonUi.alternativePrice ?: billingButtonUi.price,
                    style =  MaterialTheme.typography.bodySmall.copy(
                        fontFamily = FontFamily(Font(R.font.montserrat_medium, weight = FontWeight.Medium)),
                        color = colorResource(id = R.color.border_selected_image),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                )

                // Old price is drawn gray with a line through it, 10dp to the right of the current
                // price, and only when the model carries a value for it.
                if(billingButtonUi.priceBeforeDiscount != null) Text(
                    modifier = Modifier.padding(start = 10.dp),
                    text = billingButtonUi.priceBeforeDiscount,
                    style =  MaterialTheme.typography.bodySmall.copy(
                        fontFamily = FontFamily(Font(R.font.montserrat_medium, weight = FontWeight.Medium)),
                        color = colorResource(id = R.color.gray_2),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        textDecoration = TextDecoration.LineThrough
                    )
                )
            }
        }

    }
}

/**
 * Two-option selector built from two PriceBtnPaywall4 tiles: the top tile is index 0 and the
 * bottom is index 1. Any other selectedIndex, such as -1, leaves both tiles unselected.
 */
@Composable
fun Paywall4PriceComponent(
    billingButtonTopUi : BillingButtonUi4,
    billingButtonBottomUi : BillingButtonUi4,
    selectedIndex : Int,
    modifier: Modifier = Modifier,
    onItemSelected : (Int) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each tile reports its own fixed index, so the caller learns which tile was tapped but
        // must update selectedIndex itself before the highlight changes.
        PriceBtnPaywall4(billingButtonUi = billingButtonTopUi, selected = selectedIndex == 0, onItemSelected = {
            onItemSelected.invoke(0)
        })
        PriceBtnPaywall4(billingButtonUi = billingButtonBottomUi, selected = selectedIndex == 1, onItemSelected = {
            onItemSelected.invoke(1)
        })
    }
}

/**
 * One selectable price tile: the selected flag switches the background gradient, border color,
 * radio icon and text colors, and a tap calls onItemSelected without changing any state here.
 */
@Composable
fun PriceBtnPaywall4(
    billingButtonUi : BillingButtonUi4,
    selected : Boolean,
    modifier: Modifier = Modifier,
    onItemSelected : () -> Unit,
) {

    val context = LocalContext.current
    // Brush.horizontalGradient spaces colors evenly, so the three-entry list gives stops at 0, 0.5
    // and 1: the start color fills the left half solidly and blends to the end color across the
    // right half.
    val gradientColors = if (selected) {
        listOf(
            colorResource(id = R.color.paywall4_price_start),
            colorResource(id = R.color.paywall4_price_start),
            colorResource(id = R.color.paywall4_price_end)
        )
    } else {
        // Two identical black stops make the gradient a plain black fill for unselected tiles.
        listOf(colorResource(id = R.color.black), colorResource(id = R.color.black))
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        
        // Modifier order matters here: padding(10.dp) comes before clip, background, border and
        // clickable, so the visible, tappable card is inset 10dp on every side and measures 70dp
        // tall inside the 90dp row.
        Row(
            modifier = Modifier
                .height(90.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(brush = Brush.horizontalGradient(colors = gradientColors))
                .border(
                    width = 1.dp,
                    color = colorResource(id = if(selected) R.color.paywall4_price_border else R.color.gray_3),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // Only the inset card area responds to taps; the 10dp margin around it is
                    // outside the clickable bounds.
                    onItemSelected.invoke()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Color.Unspecified draws the drawable in its own colors instead of tinting it; a null
            // contentDescription leaves the icon out of accessibility announcements.
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 10.dp),
                painter = painterResource(id = if(selected) R.drawable.ic_selected_btn else R.drawable.ic_unselected_btn),
                contentDescription = null,
                tint = Color.Unspecified
            )

            // weight(1f) gives this column all width not used by the icon and the right column,
            // which pushes the alternative price and period to the tile's end.
            Column(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 10.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Kotlin's uppercase() does not depend on the device locale, so the title is
                // upper-cased the same way everywhere.
                Text(
                    text = billingButtonUi.title.uppercase(),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = Color.White,
                        fontSize = 14.sp
                    )
                )

                // price is nullable in this model; when it is null the tile shows only the title
                // in this column.
                if(billingButtonUi.price != null) Text(
                    modifier = Modifier.padding(top = 5.dp),
                    text = context.getString(R.string.just_price, billingButtonUi.price),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = colorResource(id = if(selected) R.color.white else R.color.gray_2),
                        fontSize = 14.sp
                    )
                )
            }

            // Right column stacks alternativePrice above alternativePeriod and is vertically
            // centered in the 70dp card.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Text is white when the tile is selected or has a discount, otherwise gray_3, so
                // a discounted tile keeps its accent even when unselected.
                Text(
                    text = billingButtonUi.alternativePrice,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = colorResource(id = if(billingButtonUi.discount != null || selected) R.color.white else R.color.gray_3),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                )

                Text(
                    text = billingButtonUi.alternativePeriod,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = colorResource(id = if(billingButtonUi.discount != null || selected) R.color.white else R.color.gray_3),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }

        // Added after the Row, so the badge is drawn on top of the card; aligned TopEnd of the
        // outer Box, it starts in the 10dp margin and overlaps the card's top edge, inset 15dp
        // from the right.
        if (billingButtonUi.discount != null) {
            Text(
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .padding(end = 15.dp)
                    .clip(shape = RoundedCornerShape(15.dp))
                    .background(color = colorResource(id = R.color.checkedThumbColor))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                text = context.getString(R.string.paywall_discount, billingButtonUi.discount),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = colorResource(id = R.color.save_paywall_text),
                    fontSize = 12.sp
                )
            )
        }
    }
}

/**
 * Price card variant with a fixed 90dp height; several texts are placed directly in the Box at
 * different alignments, so the discount state decides which of them appear.
 */
@Composable
fun Paywall5PriceComponent(
    billingButtonUi : BillingButtonUi,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(color = colorResource(id = R.color.bg_paywall_item))
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.checkedThumbColor),
                shape = RoundedCornerShape(10.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Centered vertically in the 90dp row, with a plan line shown above the title only
            // when a discount is set.
            Column(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 10.dp)
                    .align(alignment = Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                if(billingButtonUi.discount != null) Text(
                    text = stringResource(R.string.welcome_plan),
                    modifier = Modifier.padding(bottom = 15.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = colorResource(id = R.color.white),
                        fontSize = 14.sp,
                        letterSpacing = 0.sp
                    )
                )

                // Title and price joined by one space; when discount is null, price also appears
                // in the right-hand text, so it shows twice.
                Text(
                    text = "${billingButtonUi.title} ${billingButtonUi.price}",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = colorResource(id = R.color.white),
                        fontSize = 14.sp,
                        letterSpacing = 0.sp
                    )
                )

            }
        }

        // Uses the paywall_discount_now string instead of the paywall_discount string used by the
        // other cards, with the same corner-tab shape as PaywallPriceComponent.
        if (billingButtonUi.discount != null) {
            Text(
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .clip(shape = RoundedCornerShape(topEnd = 10.dp, bottomStart = 10.dp))
                    .background(color = colorResource(id = R.color.checkedThumbColor))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                text = context.getString(R.string.paywall_discount_now, billingButtonUi.discount),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = colorResource(id = R.color.save_paywall_text),
                    fontSize = 13.sp
                )
            )
        }

        // With a discount, alternativePrice is formatted into the just_price string and a fixed
        // suffix is appended after a space; otherwise the raw price is shown. Centered at the end
        // edge, it sits between the top badge and the bottom old price.
        Text(
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .padding(end = 8.dp),
            text = if(billingButtonUi.discount != null) context.getString(R.string.just_price, billingButtonUi.alternativePrice) + " \uD83D\uDE0D" else billingButtonUi.price,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = colorResource(id = R.color.white),
                fontSize = 13.sp,
                letterSpacing = 0.sp
            )
        )

        // Struck-through old price pinned to the bottom-end corner, 15dp above the bottom edge, so
        // it sits below the centered price text on the right.
        if(billingButtonUi.priceBeforeDiscount != null) Text(
            modifier = Modifier
                .padding(start = 10.dp, end = 8.dp, bottom = 15.dp)
                .align(alignment = Alignment.BottomEnd),
            text = billingButtonUi.priceBeforeDiscount,
            style =  MaterialTheme.typography.bodyMedium.copy(
                color = colorResource(id = R.color.border_selected_image),
                fontSize = 13.sp,
                letterSpacing = 0.sp,
                textDecoration = TextDecoration.LineThrough
            )
        )
    }
}

@Preview
@Composable
fun PaywallPriceComponentPreview() {
    FaceChangerGeneratorTestTheme {

    }
}
