/*
 * Builds the home screen: a scrolling list with an optional banner and then one titled horizontal
 * image row per category, plus a gradient premium toolbar over it for users without a
 * subscription. HomeScreen reads its starting values once from HomeViewModel and
 * RemoteConfigManager into remembered states. It passes those states to HomeScreenLazyListContent,
 * which builds the list content. The scroll position is saved to the view model when the list
 * leaves composition and restored the next time the screen starts. Ads are set up through
 * initAdmob, either directly or after the notification permission dialog in
 * ShowNotificationIfNeed.
 */
package com.melbelix.galberio.presentation.screens.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.NavGraph.Companion.findStartDestination
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.BACK_PRESS_INTERVAL
import com.melbelix.galberio.data.constants.openCategoryScreen
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.network.remote_config.CategoriesRemote
import com.melbelix.galberio.data.network.remote_config.PresetConfigurationRemote
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.entity.banner.BannerItem
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.components.ToolbarPremiumComponent
import com.melbelix.galberio.presentation.dialogs.saving.RequestNotificationPermissionDialog
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import com.melbelix.galberio.presentation.ui.theme.bgCardColor
import com.melbelix.galberio.presentation.ui.theme.unselectedNavigationBarItemColor
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Each remembered state below is filled once, when the screen first enters composition. Later
 * changes in the view model or remote config are not seen until the screen is composed anew.
 */
@SuppressLint("CoroutineCreationDuringComposition", "Recycle")
@Composable
fun HomeScreen(
    bottomNavigationNavController: NavHostController,
    navController: NavHostController,
    viewModel: HomeViewModel = koinViewModel()
) {
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current

    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    val bannerItemsState = remember { mutableStateOf(viewModel.getBannerItems()) }

    val showBannerState = remember { mutableStateOf(RemoteConfigManager.shouldShowBanner()) }

    val isSubscribedState = remember { mutableStateOf(viewModel.isUserHasSubscribe()) }

    val showGiftState = remember { mutableStateOf(viewModel.getShouldShowGiftOnToolbar()) }

    val presetConfigState = remember { mutableStateOf(viewModel.itemsList) }

    // The notification prompt is considered only after more than one session and at least one
    // generation. For example, session count 2 with 1 generation gives true, but session count 1
    // gives false.
    val showNotificationState =
        remember { mutableStateOf(viewModel.getSessionCount() > 1 && viewModel.getAllGenerationCount() > 0) }

    // A remote value of 1 picks the larger card of 152 by 222 dp. Any other value gives 122 by 192
    // dp, so both sides shrink by 30 dp.
    val imageWidthState = remember { mutableStateOf(if (RemoteConfigManager.getHomeImageSize() == 1L) 152.dp else 122.dp) }

    val imageHeightState = remember { mutableStateOf(if (RemoteConfigManager.getHomeImageSize() == 1L) 222.dp else 192.dp) }

    val backPressInterval = BACK_PRESS_INTERVAL

    // The BackHandler lambda reads and updates this value. Because it starts at 0, the first press
    // only shows the toast.
    var lastBackPressTime = 0L

    BackHandler {
        val currentTime = System.currentTimeMillis()
        // The task exits only when the previous press falls inside the interval. If the interval
        // were 2000 ms, presses at t and t+1500 would exit, but presses at t and t+2500 would just
        // show the toast again.
        if (lastBackPressTime + backPressInterval > currentTime) {
            activity?.finishAndRemoveTask()
        } else {
            Toast.makeText(activity, activity?.getString(R.string.tap_again_to_exit), Toast.LENGTH_SHORT).show()
        }
        // The time is stored after every press, whether or not the app exits, so each press starts
        // a new window.
        lastBackPressTime = currentTime
    }

    // When the list leaves composition, for example when another tab replaces this screen, the
    // first visible item and its pixel offset are handed to the view model.
    DisposableEffect(lazyListState) {
        onDispose {
            viewModel.saveScrollState(
                    lazyListState.firstVisibleItemIndex,
                    lazyListState.firstVisibleItemScrollOffset
                )
        }
    }

    LaunchedEffect(Unit) {
        // A null result means nothing was saved, so the list stays at the top. Otherwise the saved
        // pair is split into item index and offset.
        viewModel.getScrollState()?.let { (index, offset) ->
            coroutineScope.launch {
                lazyListState.scrollToItem(index, offset)
            }
        }

        // Only for users without a subscription, and only when both dates exist and the current
        // date is strictly after the stored strategy date, the four view model calls run in this
        // order.
        if (!isSubscribedState.value) {
            if (viewModel.getAdsStrategyDate() != null) {
                val currentDate = viewModel.getCurrentDate()
                if (currentDate != null && currentDate.after(viewModel.getAdsStrategyDate())) {
                    viewModel.setLastFreeSwapEarnRewardDateIfNeed()
                    viewModel.setZeroForFreeNewDayGeneration()
                    viewModel.setZeroForFreeAdsNewDayGeneration()
                    viewModel.setUseNextDayAdsStrategy()
                }
            }
        }
    }

    // The list is drawn first and the toolbar box after it, so the toolbar sits on top of the
    // scrolling content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .wrapContentSize(Alignment.Center),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
            content = HomeScreenLazyListContent(
                bannerItems = bannerItemsState,
                bottomNavigationNavController = bottomNavigationNavController,
                navController = navController,
                shouldShowBanner = showBannerState,
                isUserSubscribed = isSubscribedState,
                itemsList = presetConfigState,
                imageWidth = imageWidthState,
                imageHeight = imageHeightState,
            )
        )

        // The gradient runs from the header color at the top to transparent, so the list shows
        // through below the toolbar.
        if (!isSubscribedState.value) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.main_header),
                                colorResource(R.color.transparent)
                            )
                        )
                    )
            ) {
                ToolbarPremiumComponent(
                    navController = navController,
                    isPremium = showGiftState.value,
                    modifier = Modifier.Companion.align(Alignment.CenterEnd),
                    onPremiumButtonClick = { openPaywall(navController, "HomeScreen") },
                )
            }
        }
        // While the prompt is pending, ShowNotificationIfNeed handles ad setup. Once the dialog's
        // hide callback sets the state to false, the next composition takes the else branch, which
        // calls initAdmob directly during composition.
        if (showNotificationState.value) {
            ShowNotificationIfNeed(activity, context, isSubscribedState.value, {
                showNotificationState.value = false
            }, viewModel)
        } else {
            initAdmob(activity, isSubscribedState.value)
        }
    }
}

