/*
 * Renders the home screen's banner row and turns a tapped banner button's BannerNavigation value
 * into a screen change. The banner list, subscription flag and preset configuration are held as
 * MutableState, so reading them here makes recomposition pick up their latest values. Custom swap
 * and video swap go to a bottom-navigation route through navigateFromBanner. The bikini entry
 * looks up a category in the configuration and opens a template preview through both controllers.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.melbelix.galberio.data.constants.openTemplatePreviewImage
import com.melbelix.galberio.data.network.remote_config.PresetConfigurationRemote
import com.melbelix.galberio.domain.entity.banner.BannerItem
import com.melbelix.galberio.domain.entity.banner.BannerNavigation
import com.melbelix.galberio.presentation.screens.home.components.BannerComponent
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens

internal class BannerItemContent(
    private val bottomNavigationNavController: NavHostController,
    private val navController: NavHostController,
    private val bannerItems: MutableState<List<BannerItem>>,
    private val isUserSubscribed: MutableState<Boolean>,
    private val itemsList: MutableState<PresetConfigurationRemote>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        val banners = bannerItems.value
        // The handler is remembered only against the two controllers. itemsList is read when a
        // click happens, not when the lambda is built, so a configuration update still reaches it
        // without recreating the lambda.
        val onBannerNavigate = remember(
            key1 = bottomNavigationNavController,
            key2 = navController
        ) {
            { navigationScreen: BannerNavigation ->
                when (navigationScreen) {
                    BannerNavigation.OPEN_CUSTOM_SWAP -> navigateFromBanner(
                        bottomNavigationNavController, BottomScreens.CustomSwapScreen.route
                    )

                    BannerNavigation.OPEN_BIKINI_CATEGORY -> try {
                        // Titles are compared in lowercase, so "Bikini" and "BIKINI" both match.
                        // When several categories match, the first one in list order wins.
                        val bikiniCategory =
                            itemsList.value.categories.first {
                                it.categoryTitle.lowercase() == "bikini"
                            }
                        // Opens the first image of the matched category.
                        openTemplatePreviewImage(
                            image = bikiniCategory.images.first(),
                            categoryTitle = bikiniCategory.categoryTitle,
                            navController = navController,
                            bottomNavigationNavController = bottomNavigationNavController
                        )
                    } catch (ex: Exception) {
                        // A missing category or an empty image list leaves the banner without action
                    }

                    BannerNavigation.OPEN_VIDEO_SWAP -> navigateFromBanner(
                        bottomNavigationNavController, BottomScreens.VideoSwapScreen.route
                    )
                }
            }
        }

        // Non-subscribers get 55.dp of top padding and subscribers get none. Because the flag is
        // read from state during composition, a change in subscription redraws the row with the
        // other padding.
        BannerComponent(
            itemsList = banners,
            modifier = Modifier.fillMaxWidth()
                .padding(top = if (isUserSubscribed.value) 0.dp else 55.dp),
            onButtonClickAction = onBannerNavigate,
        )
    }
}
