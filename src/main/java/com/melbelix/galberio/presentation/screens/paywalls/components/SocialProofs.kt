/*
 * Shows a title above a horizontally auto-scrolling row of review cards. The given reviews are
 * repeated many times, and a coroutine nudges the row by one pixel every 10 ms. When the row
 * passes the middle of the list it jumps back to the first quarter, so it never runs out of items.
 * Each card shows an avatar, a star bar, a name, a date and a two-line comment, all read from
 * resource ids held by the item.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melbelix.galberio.R
import com.melbelix.galberio.domain.entity.SocialProofsItem
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

import kotlinx.coroutines.delay

private const val REVIEW_ITEM_SIZE = 300

@Composable
fun SocialProofsComponent(proofsList: List<SocialProofsItem>) {
    // Create a giant looping effect
    val list = remember { List(100) { proofsList }.flatten() }

    // The following generates an infinite loop for lazy row
    val state = rememberLazyListState()
    // The effect is keyed on Unit, so the scroll loop starts once and is cancelled only when this
    // composable leaves composition.
    LaunchedEffect(Unit, block = remember(state, list) {
        {
            state.scrollBy(1f)
            delay(10)
            while (true) {
                // The jump keeps the same visible review. With 4 reviews the list has 400 entries:
                // reaching index 200 jumps to 100, and both indices are multiples of 4. In general
                // half minus a quarter is 25 copies of proofsList. With an empty proofsList both
                // bounds are 0, so the jump happens on every tick and the row stays put.
                if (state.firstVisibleItemIndex >= (list.size / 2)) {
                    state.scrollToItem(list.size / 4)
                }
                // Each tick moves by one pixel, so the speed is about 100 pixels per second,
                // depending on how long a frame takes.
                state.scrollBy(1f)
                delay(10)
            }
        }
    })

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitlePaywall1Component()
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = state
        ) {
            items(list) { item ->
                SocialProofItem(socialProofsItem = item)
            }
        }
    }
}

@Composable
fun SocialProofItem(socialProofsItem: SocialProofsItem) {
    // The padding before the border leaves a 5dp gap between neighbouring cards. The padding after
    // the border keeps the content 10dp inside the outline.
    Column(
        modifier = Modifier
            .width(270.dp)
            .height(110.dp)
            .padding(5.dp)
            .border(
                width = 1.dp,
                brush = Brush.verticalGradient(
                    listOf(
                        colorResource(R.color.social_proofs_start),
                        colorResource(R.color.social_proofs_end)
                    )
                ),
                shape = RoundedCornerShape(15.dp)
            ).padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            // Clipping before the border makes the avatar round, and the white ring follows that
            // same circle.
            Image(
                painter = painterResource(id = socialProofsItem.imageRes),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .border(1.dp, Color.White, CircleShape)
            )
            Column(
                modifier = Modifier.padding(start = 5.dp, end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SocialStarRatingBar(rating = socialProofsItem.rating)
                Text(
                    text = stringResource(socialProofsItem.nameRes),
                    modifier = Modifier.padding(top = 5.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 13.sp,
                        color = Color.White
                    )
                )
            }
            // The weighted spacer pushes the date to the right edge of the card.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(socialProofsItem.dateStringRes),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 10.sp,
                    color = colorResource(R.color.teal_4)
                )
            )
        }
        // The weight gives the comment row all the card height left below the header row.
        Row(
            modifier = Modifier
                .padding(top = 5.dp)
                .weight(1f),
            verticalAlignment = Alignment.Top
        ) {
            // Longer comments are cut at two lines so the card keeps its fixed 110dp height.
            Text(
                text = stringResource(socialProofsItem.commentRes),
                modifier = Modifier.align(Alignment.CenterVertically),
                maxLines = 2,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 12.sp,
                    color = Color.White,
                    lineHeight = 10.sp
                )
            )
        }
    }
}

@Composable
fun SocialStarRatingBar(starCount: Int = 5, rating: Float) {
    val density = LocalDensity.current.density
    val starSize = 15.dp
    // The gap is given in dp but is scaled by density again. At density 2 it is 1dp, which is 2
    // physical pixels.
    val padding = Dp(density * 0.5f)
    Row(
        modifier = Modifier.selectableGroup(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (i in 1..starCount) {
            // A partial star counts as empty. A rating of 3.5 fills stars 1 to 3 and leaves stars
            // 4 and 5 gray.
            val isSelected = i <= rating

            // Icons.Default refers to the same set as Icons.Filled, so filled and empty stars
            // differ only by the tint chosen below.
            val icon = if (isSelected) {
                Icons.Filled.Star
            } else {
                Icons.Default.Star
            }
            val iconTintColor = if (isSelected) {
                colorResource(R.color.selected_star_color)
            } else {
                colorResource(R.color.gray_4)
            }
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .width(starSize)
                    .height(starSize),
                tint = iconTintColor
            )
            // Spacers go only between stars, so five stars get four gaps and there is no trailing
            // space.
            if (i < starCount) {
                Spacer(modifier = Modifier.width(padding))
            }
        }
    }
}

@Composable
fun SocialProofItemPreview() {
    FaceChangerGeneratorTestTheme { }
}