/**
 * Content of the home LazyColumn (run through HomeScreenLazyListContent): the banner, when shown,
 * then one row per category.
 */
fun LazyListScope.buildHomeScreenContent(
    bannerItems: MutableState<List<BannerItem>>,
    bottomNavigationNavController: NavHostController,
    navController: NavHostController,
    shouldShowBanner: MutableState<Boolean>,
    isUserSubscribed: MutableState<Boolean>,
    itemsList: MutableState<PresetConfigurationRemote>,
    imageWidth: MutableState<Dp>,
    imageHeight: MutableState<Dp>,
) {
    // When the banner is shown it is the first list entry, but the category index passed below
    // still counts from 0 within the categories list.
    if (shouldShowBanner.value) {
        item {
            BannerItemContent(
                bottomNavigationNavController,
                navController,
                bannerItems,
                isUserSubscribed,
                itemsList
            ).invoke(this)
        }
    }

    // Each category becomes one list item, so an empty categories list leaves only the banner, if
    // any.
    items(itemsList.value.categories.size) { index ->
        CategoryItemContent(
            navController,
            bottomNavigationNavController,
            itemsList,
            shouldShowBanner,
            isUserSubscribed,
            imageWidth,
            imageHeight,
        ).invoke(this, index)
    }
}

/**
 * Does nothing for subscribers or when no activity is available. The activity must be a
 * MainActivity, because the cast throws otherwise.
 */
fun initAdmob(activity: Activity?, isUserSubscribed: Boolean){
    if (!isUserSubscribed && activity != null) {
        FaceApp.Companion.instance.initAdmobGdpr (activity as MainActivity)
    }
}

