/*
 * Renders image tiles for a grid using Coil's AsyncImage, each inside a Box so that overlays stack
 * over the picture in the order they are declared. PhotoCard, SelectableImageItem and ImageTile
 * each keep a remembered loading flag. The image request's onLoading, onSuccess and onError
 * callbacks update that flag, and while it is true the tile draws PremiumBadge, a circular
 * progress indicator, over the image. Clicks go back to the caller, either with the tile's URL or
 * through a plain callback, so navigation and selection state stay outside these composables.
 * LockedImage is different: taps reach onOpenPaywall only through its lock badge.
 */
package app.home

import H0.j_2
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import k0.c_2
import r0.v_2

/**
 * One tile in the Home grid.
 *
 * The image is always shown. When [unlocked] is false and [showBadge] is true, a badge
 * that opens the paywall is drawn on top of it.
 */
@Composable
fun LockedImage(
    imageUrl: String,
    unlocked: Boolean,
    showBadge: Boolean,
    modifier: Modifier = Modifier,
    onOpenPaywall: () -> Unit
) {
    // The caller's modifier comes first and fillMaxSize is added after it, so the tile fills
    // whatever bounds that modifier leaves. The image is declared first so the badge below draws
    // over it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Base image
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl).crossfade(true).build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = j_2.a_2.a
        )

        // Badge (only when we want the affordance)
        if (!unlocked && showBadge) {
            // Only the badge is clickable, not the image, so a tap elsewhere on a locked tile does
            // nothing here. With indication set to null no ripple shows, and the interaction
            // source is remembered so one instance is kept across recompositions.
            Image(
                painter = painterResource(R.drawable.ic_lock),
                contentDescription = null,
                modifier = Modifier
                    .align(c_2.a_2.c)
                    .padding(12.dp)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = onOpenPaywall
                    )
            )
        }
    }
}

/**
 * Fixed-size card that reports its URL when tapped and marks premium images with a tinted icon.
 * With the default 152 by 222 dp and 8 dp of padding on every side, the clipped, clickable image
 * area is 136 by 206 dp.
 */
@Composable
fun PhotoCard(
    imageUrl: String,
    modifier: Modifier = Modifier,
    width: Float = 152F,
    height: Float = 222F,
    isPremium: Boolean,
    onClick: (String) -> Unit,
) {
    // Starts true so the spinner shows before the first callback arrives. It is not keyed on
    // imageUrl, so for a new URL it relies on onLoading to set it back to true.
    val isLoading = remember { mutableStateOf(true) }

    Box(
        modifier = a_2.a(modifier)
            .size(width = width.dp, height = height.dp)
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable {
                // The URL is passed back so one handler can serve every card in a list.
                onClick(
                    imageUrl
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .placeholder(R.drawable.ic_background)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            onLoading =  { isLoading.value = true },
            onSuccess = { isLoading.value = false },
            onError = { isLoading.value = false }
        )

        // The premium icon is declared before the spinner, so the spinner, as a later child of the
        // Box, draws above it.
        if (isPremium){
            Icon(painter = painterResource(R.drawable.premium_icon), contentDescription = "Is premium", modifier = Modifier
                .padding(2.dp)
                .align(c_2.a_2.c), tint = v_2.i, )

        }

        // Success and error both clear the flag, so the spinner also stops when a load fails.
        if (isLoading.value) {
            PremiumBadge(modifier = Modifier.align(c_2.a_2.e))
        }

    }
}

/**
 * Grid item for multi-select, where a tap and a long press each report the URL. When selected is
 * true it draws a 1 dp blue border with the same 10 dp corners as the clip, so the outline follows
 * the rounded edge.
 */
@Composable
fun SelectableImageItem(
    imageUrl: String,
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit
) {
    val isLoading = remember { mutableStateOf(true) }


    // Adding an empty Modifier through then changes nothing when the item is not selected. The
    // border comes after the padding, so it outlines the inner area rather than the outer bounds.
    Box(
        modifier = a_2.a(modifier)
            .fillMaxSize()
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
            .then(
                if (selected)
                    Modifier.border(1.dp, colorResource(R.color.blue), RoundedCornerShape(10.dp))
                else
                    Modifier
            )
            .combinedClickable(
                onClick = { onClick(imageUrl) },
                onLongClick = { onLongClick(imageUrl) }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .placeholder(R.drawable.ic_background)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onLoading = { isLoading.value = true },
            onSuccess = { isLoading.value = false },
            onError = { isLoading.value = false }
        )

        // This tile has no premium mark, so the spinner is its only overlay.
        if (isLoading.value) {
            PremiumBadge(modifier = Modifier.align(c_2.a_2.e),)
        }

    }
}


/**
 * Large rounded tile with a 25 dp corner radius. The caller's modifier has no default and sets the
 * tile's bounds, and a coloured badge marks the image when isPremium is true.
 */
@Composable
fun ImageTile(
    imageUrl: String,
    modifier: Modifier,
    onClick: () -> Unit,
    isPremium: Boolean
){

    val isLoading = remember { mutableStateOf(true) }


    Box(modifier = modifier.clip(RoundedCornerShape(25.dp)), contentAlignment = Alignment.TopStart) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = modifier.clip(RoundedCornerShape(25.dp)).fillMaxSize(),
            onLoading =  { isLoading.value = true },
            onSuccess = { isLoading.value = false },
            onError = { isLoading.value = false }
        )

        if (isPremium) {
            // The background shape rounds only the top-end and bottom-start corners, at the same
            // 25 dp as the tile. Because the background comes before the padding, it covers a 24
            // dp icon plus 15 dp on every side, which makes a 54 dp square badge.
            Box(
                modifier = Modifier
                    .background(
                        colorResource(id = R.color.premium_badge),
                        RoundedCornerShape(topEnd = 25.dp, bottomStart = 25.dp)
                    )
                    .align(c_2.a_2.c)
                    .padding(horizontal = 15.dp, vertical = 15.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.premium_badge),
                    contentDescription = "Is premium",
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(id = R.color.white) ,
                )
            }
        }


        // Drawn last, so the spinner sits above both the image and the premium badge.
        if (isLoading.value) {
            PremiumBadge(modifier = Modifier.align(c_2.a_2.e))
        }
    }
}




// Spinner shown while an image is loading
@Composable
fun PremiumBadge(modifier: Modifier){
    // In every call here the caller's modifier carries only an alignment, and the size of 44 dp is
    // set inside this function.
    CircularProgressIndicator(
        modifier = modifier.size(44.dp),
        color = v_2.d,
        strokeWidth = 0.dp,
        trackColor = v_2.h,
        strokeCap = StrokeCap.Butt
    )
}
