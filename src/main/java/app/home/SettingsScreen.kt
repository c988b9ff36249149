/*
 * Builds a vertically scrolling screen of image categories under a gradient toolbar overlay, where
 * each category has a header with a select-all pill and a horizontal row of image cards.
 * SettingsRoute reads remote config, preferences and premium state once into remembered state and
 * passes them down to SettingsContent for each category, which composes CategoryHeader and
 * PhotoCard. Taps go through navigateToSecondary or navigateToImageEditor with both nav
 * controllers. The view model holds the scroll index across visits: it is saved when the screen
 * leaves composition and restored when it first launches. A notification permission prompt is
 * layered on top when preferences allow it.
 */
package app.home

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import app.R
import app.billing.PremiumState
import app.effects.RefreshEffect
import app.effects.ScreenEnterEffect
import app.gallery3.navigateToImageEditor
import app.gallery3.navigateToSecondary
import app.model.GalleryCategory
import app.permission.RequestNotificationPermissionDialog
import app.player.ui.ToolbarPremium
import app.remoteconfig.RemoteConfigSource
import app.remoteconfig.RemoteConfigValues
import app.ui.theme.ScreenBackground
import app.ui.theme.SelectAllBackground
import app.ui.theme.SelectAllContent

/**
 * Renders a category header and a horizontal row of the category's images.
 */
@Composable
fun SettingsContent(
    category: GalleryCategory,
    index: Int,
    navController: NavHostController,
    bottomNavigationNavController: NavHostController,
    isCompact: Boolean,
    isWide: Boolean,
    startPadding: Dp,
    endPadding: Dp
) {
    val contentHorizontalPadding = 16.dp
    // Only the first category gets extra top space, which clears the toolbar drawn over the list.
    // For example, index 0 with isWide false gives 60dp, index 0 with isWide true gives 48dp, and
    // every later index gives 6dp.
    val contentTopPadding = if (index == 0) {
        if (isWide) 48.dp else 60.dp
    } else {
        6.dp
    }
    val contentBottomPadding = 6.dp

    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(
                start = contentHorizontalPadding,
                top = contentTopPadding,
                end = contentHorizontalPadding,
                bottom = contentBottomPadding,
            )
    ) {
        val categoryTitle = category.title
        // Tapping anywhere on the header opens the category's secondary screen, because
        // CategoryHeader attaches this lambda to its full-width box.
        val selectAllClicked = { navigateToSecondary(category, navController, bottomNavigationNavController) }
        CategoryHeader(categoryTitle, selectAllClicked)

        LazyRow {
            items(category.images) { imageItem ->
                val fullName = imageItem.imageUrl
                // Every ".jpg" in the URL is swapped for ".webp", so "a.jpg" becomes "a.webp".
                // URLs without ".jpg" pass through unchanged.
                val displayName = fullName.replace(".jpg", ".webp")
                // An image is locked when its accessType is 1 and isWide is false. SettingsRoute
                // passes its premium flag as isWide, so premium users see no locks.
                val isPremiumLocked = imageItem.accessType == 1 && !isWide

                // startPadding and endPadding supply the card width and height as raw dp numbers.
                // SettingsRoute fills them with its 122/152 and 192/222 card sizes.
                PhotoCard(
                    imageUrl = displayName,
                    width = startPadding.value,
                    height = endPadding.value,
                    isPremium = isPremiumLocked,
                    onClick = {
                        navigateToImageEditor(imageItem, category.title, navController, bottomNavigationNavController)
                    }
                )
            }
        }
    }
}

@Composable
fun CategoryHeader(
    categoryTitle: String,
    onSelectAllClick: () -> Unit
) {
    // The clickable box spans the full width, so the title area also triggers select-all, not only
    // the pill.
    Box(modifier = Modifier.fillMaxWidth().clickable { onSelectAllClick.invoke() }) {
        Text(
            text = categoryTitle,
            modifier = Modifier.align(Alignment.CenterStart),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium
        )
        // The percent-based corner shape keeps the pill rounded whatever its measured height.
        // Pinning it to BottomEnd keeps it on the opposite side from the start-aligned title.
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .clip(RoundedCornerShape(55))
                .background(SelectAllBackground)
                .align(Alignment.BottomEnd)
        ) {
            Text(
                text = stringResource(id = R.string.select_all),
                modifier = Modifier.align(Alignment.CenterVertically).padding(start = 8.dp),
                color = SelectAllContent,
                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 12.sp)
            )
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = SelectAllContent
            )
        }
    }
}


/**
 * Settings screen route.
 */