@Composable
fun ShowNotificationIfNeed(activity: Activity?, context: Context, isUserSubscribed: Boolean,  onHideDialog: () -> Unit, viewModel: HomeViewModel){
    // Runtime notification permission exists only from Android 13 (TIRAMISU) on. Older versions
    // skip the dialog and set up ads once through a LaunchedEffect keyed on the context.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The dialog is offered at most once per session, by comparing the session stored when it
        // was last shown with the current session count.
        if (viewModel.getSessionOnWhichShowedNotificationDialog() != viewModel.getSessionCount()) {
            // Both outcomes of the dialog end in initAdmob. Only hiding the dialog also clears the
            // caller's pending state.
            RequestNotificationPermissionDialog(onHideDialog =
            {
                onHideDialog()
                initAdmob(activity, isUserSubscribed)
            },
                onSkippedPermission = { initAdmob(activity, isUserSubscribed) })
            // Records the current session count as soon as the dialog is composed. This is the
            // value the check above compares against.
            viewModel.setSessionOnWhichShowedNotificationDialog(viewModel.getSessionCount())
        } else {
            // Within a session where the dialog was already shown, ads are set up once per
            // context, not on every recomposition.
            LaunchedEffect(context) {
                initAdmob(activity, isUserSubscribed)
            }
        }
    }else{
        LaunchedEffect(context) {
            initAdmob(activity, isUserSubscribed)
        }
    }
}

@Composable
fun CollectionSection(
    collection: CategoriesRemote,
    index: Int,
    navController: NavHostController,
    bottomNavigationNavController: NavHostController,
    shouldShowBanner: Boolean,
    isUserSubscribed: Boolean,
    imageWidth: Dp,
    imageHeight: Dp
) {
    // Only the first category gets extra top space: 20 dp for subscribers or under the banner, 55
    // dp otherwise (room for the premium header). Every later category gets 6 dp.
    val topPadding = if (index == 0) {
        if (isUserSubscribed) {
            20.dp
        } else {
            if (shouldShowBanner) 20.dp else 55.dp
        }
    } else {
        6.dp
    }

    // The 16 dp side inset lines the title up with the image row. The 6 dp bottom space, together
    // with the next section's 6 dp top space, gives 12 dp between categories.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = topPadding, end = 16.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // "See all" opens the category screen with the first image of the collection. This needs a
        // non-empty image list, because first() throws on an empty one.
        GroupTitle(collection.categoryTitle, onSelectAllClick = {
            openCategoryScreen(
                image = collection.images.first(),
                categoryTitle = collection.categoryTitle,
                navController = navController,
                bottomNavigationNavController = bottomNavigationNavController
            )
        })
        LazyRow {
            // One card per image, each given its index in collection.images.
            items(collection.images.size) { imageIndex ->
                CollectionItemContent(
                    collection.images,
                    imageWidth,
                    imageHeight,
                    isUserSubscribed,
                    collection,
                    navController,
                    bottomNavigationNavController
                ).invoke(this, imageIndex)
            }
        }
    }
}

@Composable
fun GroupTitle(
    categoryTitle: String,
    onSelectAllClick: () -> Unit
) {
    // The whole title row is clickable, not just the "see all" pill, so a tap anywhere on it opens
    // the category.
    Box(modifier = Modifier
        .fillMaxWidth()
        .clickable {
            onSelectAllClick.invoke()
        }) {
        Text(
            text = categoryTitle,
            modifier = Modifier.align(Alignment.CenterStart),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(55.dp))
                .background(bgCardColor)
                .align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.see_all),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 8.dp),
                color = unselectedNavigationBarItemColor,
                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 12.sp)
            )
            // The icon has no content description, because the "see all" text beside it already
            // carries the meaning.
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                tint = unselectedNavigationBarItemColor
            )
        }

    }
}

fun navigateFromBanner(
    bottomNavigationNavController: NavHostController,
    route: String
) {
    // This is the usual bottom navigation pattern. Popping to the graph's start destination with
    // saveState keeps that destination as the back stack root, launchSingleTop avoids stacking a
    // second copy of the same route, and restoreState brings back the state saved for that route.
    bottomNavigationNavController.navigate(route) {
        popUpTo(bottomNavigationNavController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

@Preview
@Composable
fun HomeScreenPreview() {
    // The preview renders only the theme wrapper, with no screen content inside it.
    FaceChangerGeneratorTestTheme {
    }

}
