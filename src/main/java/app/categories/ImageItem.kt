/*
 * Draws the two round 60 dp tiles used for history entries. The first shows a white icon over a
 * caption and runs the entry's own click callback. The second loads the entry's url with Coil,
 * crops it into the circle and passes that url to a caller-supplied callback when tapped. Both
 * tiles share the same padding, size, circular background and white border, so a change to the
 * tile look has to be made in both places.
 */
package app.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.HistoryItem
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun ImageItem(item: HistoryItem) {
    Column {
        Box(
            modifier = Modifier
                .padding(4.dp)
                .size(60.dp)
                .background(colorResource(2131099707), CircleShape)
                .border(1.dp, Color.White, CircleShape)
                .align(Alignment.CenterHorizontally)
                .clickable {
                    // onClick is nullable, so an entry without a callback still draws but ignores
                    // taps.
                    item.onClick?.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            // Both iconRes and textRes are forced with !!, so every item given to ImageItem must
            // have both set; ImageList only routes items with a non-null iconRes here.
            Icon(
                painterResource(item.iconRes!!),
                null,
                Modifier.padding(10.dp),
                tint = Color.White
            )
        }
        Text(
            stringResource(item.textRes!!),
            Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.bodyMedium.copy(color = Color.White, fontSize = 12.sp)
        )
    }
}

@Composable
fun ImageSelector(item: HistoryItem, onImageSelected: (String) -> Unit) {
    Box(
        modifier = Modifier
            .padding(4.dp)
            .size(60.dp)
            .background(colorResource(2131099707), CircleShape)
            .border(1.dp, Color.White, CircleShape)
            .clickable {
                // The url is forced non-null only when tapped, while AsyncImage below receives the
                // nullable value as its data.
                onImageSelected(item.url!!)
            },
        contentAlignment = Alignment.Center
    ) {
        // Clipping to CircleShape with ContentScale.Crop fills the round tile without stretching
        // the image.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.url)
                .build(),
            contentDescription = null,
            modifier = Modifier.clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        // Selection marker drawn over the image
        if (item.selected) {
            // Box draws later children on top, so this icon must stay after AsyncImage to show as
            // an overlay.
            Icon(
                painterResource(2131231128),
                null,
                Modifier.padding(10.dp),
                tint = Color.White
            )
        }
    }
}
