/*
 * Shows one category's preset images in a two-column grid and opens a preview screen when an image
 * is tapped. CategoryScreen reads the image list, the subscription flag and the gift flag from the
 * view model once. It scrolls the grid to the image passed in, and hands each tapped item and the
 * category title to openTemplatePreviewImage. That function URL-encodes the links and navigates to
 * the template preview route, popping back to the main route with its state saved.
 */
package com.melbelix.galberio.presentation.screens.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import org.koin.androidx.compose.koinViewModel
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.BACK_PRESS_INTERVAL
import com.melbelix.galberio.data.constants.replaceJpgOnWebp
import com.melbelix.galberio.data.network.remote_config.ImagesRemote
import com.melbelix.galberio.presentation.screens.home.ImageItem
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import android.net.Uri
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@Composable
fun CategoryScreen(
    navController: NavHostController,
    model: CategoryViewModel = koinViewModel(),
    imageUrl: String? = null,
    categoryTitle: String? = null
) {
    val gridState = rememberLazyGridState()
    // categoryTitle must be non-null here or `!!` throws; since remember has no keys, these values
    // are read once and not reloaded on recomposition.
    val imagesList = remember { mutableStateOf(model.getItemsList(categoryTitle!!)) }
    val isUserHasSubscribe = remember { mutableStateOf(model.isUserHasSubscribe) }
    val shouldShowGift = remember { mutableStateOf(model.shouldShowGiftOnToolbar) }
    var backPressTime = remember { mutableLongStateOf(0L) }

    // Scroll to the last item whose preset link matches the given image URL
    LaunchedEffect(Unit) {
        // Index defaults to 0, so a null or unmatched imageUrl leaves the grid at the top; with
        // duplicate links the last match wins, e.g. matches at 2 and 5 scroll to 5.
        var index = 0
        imagesList.value.images.forEachIndexed { i, element ->
            if (element.presetLink == imageUrl) index = i
        }
        gridState.scrollToItem(index)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {
        // Back pops only if more than BACK_PRESS_INTERVAL ms have passed since the last tap; the
        // time is stored on every tap, so rapid repeated taps keep being ignored.
        CategoryToolbar(
            category = if (categoryTitle != null) categoryTitle else stringResource(R.string.category),
            previousScreenForPaywall = "CategoryScreen",
            hidePremium = isUserHasSubscribe.value,
            isPremium = shouldShowGift.value,
            navController = navController,
            onBackClick = {
                if (backPressTime.longValue + BACK_PRESS_INTERVAL < System.currentTimeMillis()) navController.popBackStack()
                backPressTime.longValue = System.currentTimeMillis()
            }
        )

        val grid = GridCells.Fixed(2)
        LazyVerticalGrid(
            columns = grid,
            state = gridState,
        ) {
            // Each cell shows the webp variant of its link, and the premium mark appears only when
            // premium is 1 and the user has no subscription.
            items(imagesList.value.images) { image ->
                ImageItem(
                    imageUrl = image.presetLink.replaceJpgOnWebp(),
                    isPremium = image.premium == 1 && !isUserHasSubscribe.value,
                    onClick = {
                        openTemplatePreviewImage(image, imagesList.value.categoryTitle, navController)
                    })
            }
        }
    }
}

fun openTemplatePreviewImage(
    image: ImagesRemote,
    categoryTitle: String,
    navController: NavHostController
) {
    // Encoding keeps the link's slashes and query characters inside a single route argument.
    val encodedImageUrl = URLEncoder.encode(image.presetLink, StandardCharsets.UTF_8.toString())
    var encodedPreviewUrl: String? = null
    // If encoding the preview link throws, encodedPreviewUrl stays null and the route below leaves
    // out previewImageUrl.
    try {
        encodedPreviewUrl = URLEncoder.encode(image.previewLink, StandardCharsets.UTF_8.toString())
    } catch (e: Exception) {
        //empty preset preview image
    }
    // Pops back to the main route while saving its state, avoids stacking a second copy of the
    // preview on top, and restores any saved state of the target.
    val navOptions: NavOptionsBuilder.() -> Unit = {
        popUpTo(Screens.Main.route) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
    // A null or blank preview link selects the route without previewImageUrl; both branches encode
    // the category with Uri.encode.
    if (encodedPreviewUrl == null || encodedPreviewUrl.isBlank()) {
        navController.navigate(
            "${Screens.TemplatePreview.route}?imageUrl=$encodedImageUrl" +
                    "&category=${Uri.encode(categoryTitle)}"
        ) {
            navOptions()
        }
    } else {
        navController.navigate(
            "${Screens.TemplatePreview.route}?imageUrl=$encodedImageUrl" +
                    "&previewImageUrl=$encodedPreviewUrl" +
                    "&category=${Uri.encode(categoryTitle)}"
        ) {
            navOptions()
        }
    }
}
