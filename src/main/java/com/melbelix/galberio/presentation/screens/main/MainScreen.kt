/*
 * Builds the main screen: a Scaffold whose bottom bar lists the items from BottomNavigationItem
 * and whose content is a nested NavHost with one destination per tab. Taps on the bar navigate the
 * inner controller. Each destination, as it composes, writes its own index into the shared
 * selection state and into MainScreenViewModel.selectedMenuItem, so the bar and the view model
 * stay in step. Two badge flags are read once from the view model, shown on the video and custom
 * swap items, and cleared when their destination is first shown. The outer navController passed in
 * is only handed down to the tab screens.
 */
package com.melbelix.galberio.presentation.screens.main

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.koin.androidx.compose.koinViewModel
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.components.NeonText
import com.melbelix.galberio.presentation.screens.custom_swap.CustomSwapScreen
import com.melbelix.galberio.presentation.screens.gallery.GalleryScreen
import com.melbelix.galberio.presentation.screens.home.HomeScreen
import com.melbelix.galberio.presentation.screens.video.video_swap_main.VideoSwapMainScreen
import com.melbelix.galberio.presentation.ui.navigation.BottomNavigationBadge
import com.melbelix.galberio.presentation.ui.navigation.BottomNavigationItem
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import com.melbelix.galberio.presentation.ui.theme.navBarColor
import com.melbelix.galberio.presentation.ui.theme.unselectedNavigationBarItemColor

/**
 * startDestination picks the tab the inner NavHost opens on, and null falls back to the Home
 * route. viewModel defaults to the one Koin supplies, so callers normally pass only the two
 * navigation arguments.
 */
