/*
 * Wraps the home screen's list-building step as a function object that takes a LazyListScope, the
 * receiver a LazyColumn content block uses. It passes the state holders themselves, not their
 * values, to buildHomeScreenContent. The items built there read the current values when they
 * compose, instead of values captured when the list was described.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import com.melbelix.galberio.data.network.remote_config.PresetConfigurationRemote
import com.melbelix.galberio.domain.entity.banner.BannerItem

class HomeScreenLazyListContent(
    private val bannerItems: MutableState<List<BannerItem>>,
    private val bottomNavigationNavController: NavHostController,
    private val navController: NavHostController,
    private val shouldShowBanner: MutableState<Boolean>,
    private val isUserSubscribed: MutableState<Boolean>,
    private val itemsList: MutableState<PresetConfigurationRemote>,
    private val imageWidth: MutableState<Dp>,
    private val imageHeight: MutableState<Dp>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        p1.buildHomeScreenContent(
            bannerItems = bannerItems,
            bottomNavigationNavController = bottomNavigationNavController,
            navController = navController,
            shouldShowBanner = shouldShowBanner,
            isUserSubscribed = isUserSubscribed,
            itemsList = itemsList,
            imageWidth = imageWidth,
            imageHeight = imageHeight,
        )
    }
}
