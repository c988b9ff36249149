/*
 * Shows the gallery's empty state: a premium banner with an uppercase caption, a centred title,
 * then a vertical list of horizontal rows built from remote-config groups. Each group becomes one
 * row. Only groups whose type is "images" show items; each item is a tappable ImageItem that opens
 * the template image preview through both navigation controllers. A private helper navigates to
 * the video preview screen by URL-encoding the link into a query parameter.
 */
package com.melbelix.galberio.presentation.screens.gallery.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openTemplatePreviewImage
import com.melbelix.galberio.data.network.remote_config.GalleryItem
import com.melbelix.galberio.data.network.remote_config.GalleryNoItemRemote
import com.melbelix.galberio.data.network.remote_config.ImagesRemote
import com.melbelix.galberio.presentation.screens.home.ImageItem
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@Composable
fun NoGalleryImages(
    navController: NavHostController,
    bottomNavigationNavController: NavHostController,
    itemsList: GalleryNoItemRemote,
    modifier: Modifier = Modifier
) {
    // remember has no keys, so toList takes one snapshot at first composition and later changes to
    // itemsList are not shown until this composable leaves and re-enters composition.
    val premiumItems by remember {
        mutableStateOf(
            itemsList.items.toList()
        )
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        NoGalleryImagesPremium()
        // The column aligns children to Start, so the title centres itself with align instead.
        Text(
            text = stringResource(R.string.gallery_no_item_title),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 30.dp, top = 30.dp, end = 30.dp, bottom = 10.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        )

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The check is an exact, case-sensitive match on "images". Any other type, such as
            // "Images" or "videos", passes false, and that row is composed with no visible items.
            items(premiumItems.size) { index ->
                GalleryLazyRow(
                    navController, bottomNavigationNavController,
                    premiumItems[index].type == "images",
                    premiumItems[index].itemsList,
                )
            }
        }
    }
}

@Composable
fun NoGalleryImagesPremium(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_gallery_do_data_premium),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
        )
        // Kotlin's uppercase() is locale-invariant, so the caption is uppercased the same way on
        // every device locale.
        Text(
            text = stringResource(R.string.gallery_no_item_title_premium).uppercase(),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(top = 5.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        )
    }
}

@Composable
fun GalleryLazyRow(
    navController: NavHostController, bottomNavigationNavController: NavHostController,
    isImage: Boolean,
    galleryItemList: List<GalleryItem>
) {
    // wrapContentSize(TopStart) sizes the row to its items and pins it to the top-left of the
    // space it is given.
    LazyRow(
        modifier = Modifier.wrapContentSize(Alignment.TopStart)

    ) {
        // When isImage is false the loop still runs over every item but emits nothing, leaving the
        // row empty.
        items(galleryItemList) { galleryItem ->
            if (isImage) {
                ImageItem(
                    imageUrl = galleryItem.itemLink,
                    modifier = Modifier.height(220.dp),
                    isSelected = false,
                    isPremium = galleryItem.premium == 1L,
                    onClick = {
                        openTemplatePreviewImage(
                            ImagesRemote(
                                presetLink = galleryItem.itemLink,
                                previewLink = null,
                                premium = galleryItem.premium.toInt(),
                                0
                            ), categoryTitle = galleryItem.categoryTitle,
                            navController = navController,
                            bottomNavigationNavController = bottomNavigationNavController
                        )
                    }
                )
            }
        }
    }

}

private fun openVideoPreview(videoPreviewLink: String, navController: NavHostController) {
    val encodedVideoUrl = URLEncoder.encode(videoPreviewLink, StandardCharsets.UTF_8.toString())
    navController.navigate(
        route = Screens.TemplatePreviewVideo.route + "?videoUrl=$encodedVideoUrl"
    ) {
        // If the video preview is already on top of the back stack, it is reused instead of
        // stacked a second time.
        launchSingleTop = true
        // Any state saved earlier for this destination is restored when it is reached again.
        restoreState = true
    }
}


@Preview(device = "spec:width=392dp,height=823.5dp,dpi=480")
@Composable
fun NoGalleryImagesPreview() {
    // The preview applies only the theme and has no content inside it.
    FaceChangerGeneratorTestTheme {
    }
}
