/*
 * Renders one image of a category's list as an ImageItem with the given width and height. The
 * image link passes through replaceJpgOnWebp before display. The premium marker shows only when
 * the image's premium field equals 1 and the user isn't subscribed; for example, premium 1 for a
 * subscriber shows no marker.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import com.melbelix.galberio.data.constants.replaceJpgOnWebp
import com.melbelix.galberio.data.network.remote_config.CategoriesRemote
import com.melbelix.galberio.data.network.remote_config.ImagesRemote

class CollectionItemContent(
    private val items: List<ImagesRemote>,
    private val imageWidth: Dp,
    private val imageHeight: Dp,
    private val isUserSubscribed: Boolean,
    private val collection: CategoriesRemote,
    private val navController: NavHostController,
    private val bottomNavigationNavController: NavHostController,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items; an out-of-range value throws.
        val image = items[index]
        ImageItem(
            imageUrl = image.presetLink.replaceJpgOnWebp(),
            width = imageWidth,
            height = imageHeight,
            isPremium = image.premium == 1 && !isUserSubscribed,
            onClick = remember(image, collection, navController, bottomNavigationNavController) {
                CollectionImageClick(
                    image = image,
                    collection = collection,
                    navController = navController,
                    bottomNavigationNavController = bottomNavigationNavController
                )
            }
        )
    }
}