@Composable
fun BottomNavigationBar(
    navController: NavHostController,
    startDestination: String?,
    viewModel: MainScreenViewModel = koinViewModel(),
) {
    // Tab routes go through this inner controller, whose back stack is separate from
    // navController's. It is remembered, so recomposition keeps the same instance.
    val bottomNavigationNavController = rememberNavController()

    // Seeded from the view model, so when this composable enters composition again it starts on
    // the index last written there. Every later write goes to both places.
    val navigationSelectedItem = remember { mutableIntStateOf(viewModel.selectedMenuItem) }

    // Both flags are read from the view model only on first composition. After that, only the
    // destinations below change them, and only to false.
    var shouldShowCustomSwapBadge by remember { mutableStateOf(viewModel.getCustomSwapBadgeVisibility()) }
    var shouldShowVideoBadge by remember { mutableStateOf(viewModel.getVideoSwapBadgeVisibility()) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            NavigationBar(
                modifier = Modifier
                    .background(backgroundColor)
                    .graphicsLayer {
                        // Clips the bar to rounded top corners. The background comes before this
                        // layer in the modifier chain, so backgroundColor fills the full rectangle
                        // and shows through the cut-off corners.
                        this.shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
                        this.clip = true
                    },
                containerColor = navBarColor
            ) {
                // The list is rebuilt on every recomposition of the bar, and its order defines the
                // indices compared with navigationSelectedItem. An index of -1 matches no item, so
                // no tab is highlighted.
                BottomNavigationItem().bottomNavigationItems().forEachIndexed { index, item ->
                    val isSelected = index == navigationSelectedItem.intValue

                    // The same colour set is used for every item. With a transparent indicator,
                    // selection shows only as a white icon and label.
                    val customColor = NavigationBarItemColors(
                        selectedIconColor = Color.White,
                        selectedTextColor = Color.White,
                        selectedIndicatorColor = Color.Transparent,
                        unselectedTextColor = unselectedNavigationBarItemColor,
                        unselectedIconColor = unselectedNavigationBarItemColor,
                        disabledIconColor = unselectedNavigationBarItemColor,
                        disabledTextColor = unselectedNavigationBarItemColor
                    )

                    // On click, the index is stored before navigating so the highlight moves at
                    // once. The destination then writes the same value again when it composes.
                    NavigationBarItem(
                        selected = isSelected,
                        onClick = {
                            navigationSelectedItem.intValue = index
                            viewModel.selectedMenuItem = index
                            bottomNavigationNavController.navigate(item.route) {
                                // Popping back to the graph's start destination with saveState
                                // keeps at most one tab entry above it. Going Home, then custom
                                // swap, then gallery leaves Home and gallery on the stack, with
                                // custom swap's state saved for later.
                                popUpTo(bottomNavigationNavController.graph.findStartDestination().id) {
                                    saveState = true
                                }

                                // launchSingleTop stops a second copy being pushed when the
                                // current tab is tapped again. restoreState brings back whatever
                                // state a tab saved when it was popped.
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = {
                            BadgedBox(
                                badge = {
                                    when (item.badge) {
                                        // Items with no badge draw nothing in the badge slot.
                                        BottomNavigationBadge.EMPTY -> {}

                                        // The video and custom swap badges use different texts,
                                        // label_new and label_top, and each shows only while its
                                        // own flag is true.
                                        BottomNavigationBadge.VIDEO_SWAP -> if (shouldShowVideoBadge) NeonText(
                                            text = stringResource(id = R.string.label_new),
                                            modifier = Modifier.padding(top = 0.dp, end = 10.dp)
                                        )

                                        BottomNavigationBadge.CUSTOM_SWAP -> if (shouldShowCustomSwapBadge) NeonText(
                                            text = stringResource(id = R.string.label_top),
                                            modifier = Modifier.padding(top = 0.dp, end = 10.dp)
                                        )
                                    }
                                }) {
                                Icon(
                                    painter = painterResource(item.icon),
                                    contentDescription = if (item.label != null) stringResource(id = item.label) else "",
                                )
                            }
                        },
                        label = {
                            Text(
                                text = if (item.label != null) stringResource(id = item.label) else "",
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontSize = 11.sp,
                                    textAlign = TextAlign.Center
                                )
                            )
                        },
                        colors = customColor
                    )
                }
            }
        },
        content = { paddingValues ->
            NavHost(
                navController = bottomNavigationNavController,
                startDestination = startDestination ?: BottomScreens.Home.route,
                modifier = Modifier.padding(paddingValues)
            ) {
                // All four destinations turn off every transition, so switching tabs or going back
                // replaces the content without animation.
                composable(
                    BottomScreens.Home.route,
                    enterTransition = {
                        EnterTransition.None
                    },
                    exitTransition = {
                        ExitTransition.None
                    },
                    popEnterTransition = {
                        EnterTransition.None
                    },
                    popExitTransition = {
                        ExitTransition.None
                    },
                ) {
                    // Each destination writes its own index back to the bar, so the highlight
                    // follows back presses and a non-default start route, not only taps. The
                    // indices must match the order of bottomNavigationItems().
                    navigationSelectedItem.intValue = 0
                    viewModel.selectedMenuItem = 0
                    // HomeScreen receives the tab controller first and the outer controller
                    // second.
                    HomeScreen(bottomNavigationNavController, navController)
                }
                composable(
                    BottomScreens.CustomSwapScreen.route,
                    enterTransition = {
                        EnterTransition.None
                    },
                    exitTransition = {
                        ExitTransition.None
                    },
                    popEnterTransition = {
                        EnterTransition.None
                    },
                    popExitTransition = {
                        ExitTransition.None
                    }
                ) {
                    // The view model is told only while the flag is still true. The next line sets
                    // the flag to false, so later recompositions of this destination skip the
                    // call, and the badge on the bar goes away as the state changes.
                    if (shouldShowCustomSwapBadge) viewModel.makeInvisibleCustomSwapBadgeVisibility()
                    shouldShowCustomSwapBadge = false
                    // The fixed index 1, like Home's 0, relies on custom swap being second in
                    // bottomNavigationItems(), unlike the lookups used for video and gallery.
                    navigationSelectedItem.intValue = 1
                    viewModel.selectedMenuItem = 1
                    // The custom swap and video screens get only the outer controller.
                    CustomSwapScreen(navController)
                }
                composable(
                    BottomScreens.VideoSwapScreen.route,
                    enterTransition = {
                        EnterTransition.None
                    },
                    exitTransition = {
                        ExitTransition.None
                    },
                    popEnterTransition = {
                        EnterTransition.None
                    },
                    popExitTransition = {
                        ExitTransition.None
                    },
                ) {
                    if (shouldShowVideoBadge) viewModel.makeInvisibleVideoSwapBadgeVisibility()
                    shouldShowVideoBadge = false
                    // Without the video tab (the banner can still open this screen) no tab is marked.
                    val videoIndex = BottomNavigationItem().bottomNavigationItems()
                        .indexOfFirst { it.route == BottomScreens.VideoSwapScreen.route }
                    // indexOfFirst gives -1 when the route is missing, and -1 equals no index
                    // produced by forEachIndexed in the bar.
                    navigationSelectedItem.intValue = videoIndex
                    viewModel.selectedMenuItem = videoIndex
                    VideoSwapMainScreen(navController)
                }
                composable(
                    BottomScreens.MyGallery.route,
                    enterTransition = {
                        EnterTransition.None
                    },
                    exitTransition = {
                        ExitTransition.None
                    },
                    popEnterTransition = {
                        EnterTransition.None
                    },
                    popExitTransition = {
                        ExitTransition.None
                    }
                ) {
                    // Index 3 with the video tab, 2 without it.
                    val galleryIndex = BottomNavigationItem().bottomNavigationItems()
                        .indexOfFirst { it.route == BottomScreens.MyGallery.route }
                    // The looked-up index is also stored in the view model, so a later composition
                    // seeds the bar with it.
                    navigationSelectedItem.intValue = galleryIndex
                    viewModel.selectedMenuItem = galleryIndex
                    // GalleryScreen takes the outer controller first and the tab controller
                    // second, the reverse of HomeScreen's argument order.
                    GalleryScreen(navController, bottomNavigationNavController)
                }
            }
        },
    )
}

@Preview(showBackground = true)
@Composable
fun BottomNavigationBarPreview() {
    FaceChangerGeneratorTestTheme {
    }
}
