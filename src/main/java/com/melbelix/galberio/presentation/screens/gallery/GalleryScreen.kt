/*
 * Shows a gallery that follows the view model's UI state and draws a loading indicator, an
 * empty-state placeholder, or a three-column grid of image and video items. Selection lives in
 * remembered MutableState holders local to the composable: a long press switches on multi-select,
 * and multiSelectImage toggles file paths in the selected list. While that list is non-empty, a
 * bottom bar offers delete, unselect all and download, each acting on the current selection.
 * Loading starts from a LaunchedEffect, and the loaded list is copied into model.imagesList;
 * model.selectedImage is set before the fullscreen screen opens.
 */
package com.melbelix.galberio.presentation.screens.gallery

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openFullscreenImageScreen
import com.melbelix.galberio.data.constants.openMainFromMain
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.domain.entity.GalleryUi
import com.melbelix.galberio.domain.entity.dialogs.ButtonDialogImageItem
import com.melbelix.galberio.presentation.components.ToolbarPremiumComponent
import com.melbelix.galberio.presentation.dialogs.saving.SavingImageDialog
import com.melbelix.galberio.presentation.screens.gallery.components.NoGalleryImages
import com.melbelix.galberio.presentation.screens.gallery.components.NoGalleryImagesPremium
import com.melbelix.galberio.presentation.screens.gallery.watch_image.ButtonDialogImage
import com.melbelix.galberio.presentation.screens.home.ImageItemHold
import com.melbelix.galberio.presentation.screens.images_swap.generating.InitLoadingIndicatorSimple
import com.melbelix.galberio.presentation.screens.video.GalleryVideoItem
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import org.koin.androidx.compose.koinViewModel