@Composable
fun SettingsRoute(
    bottomNavigationNavController: NavHostController,
    navController: NavHostController,
    viewModel: SettingsViewModel = koinViewModel()
) {
    val activity = LocalActivity.current
    val context = LocalContext.current
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Remote value first; falls back to the bundled defaults when unset or unavailable.
    val showBanner = remember {
        val defaults = RemoteConfigValues.defaults
        val shouldShowBanner = try {
            val remoteValue = RemoteConfigSource.instance().getLong("SHOULD_SHOW_BANNER")
            if (remoteValue == 0L) defaults["SHOULD_SHOW_BANNER"] as Long else remoteValue
        } catch (e: IllegalStateException) {
            defaults["SHOULD_SHOW_BANNER"] as Long
        }
        mutableStateOf(shouldShowBanner == 2L)
    }
    // The toolbar badge, categories and premium flag are read once into remembered state, so later
    // view model changes do not reach this screen unless the state is written again.
    val showToolbarBadge = remember { mutableStateOf(viewModel.preferences.showToolbarBadge) }
    val categories = remember { mutableStateOf(viewModel.categories) }
    val showNotificationDialog = remember {
        // This is true only when launchCount is above 1 and sessionCount is positive. For example,
        // launchCount 2 with sessionCount 1 shows the prompt, while launchCount 1 never does.
        mutableStateOf(viewModel.preferences.launchCount > 1 && viewModel.preferences.sessionCount > 0)
    }
    val isPremium = remember { mutableStateOf(PremiumState.isPremium()) }
    // Card size variant 1 gives 152x222dp cards, and any other variant gives 122x192dp.
    val imageWidth = remember { mutableStateOf(if (RemoteConfigValues.cardSizeVariant() == 1L) 152.dp else 122.dp) }
    val imageHeight = remember { mutableStateOf(if (RemoteConfigValues.cardSizeVariant() == 1L) 222.dp else 192.dp) }

    BackHandler(enabled = false) { activity?.finish() }
    ScreenEnterEffect {}
    // Premium state is re-read whenever RefreshEffect runs its block, so locks and the toolbar
    // purchase button update without rebuilding the screen.
    RefreshEffect { isPremium.value = PremiumState.isPremium() }

    // The first visible index is stored when this screen leaves composition. The LaunchedEffect
    // below scrolls back to it on the next visit.
    DisposableEffect(listState) {
        onDispose { viewModel.scrollPosition = listState.firstVisibleItemIndex }
    }
    LaunchedEffect(Unit) {
        // Premium state is read again on first launch in case it changed between remember and the
        // first frame.
        isPremium.value = PremiumState.isPremium()
        scope.launch { listState.scrollToItem(viewModel.scrollPosition) }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ScreenBackground)
            .wrapContentSize(Alignment.Center)
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            // The fifth to eighth arguments fill isCompact, isWide, startPadding and endPadding in
            // that order.
            itemsIndexed(categories.value) { index, category ->
                SettingsContent(
                    category,
                    index,
                    navController,
                    bottomNavigationNavController,
                    showBanner.value,
                    isPremium.value,
                    imageWidth.value,
                    imageHeight.value
                )
            }
        }

        // This toolbar box is declared after the LazyColumn, so it draws over the list's top edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.toolbar_gradient_start),
                            colorResource(R.color.toolbar_gradient_end)
                        )
                    )
                )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(vertical = 8.dp)
            ) {
                // The purchase entry is shown only to non-premium users. The purchase launches
                // only when an activity is available.
                if (!isPremium.value) {
                    ToolbarPremium(navController, showToolbarBadge.value) {
                        activity?.let { launchPremiumPurchase(it) }
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    painter = painterResource(R.drawable.ic_settings),
                    contentDescription = "Settings",
                    modifier = Modifier
                        .size(30.dp)
                        .clickable { openSettingsScreen(context) },
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
        }

        // Hiding the dialog flips this state, which removes NotificationPermissionDialog from
        // composition.
        if (showNotificationDialog.value) {
            NotificationPermissionDialog(
                onHideDialog = { showNotificationDialog.value = false },
                viewModel = viewModel
            )
        }
    }
}


@Composable
fun NotificationPermissionDialog(
    onHideDialog: () -> Unit,
    viewModel: SettingsViewModel,
) {
    // Notification permission is requested at runtime only from Android 13 (TIRAMISU), so older
    // devices skip the prompt entirely.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    val preferences = viewModel.preferences
    // Shown at most once per launch count.
    if (preferences.lastPermissionPromptLaunch == preferences.launchCount) return

    RequestNotificationPermissionDialog({ onHideDialog() }) { }
    // The current launch count is stored here, so the guard above returns early for the rest of
    // this launch count.
    preferences.lastPermissionPromptLaunch = preferences.launchCount
}
