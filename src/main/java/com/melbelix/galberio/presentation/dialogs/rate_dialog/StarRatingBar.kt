/*
 * Compose rating bar that draws one star icon per position and leaves the rating state to the
 * caller.
 */
package com.melbelix.galberio.presentation.dialogs.rate_dialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melbelix.galberio.R

/**
 * Row of maxStars tappable stars; tapping star i reports i as the new rating. Stars up to rating
 * are drawn selected.
 */
@Composable
fun StarRatingBar(
    maxStars: Int = 5,
    rating: Float,
    onRatingChanged: (Float) -> Unit
) {
    // selectableGroup groups the stars for accessibility as one set of choices.
    Row(
        modifier = Modifier.selectableGroup(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (i in 1..maxStars) {
            // Positions start at 1, so rating 0 selects nothing; with rating 3.5 stars 1 to 3 are
            // selected and star 4 is not.
            val isSelected = i <= rating
            // A tap reports the whole position as a Float, so the bar itself never yields
            // fractions; the stars change only when the caller passes the new rating back.
            Icon(
                imageVector = Icons.Filled.Star,
                contentDescription = null,
                modifier = Modifier
                    .selectable(
                        selected = isSelected,
                        onClick = { onRatingChanged(i.toFloat()) }
                    )
                    .padding(4.dp)
                    .size(40.dp),
                tint = colorResource(if (isSelected) R.color.selected_star_color else R.color.gray_4)
            )
        }
    }
}