@Composable
fun GalleryScreen(
    navController: NavHostController,
    bottomNavigationNavController: NavHostController,
    model: GalleryViewModel = koinViewModel(),
) {
    // collectAsState recomposes the screen on every uiState emission, so the when branch below
    // always matches the latest state.
    val galleryState = model.uiState.collectAsState()

    val context = LocalContext.current

    // The list is replaced as a whole rather than changed in place, because only assigning a new
    // value to the State triggers recomposition.
    val selectedImagesList = remember { mutableStateOf(listOf<String>()) }
    val selectedImagePath = remember { mutableStateOf<String?>(null) }
    val isMultiSelect = remember { mutableStateOf(false) }
    // These four holders read the model only at first composition; later changes to those model
    // properties are not seen until the screen leaves composition and is built again.
    val shouldShowVideoHint = remember { mutableStateOf(value = model.shouldShowVideoHint) }
    val isSavingImage = remember { mutableStateOf(false) }
    val hasSubscription = remember { mutableStateOf(model.isUserHasSubscribe) }
    val shouldShowGiftOnToolbar = remember { mutableStateOf(model.shouldShowGiftOnToolbar) }


    // The system back gesture goes through openMainFromMain instead of the default pop of this
    // destination.
    BackHandler {
        openMainFromMain(navController)
    }

    // Because the key is the context, load runs when the screen enters composition and again only
    // if the context changes.
    LaunchedEffect(key1 = context) {
        model.load()
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(backgroundColor),
    ) {
        // Subscribers get no toolbar; for everyone else the toolbar's action opens the paywall
        // with a fixed source name.
        if (!hasSubscription.value) {
            ToolbarPremiumComponent(
                navController = navController,
                isPremium = shouldShowGiftOnToolbar.value,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                openPaywall(navController, "FullscreenImageGalleryScreen")
            }
        }

        Column(Modifier.align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {

            Text(
                text = stringResource(id = R.string.gallery).uppercase(),
                color = Color.White,
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 14.sp),
                modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
            )


            // The subtitle is shown only once images are loaded; with three images selected it
            // reads "3 " followed by the picked string, and with none it shows the hold-to-select
            // hint.
            if (galleryState.value is GalleryUi.Loaded) {
                Text(
                    text = if (selectedImagesList.value.isNotEmpty()) "${selectedImagesList.value.size} " + stringResource(
                        R.string.picked
                    ) else stringResource(R.string.gallery_hold_tap_hint),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp),
                )
            }
        }

        // When the video hint flag is true the content sits 10dp below the spacer, otherwise 70dp;
        // the empty and loaded branches both use this offset.
        val shouldShowTopMargin = shouldShowVideoHint.value

        Column(horizontalAlignment = Alignment.Start) {
            // This spacer keeps the content below the title column, which is drawn over the same
            // Box.
            Spacer(Modifier.padding(top = 55.dp))

            when (val state = galleryState.value) {
                // Idle draws nothing, so the area stays blank until load moves the state on.
                GalleryUi.Idle -> Unit
                GalleryUi.Loading -> InitLoadingIndicatorSimple()
                GalleryUi.Empty -> {
                    Box(Modifier.padding(top = if (shouldShowTopMargin) 10.dp else 70.dp)) {
                        if (hasSubscription.value) {
                            NoGalleryImagesPremium(Modifier.align(Alignment.Center))
                        } else {
                            NoGalleryImages(
                                navController = navController,
                                bottomNavigationNavController = bottomNavigationNavController,
                                itemsList = model.noItemsItemsList,
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }
                    }
                }

                is GalleryUi.Loaded -> {
                    val images = state.images
                    // With a constant key this runs once when the Loaded branch enters
                    // composition, not each time a new images list arrives while the branch stays
                    // shown.
                    LaunchedEffect(key1 = 0) {
                        model.imagesList = images
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = if (shouldShowTopMargin) 10.dp else 70.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            modifier = Modifier
                                .fillMaxSize()
                                .wrapContentSize(Alignment.TopStart)
                        ) {
                            // Only image entries take part in selection; video entries are always
                            // drawn unselected, and their click does nothing.
                            items(images.size) { index ->
                                val data = images[index]
                                if (data.isImage) {
                                    // isSelected compares file paths, so two entries with the same
                                    // path show as selected together.
                                    ImageItemHold(
                                        imageUrl = data.filePath,
                                        isSelected = selectedImagesList.value.contains(data.filePath),
                                        onLongClick = { url ->
                                            isMultiSelect.value = true
                                            multiSelectImage(selectedImagesList, isMultiSelect, url)
                                        },
                                        onClick = { url ->
                                            if (isMultiSelect.value) {
                                                // In multi-select mode a tap toggles the image
                                                // instead of opening it; removing the last selected
                                                // image ends the mode, so the next tap opens
                                                // fullscreen.
                                                multiSelectImage(selectedImagesList, isMultiSelect, url)
                                            } else {
                                                selectedImagePath.value = url
                                                // The path is handed to the view model before
                                                // navigating, because the navigation call carries no
                                                // argument.
                                                model.selectedImage = url
                                                openFullscreenImageScreen(navController)
                                            }
                                        },
                                    )
                                } else {
                                    GalleryVideoItem(
                                        data.filePath,
                                        null,
                                        isSelected = false,
                                        onClick = { _ -> },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // The action bar is overlaid at the bottom of the Box whenever at least one path is
        // selected, and it disappears as soon as the list is cleared.
        if (selectedImagesList.value.isNotEmpty()) {
            Row(
                Modifier
                    .align(Alignment.BottomCenter)
                    .background(backgroundColor)
                    .padding(vertical = 10.dp)
                    .height(150.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                // Delete passes the current list to the model, then clears the selection and
                // leaves multi-select, which also hides this bar.
                ButtonDialogImage(
                    ButtonDialogImageItem(
                        btnIconRes = R.drawable.ic_delete,
                        btnTextRex = R.string.delete,
                        contentColorRes = R.color.white,
                        onClickAction = {
                            model.delete(selectedImagesList.value)
                            selectedImagesList.value = emptyList()
                            isMultiSelect.value = false
                        }
                    ),
                    modifier = Modifier.weight(1f),
                )

                // Clearing both values returns the grid to normal mode, where taps open images.
                ButtonDialogImage(
                    ButtonDialogImageItem(
                        btnIconRes = R.drawable.ic_unselected_all,
                        btnTextRex = R.string.unselect_all,
                        contentColorRes = R.color.white,
                        onClickAction = {
                            isMultiSelect.value = false
                            selectedImagesList.value = emptyList()
                        }
                    ),
                    modifier = Modifier.weight(1f),
                )

                ButtonDialogImage(
                    ButtonDialogImageItem(
                        btnIconRes = R.drawable.ic_download,
                        btnTextRex = R.string.download,
                        contentColorRes = R.color.checkedThumbColor,
                        onClickAction = {
                            isSavingImage.value = true
                            model.saveListImagesToGalleryDevice(selectedImagesList.value) {
                                isSavingImage.value = false
                                // The toast is posted through the activity's UI thread, whatever
                                // thread runs the callback; if no activity is found, no toast is
                                // shown.
                                context.findActivity()?.runOnUiThread {
                                    showToast(context, context.getString(R.string.downloaded))
                                }
                            }
                        }
                    ),
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // The dialog stays up for as long as the download flag is true.
        if (isSavingImage.value) {
            SavingImageDialog()
        }
    }
}

/**
 * multiSelectImage toggles one path in the selection: it adds the path if absent and removes it if
 * present. It works on a copy so the State receives a new list. For example, with ["a"] selected,
 * toggling "a" leaves [] and sets isMultiSelect to false. Toggling "b" instead gives ["a","b"] and
 * leaves the flag unchanged. Adding never sets the flag, so that is left to the caller.
 */
private fun multiSelectImage(
    selectedImagesList: MutableState<List<String>>,
    isMultiSelect: MutableState<Boolean>,
    url: String,
) {
    if (selectedImagesList.value.contains(url)) {
        val list = selectedImagesList.value.toMutableList()
        list.remove(url)
        if (list.isEmpty()) {
            isMultiSelect.value = false
        }
        selectedImagesList.value = list
    } else {
        val list = selectedImagesList.value.toMutableList()
        list.add(url)
        selectedImagesList.value = list
    }
}
