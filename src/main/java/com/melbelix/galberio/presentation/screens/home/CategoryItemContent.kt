/*
 * Renders one category of the preset configuration as a CollectionSection inside a lazy list item.
 * The class keeps MutableState references and unwraps them each time invoke runs. The section
 * therefore receives plain values, and this item recomposes whenever the categories, banner
 * visibility, subscription or image size states change.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import com.melbelix.galberio.data.network.remote_config.PresetConfigurationRemote

internal class CategoryItemContent(
    private val navController: NavHostController,
    private val bottomNavigationNavController: NavHostController,
    private val itemsList: MutableState<PresetConfigurationRemote>,
    private val shouldShowBanner: MutableState<Boolean>,
    private val isUserSubscribed: MutableState<Boolean>,
    private val imageWidth: MutableState<Dp>,
    private val imageHeight: MutableState<Dp>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // index is used directly on categories, so it must come from the same list. An
        // out-of-range value throws IndexOutOfBoundsException.
        val collection = itemsList.value.categories[index]
        val isBannerVisible = shouldShowBanner.value
        val isUserSubscribed = this.isUserSubscribed.value
        val imageWidth = this.imageWidth.value
        val imageHeight = this.imageHeight.value
        CollectionSection(
            collection = collection,
            index = index,
            navController = navController,
            bottomNavigationNavController = bottomNavigationNavController,
            shouldShowBanner = isBannerVisible,
            isUserSubscribed = isUserSubscribed,
            imageWidth = imageWidth,
            imageHeight = imageHeight
        )
    }
}
