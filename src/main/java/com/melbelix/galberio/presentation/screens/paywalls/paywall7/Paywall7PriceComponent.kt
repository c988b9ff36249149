/*
 * Renders a two-option price picker for a paywall. Paywall7PriceComponent stacks two
 * PriceBtnPaywall7 cards, tells each whether it matches selectedIndex, and turns a tap on a card
 * into index 0 or 1 for onItemSelected. The caller holds the selection, so a card's highlight
 * changes only after the caller passes a new selectedIndex. Each card picks its gradient, border,
 * icon and text colors from its selected flag, and shows a badge over its top edge when its
 * discount is non-null.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall7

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

/**
 * Any selectedIndex other than 0 or 1 leaves both cards drawn as unselected.
 */
@Composable
fun Paywall7PriceComponent(
    billingButtonTopUi: BillingButtonUi7,
    billingButtonBottomUi: BillingButtonUi7,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onItemSelected: (index: Int) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top card is index 0 and the bottom card is index 1, so the selected flag and the
        // reported tap use the same numbering.
        PriceBtnPaywall7(
            billingButtonUi = billingButtonTopUi,
            selected = selectedIndex == 0,
            onItemSelected = { onItemSelected(0) }
        )

        PriceBtnPaywall7(
            billingButtonUi = billingButtonBottomUi,
            selected = selectedIndex == 1,
            onItemSelected = { onItemSelected(1) }
        )
    }
}

@Composable
fun PriceBtnPaywall7(
    billingButtonUi: BillingButtonUi7,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onItemSelected: () -> Unit
) {
    val context = LocalContext.current
    // horizontalGradient spaces its stops evenly. The three selected stops sit at 0, 0.5 and 1, so
    // the start color fills the left half and then blends into the end color. The two black stops
    // give a flat black fill.
    val colors = if (selected)
        listOf(
            colorResource(R.color.paywall4_price_start),
            colorResource(R.color.paywall4_price_start),
            colorResource(R.color.paywall4_price_end)
        )
    else listOf(
        colorResource(R.color.black),
        colorResource(R.color.black),
    )

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The modifier order matters. The first padding sits outside the clip, background and
        // clickable, so the 10dp margin is neither painted nor tappable, and the ripple stays
        // inside the rounded shape. That margin also gives the badge room at the top edge.
        Row(
            modifier = Modifier
                .height(90.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    brush = Brush.horizontalGradient(colors = colors)
                )
                .border(
                    width = 1.dp,
                    color = colorResource(if (selected) R.color.paywall4_price_border else R.color.gray_3),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable { onItemSelected() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Color.Unspecified leaves the drawable's own colors untinted.
            Icon(
                modifier = Modifier
                    .align(alignment = Alignment.CenterVertically)
                    .padding(start = 10.dp),
                painter = painterResource(if (selected) R.drawable.ic_selected_btn else R.drawable.ic_unselected_btn),
                contentDescription = null,
                tint = Color.Unspecified
            )

            // weight(1f) takes the width left over, which pushes the alternative price column to
            // the end of the row.
            Column(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 10.dp)
                    .weight(1f)
            ) {
                Text(
                    text = billingButtonUi.title.uppercase(),
                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 14.sp, color = Color.White)
                )
                // When price is null the second line is left out and only the uppercased title
                // shows. Otherwise just_price is formatted with the price.
                if (billingButtonUi.price != null)
                    Text(
                        modifier = Modifier.padding(top = 5.dp),
                        text = context.getString(R.string.just_price, billingButtonUi.price),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 14.sp,
                            color = colorResource(if (selected) R.color.white  else  R.color.gray_2)
                        ),
                    )
            }

            Column(
                modifier = Modifier
                    .align(alignment = Alignment.CenterVertically)
                    .padding(end = 10.dp)
            ) {
                // The alternative price and period are white when the card is selected or has a
                // discount. As a result, an unselected discounted card keeps bright text while an
                // unselected plain card turns gray_3.
                Text(
                    text = billingButtonUi.alternativePrice,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 12.sp,
                        color = colorResource(
                            if (billingButtonUi.discount != null || selected) R.color.white  else  R.color.gray_3
                        )
                    )
                )
                Text(
                    text = billingButtonUi.alternativePeriod,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 13.sp,
                        color = colorResource(
                            if (billingButtonUi.discount != null || selected) R.color.white  else  R.color.gray_3
                        )
                    )
                )
            }
        }

        // The badge is declared after the Row, so it draws on top. Any non-null discount shows it,
        // and its text is the uppercased most_popular string, not the discount value. The padding
        // before clip and background offsets the pill from the edge, and the padding after it
        // spaces the text inside.
        if (billingButtonUi.discount != null)
            Text(
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .padding(end = 15.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.checkedThumbColor))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                text = context.getString(R.string.most_popular).uppercase(),
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 12.sp,
                    color = colorResource(R.color.save_paywall_text)
                )
            )
    }
}


@Preview
@Composable
fun Paywall7PriceComponentPreview() {
    FaceChangerGeneratorTestTheme {
    }
}
