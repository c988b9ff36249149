package com.melbelix.galberio.presentation.screens.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

/**
 * Composable function to display an image item with optional premium badge.
 *
 * @param imageUrl The URL of the image to display.
 * @param width The width of the image item. Defaults to 152.dp.
 * @param height The height of the image item. Defaults to 222.dp.
 * @param onClick Callback invoked when the item is clicked, providing the image URL.
 * @param modifier Modifier for customizing the composable's layout or behavior.
 * @param isSelected Boolean indicating if the item is selected. Defaults to false.
 * @param isPremium Boolean indicating if the image is premium content. Defaults to false.
 */
@Composable
fun ImageItem(
    imageUrl: String,
    modifier: Modifier = Modifier,
    width: Dp = 152.dp,
    height: Dp = 222.dp,
    isSelected: Boolean = false,
    isPremium: Boolean = false,
    onClick: (String) -> Unit
) {
    // Starts true so the spinner shows before Coil reports anything. onLoading sets it back to
    // true when a new request starts, and only onSuccess clears it.
    var isLoading by remember { mutableStateOf(true) }

    val shapeModifier = if (isSelected) {
        // aspectRatio comes before size, so width/height is held at 0.75 (3:4); the 152×222 dp
        // default is not exactly 3:4, since 152 / 0.75 ≈ 203.
        modifier
            .aspectRatio(.75f)
            .size(width, height)
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, colorResource(R.color.border_selected_image), RoundedCornerShape(10.dp))
    } else {
        modifier
            .aspectRatio(.75f)
            .size(width, height)
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
    }

    Box(
        modifier = shapeModifier
            .clickable {
                onClick(imageUrl)
            }
    ) {
        val request = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .placeholder(R.drawable.img_placeholder)
            .build()
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onLoading = {
                isLoading = true
            },
            onSuccess = {
                isLoading = false
            },
            contentScale = ContentScale.Crop
        )

        // Later children in the Box draw on top, so the badge and spinner must come after the
        // image.
        if (isPremium) {
            Icon(
                painter = painterResource(id = R.drawable.ic_premium_main),
                contentDescription = "Is premium",
                modifier = Modifier
                    .padding(2.dp)
                    .align(Alignment.TopEnd),
                tint = Color.Unspecified
            )
        }

        if (isLoading) {
            LoadingIndicatorComponent(Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Composable function to display an image item with optional premium badge.
 *
 * @param imageUrl The URL of the image to display.
 * @param onClick Callback invoked when the item is clicked, providing the image URL.
 * @param onLongClick Callback invoked when the item is long-pressed, providing the image URL.
 * @param modifier Modifier for customizing the composable's layout or behavior.
 * @param isSelected Boolean indicating if the item is selected. Defaults to false.
 * @param isPremium Boolean indicating if the image is premium content. Defaults to false.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageItemHold(
    imageUrl: String,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isPremium: Boolean = false,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit
) {
    var isLoading by remember { mutableStateOf(true) }

    val shapeModifier = if (isSelected) {
        modifier
            .aspectRatio(.75f)
            .fillMaxSize()
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, colorResource(R.color.border_selected_image), RoundedCornerShape(10.dp))
    } else {
        modifier
            .aspectRatio(.75f)
            .fillMaxSize()
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
    }

    Box(
        modifier = shapeModifier
            .combinedClickable(
                onLongClick = {
                    onLongClick(imageUrl)
                },
                onClick = {
                    onClick(imageUrl)
                })
    ) {
        val request = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .placeholder(R.drawable.img_placeholder)
            .build()
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onLoading = {
                isLoading = true
            },
            onSuccess = {
                isLoading = false
            },
            contentScale = ContentScale.Crop
        )

        if (isPremium) {
            Icon(
                painter = painterResource(id = R.drawable.ic_premium_main),
                contentDescription = "Is premium",
                modifier = Modifier
                    .padding(2.dp)
                    .align(Alignment.TopEnd),
                tint = Color.Unspecified
            )
        }

        if (isLoading) {
            LoadingIndicatorComponent(Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Composable function to display a rounded image with an optional crown badge.
 *
 * @param imageUrl The URL of the image to display.
 * @param isSelected Boolean indicating if the crown badge is shown. Defaults to false.
 * @param onClick Click callback; it is not attached to the item.
 * @param modifier Modifier for customizing the composable's layout or behavior.
 */
@Composable
fun ImageItemPreview(
    imageUrl: String,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    onClick: () -> Unit
) {
    var isLoading by remember { mutableStateOf(true) }
    // The caller's modifier is clipped to 25 dp corners here. The same chain is reused on the
    // image below.
    val shapeModifier = modifier.clip(RoundedCornerShape(25.dp))

    Box(
        modifier = shapeModifier
    ) {
        val request = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .build()
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = shapeModifier.fillMaxSize(),
            onLoading = {
                isLoading = true
            },
            onSuccess = {
                isLoading = false
            },
            contentScale = ContentScale.Crop
        )

        // Here isSelected toggles the crown badge, not a border.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .background(
                        colorResource(R.color.checkedTrackColor),
                        RoundedCornerShape(topEnd = 25.dp, bottomStart = 25.dp)
                    )
                    .align(Alignment.TopEnd)
                    .padding(vertical = 15.dp, horizontal = 15.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_premium_crown),
                    contentDescription = "Is premium",
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(id = R.color.checkedThumbColor)
                )
            }
        }

        if (isLoading) {
            LoadingIndicatorComponent(Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Composable function to display a full-screen image with an optional clickable watermark
 * that opens the paywall.
 */
@Composable
fun FullScreenImageItem(
    imageUrl: String,
    isUnlocked: Boolean,
    showWatermark: Boolean,
    modifier: Modifier = Modifier,
    onOpenPaywall: () -> Unit
) {
    // The image is drawn first, so the watermark sits above it in the top-end corner.
    Box(modifier = modifier.fillMaxSize()) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The watermark shows only when the image is locked and showWatermark is set. Either
        // condition alone hides it.
        if (!isUnlocked && showWatermark) {
            val watermark = painterResource(id = R.drawable.ic_full_watemark)
            Image(
                painter = watermark,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onOpenPaywall()
                    }
            )
        }
    }
}


/**
 * A loading indicator component.
 *
 * @param modifier Modifier to be applied to the component.
 */
@Composable
fun LoadingIndicatorComponent(modifier: Modifier = Modifier) {
    CircularProgressIndicator(
        modifier = modifier.size(44.dp),
        color = Color.White,
        trackColor = Color.Transparent
    )
}

/**
 * Covers the four isSelected and isPremium combinations of ImageItem, then both crown states of
 * ImageItemPreview.
 */
@Preview(showBackground = true, heightDp = 800)
@Composable
fun ImageItemPreviewPreview() {
    FaceChangerGeneratorTestTheme {
        Column {
            ImageItem(
                imageUrl = "",
                isSelected = false
            ) {}
            HorizontalDivider()
            ImageItem(
                imageUrl = "",
                isSelected = true
            ) {}
            HorizontalDivider()

            ImageItem(
                imageUrl = "",
                isPremium = true,
            ) {}
            HorizontalDivider()

            ImageItem(
                imageUrl = "",
                isPremium = true,
                isSelected = true
            ) {}
            HorizontalDivider()

            ImageItemPreview(
                imageUrl = "",
                isSelected = false,
            ) {}
            HorizontalDivider()
            ImageItemPreview(
                imageUrl = "",
                isSelected = true,
            ) {}
            HorizontalDivider()
        }
    }
}
