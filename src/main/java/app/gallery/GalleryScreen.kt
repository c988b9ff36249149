/*
 * Draws the gallery screen in Compose from the view model's UI state, switching between empty or
 * fallback content, a blank loading state, a three-column grid of items and a deleting indicator.
 * Selection lives in local remembered state: the list of selected paths is shared with the grid
 * items and with toggleSelection, which swaps in a new list on each change so that readers
 * recompose. A non-empty selection drives both the subtitle count and a bottom bar with select
 * all, cancel and delete actions. Loading starts from an effect on first composition, and the view
 * model is handed the loaded items once the loaded branch appears.
 */
package app.gallery

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.R
import app.components.DeletingIndicator
import app.dialogs.LoadingDialog
import app.gallery.actions.BottomActionItem
import app.gallery.empty.EmptyGallery
import app.gallery.empty.FallbackContent
import app.player.ui.ToolbarPremium
import app.generation.GalleryUi
import app.lifecycle.OnLifecycleResume
import app.lifecycle.OnLifecycleStop
import app.gallery.GalleryAction
import app.ui.theme.GalleryBackground
import app.util.shouldShowFallback
import org.koin.androidx.compose.koinViewModel

@Composable
fun GalleryContent(
    navController: NavController,
    bottomNavigationNavController: NavController,
    viewModel: GalleryViewModel = koinViewModel()
    ) {

    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val activity = LocalActivity.current

    // Seçili öğeler için geçici bir liste
    val images = remember { mutableStateOf<List<String>>(emptyList()) }
    val selectedItems = remember { mutableStateOf<String?>(null) }
    val selectionMode = remember { mutableStateOf(false) }
    // Compact header and premium status are read from settings once per composition lifetime, so
    // later changes to settings are not picked up here.
    val compactHeader = remember { mutableStateOf(viewModel.settings.isCompactHeader()) }
    val isDeleting = remember { mutableStateOf(false) }
    val fallbackMode = remember { mutableStateOf(shouldShowFallback()) }
    val isPremium = remember { mutableStateOf(viewModel.settings.isPremium()) }

    OnLifecycleStop { }
    // Re-evaluate the fallback mode whenever the screen becomes active again
    OnLifecycleResume { fallbackMode.value = shouldShowFallback() }

    // With enabled = false this handler never intercepts back presses, so the default back
    // behavior applies.
    BackHandler(enabled = false) { navController.popBackStack() }

    // Keyed on the context, so loadAndFilter runs when the screen first composes and again only if
    // the context instance changes.
    LaunchedEffect(context) {
        viewModel.loadAndFilter()
    }

    Box(modifier = Modifier.fillMaxSize().background(GalleryBackground)) {

        if (!fallbackMode.value) {
            ToolbarPremium(
                navController,
                isPremium.value,
                Modifier.align(Alignment.TopEnd)
            ) {
                // activity may be null outside an activity host, in which case the safe call skips
                // finishing.
                activity?.finish()
            }
        }

        // Üstte Başlık ve seçim bilgisi
        Column(
            modifier = Modifier.align(Alignment.TopCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.gallery_title).uppercase(),
                modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                color = Color.White,
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 14.sp)
            )
            if (uiState is GalleryUi.Loaded) {
                // With three paths selected this shows "3" followed by the selected label, and
                // with nothing selected it shows the plain subtitle.
                val subtitle = if (images.value.isNotEmpty()) {
                    "${images.value.size} ${stringResource(R.string.gallery_selected)}"
                } else {
                    stringResource(R.string.gallery_subtitle)
                }
                Text(
                    text = subtitle,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp)
                )
            }
        }

        Column {
            Spacer(modifier = Modifier.padding(top = 55.dp))

            when (uiState) {
                // Both the empty and loaded layouts pad 10dp in compact header mode and 70dp
                // otherwise, on top of the 55dp spacer.
                GalleryUi.Empty -> Box(
                    modifier = Modifier.padding(top = if (compactHeader.value) 10.dp else 70.dp)
                ) {
                    if (fallbackMode.value) {
                        FallbackContent(Modifier.align(Alignment.Center))
                    } else {
                        EmptyGallery(
                            navController,
                            bottomNavigationNavController,
                            viewModel.templates,
                            Modifier.align(Alignment.Center)
                        )
                    }
                }
                GalleryUi.Loading -> {}
                is GalleryUi.Loaded -> {
                    val items = (uiState as GalleryUi.Loaded).items
                    // The constant key means the effect does not restart when new items arrive
                    // while this branch stays composed. It runs again only after the branch leaves
                    // and re-enters composition, for example after a Deleting state.
                    LaunchedEffect(0) {
                        viewModel.onItemsLoaded(items)
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = if (compactHeader.value) 10.dp else 70.dp)
                    ) {
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.TopStart)
                        ) {
                            // The grid items receive the same selection states as the bottom bar,
                            // so taps in the grid and the bar actions edit one shared selection.
                            galleryItems(items, viewModel, navController, images, selectionMode, selectedItems)
                        }
                    }
                }
                GalleryUi.Deleting -> DeletingIndicator()
            }
        }

        // Seçim yapıldığında alttaki işlem çubuğu
        if (images.value.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(GalleryBackground)
                    .padding(vertical = 10.dp)
                    .height(150.dp)
            ) {
                BottomActionItem(
                    GalleryAction(R.drawable.ic_select_all, R.string.select_all, R.color.white) {
                        // Replaces the selection with every path the view model reports and turns
                        // selection mode on.
                        images.value = viewModel.allImagePaths()
                        selectionMode.value = true
                    },
                    Modifier.weight(1f)
                )
                BottomActionItem(
                    GalleryAction(R.drawable.ic_close, R.string.cancel, R.color.white) {
                        images.value = emptyList()
                        selectionMode.value = false
                    },
                    Modifier.weight(1f)
                )
                BottomActionItem(
                    GalleryAction(R.drawable.ic_delete, R.string.delete, R.color.delete_action) {
                        isDeleting.value = true
                        // The current list is passed before the state is reassigned. Assigning
                        // emptyList() replaces the state's value without changing the list already
                        // handed to delete.
                        viewModel.delete(images.value)
                        images.value = emptyList()
                        isDeleting.value = false
                    },
                    Modifier.weight(1f)
                )
            }
        }

        if (isDeleting.value) {
            LoadingDialog()
        }
    }
}

// Adds the image to the selection or removes it; leaves selection mode once nothing is selected
fun toggleSelection(
    images: MutableState<List<String>>,
    selectionMode: MutableState<Boolean>,
    image: String
) {
    // Each change builds a fresh list and assigns it, because editing the held list in place would
    // not write the state and nothing would recompose.
    if (images.value.contains(image)) {
        val updated = images.value.toMutableList()
        updated.remove(image)
        images.value = updated

        // For example, ["a","b"] toggled with "a" becomes ["b"] and the mode stays as it is, while
        // toggling "b" next gives [] and turns selection mode off.
        if (updated.isEmpty()) {
            selectionMode.value = false
        }

    } else {
        // This branch runs only when the path is absent, so toggling never duplicates a path.
        // Adding does not turn selection mode on, which is left to callers.
        val updated = images.value.toMutableList()
        updated.add(image)
        images.value = updated
    }
}
